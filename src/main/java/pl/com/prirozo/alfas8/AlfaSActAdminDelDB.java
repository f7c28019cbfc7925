/*
 * Wipes the local data. A correct daily PIN opens a yes/no box, and only a yes answer deletes the
 * database, opens an empty one and clears the project list before the screen closes.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

/**
 * "Kasowanie danych (resynchronizacja)": after the daily PIN and a confirmation the database file
 * is deleted and an empty one is opened; the data come back with a full synchronization.
 */
public class AlfaSActAdminDelDB extends AlfaSAct {

	private static final int dlgPotwierdzId = 10;

	EditText vPin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_del_db);
		vPin = (EditText) findViewById(R.id.admin_pin);
	}

	public void onKasuj(View v) {
		if (!vPin.getText().toString().trim().equals(Integer.toString(Util_Sys.AdminOperPIN(Util_Sys.PIN_DELBAZA)))) {
			new AlfaSMessageBox(this, null, "Informacja", "Nieprawidłowy PIN!", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		}
		new AlfaSMessageBox(this, potwierdzHandler, "Ostrzeżenie",
				"Wszystkie dane zostaną skasowane, potrzebna będzie pełna synchronizacja.\nKasować?", AlfaSMessageBox.dlgTypeYesNo, dlgPotwierdzId);
	}

	Handler potwierdzHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The box reports its answer as its id plus the result code, so only a yes on this box
			// goes on.
			if (msg.what != dlgPotwierdzId + AlfaSMessageBox.dlgResultYes)
				return;
			int err = DBObj.DelDB(AlfaS.ctx);
			// StartDB runs even when deleting failed; the database settings are read again only if
			// it opened.
			if (DBObj.StartDB(AlfaS.ctx) == 0)
				AlfaS.uGlb.uKonf.ReadDBConfig();
			// The projects came from the old database, so the list is emptied.
			AlfaS.aspList.clear();
			if (err == 0)
				Util.displayToast("Dane skasowane. Wykonaj synchronizację.");
			else
				Util.displayToast("Błąd kasowania bazy danych!");
			finish();
		}
	};
}
