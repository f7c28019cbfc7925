package pl.com.prirozo.alfas8;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;

/**
 * Base activity: AlfaSMapAct (shared context and DBObj, onCreateSetCV, Anuluj/Zamknij) plus the
 * activity stack (AlfaS.stosA), hooks for lists and the on-screen keyboard, the date dialog
 * DATE_DIALOG_ID and callbacks from worker threads. The content view is set by the subclass
 * (onCreateSetCV or setContentView).
 */
public class AlfaSAct extends AlfaSMapAct {

	public static final int DATE_DIALOG_ID = 1100;

	protected callbackObj myObj;			// ostatni obiekt z CallGeneralCallback

	// stan wyboru daty (miesiąc od 0)
	protected int dpdYear, dpdMonth, dpdDay;
	protected View dpdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AlfaS.stosA.push(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		AlfaS.stosA.remove(this);
		super.onDestroy();
	}

	// --- listy
	protected void onListClickBody() {}
	protected void onListDoubleClickBody() {}

	// --- klawiatura ekranowa: klawisz trafia do widoku z fokusem, jeśli ekran go zarejestrował
	public boolean ASKlawKeyViewIsRegistered(View v) {
		return false;
	}

	public boolean ASKlawKey(int keyCode, char c) {
		View v = getCurrentFocus();
		if (v == null || !ASKlawKeyViewIsRegistered(v))
			return false;
		if (keyCode != 0) {
			v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			return v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
		// znak bez kodu klawisza (polskie litery, interpunkcja)
		return v.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), String.valueOf(c),
				KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
	}

	// --- wybór daty: showDialog(DATE_DIALOG_ID) na dpdYear/dpdMonth/dpdDay, potem dpdUpdateDate()
	protected void dpdUpdateDate() {}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DATE_DIALOG_ID)
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					dpdYear = year;
					dpdMonth = month;
					dpdDay = day;
					dpdUpdateDate();
				}
			}, dpdYear, dpdMonth, dpdDay);
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// showDialog keeps the dialog, so the current date is set on every showing.
		if (id == DATE_DIALOG_ID)
			((DatePickerDialog) dialog).updateDate(dpdYear, dpdMonth, dpdDay);
		else
			super.onPrepareDialog(id, dialog);
	}

	// --- wywołania z wątków roboczych (Util_Net, Util_Zip, DBLib_Synch): obsługa w wątku UI
	public void CallGeneralCallback(final int task, final callbackObj o) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GeneralCallback(task, o);
			}
		});
	}

	public int GeneralCallback(int task, Object o) {
		myObj = (callbackObj) o;
		return GeneralCallback(task);
	}

	public int GeneralCallback(int task) {
		return 0;
	}

	// --- błędy SQL (DBLib.SQLStdExceptionAction), także z wątku synchronizacji
	public void StdExceptionActionA(Throwable e) {
		Util.displayToast("Błąd: " + e.toString());
		if (e instanceof Exception)
			StdExceptionActionExtra((Exception) e);
	}

	protected void StdExceptionActionExtra(Exception e) {}
}
