/*
 * Records a visit to the client _set_idKli. onCreate shows the client and today's date and fills
 * the visit-type spinner from Wizyta_Typ. It also hides the ZA and ZW buttons when configuration
 * disables those documents. onZapisz, shared by all four save buttons, writes a CWizyta dated now
 * with the chosen type and notes. Only when SetWizyta returns 0 does it close, with a result code
 * telling the caller which document, if any, to start next.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Wizyta u klienta: zapis wiersza Wizyta. Wynik 1 = sama wizyta, 10/11/12 = dalej dokument ZA/ZP/ZW.
 */
public class AlfaSActWizyta extends AlfaSAct {
	public static int _set_idKli;

	int idKli;
	Spinner spTyp;
	EditText etUwagi;
	/**
	 * Type ids kept parallel to the spinner names, so one spinner position indexes both lists.
	 */
	ArrayList<Integer> typId = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		idKli = _set_idKli;
		setContentView(R.layout.wizyta);
		super.onCreate(savedInstanceState);

		CKlient ck = new CKlient();
		ck.id = idKli;
		DBObj.GetKlient(ck);
		((TextView) findViewById(R.id.wiz_klient)).setText(ck.kod + "\n" + ck.nazwa);
		((TextView) findViewById(R.id.wiz_data)).setText(Util.ShortDateFormat(new Date()));
		etUwagi = (EditText) findViewById(R.id.wiz_uwagi);

		// Typy wizyt z tabeli Wizyta_Typ (id od 1); gdy pusta, jeden typ domyślny o id 1.
		ArrayList<String> typNazwa = new ArrayList<String>();
		try {
			Fake_PS ps = DBObj._conn.prepareStatement("SELECT id, nazwa FROM Wizyta_Typ ORDER BY id");
			Fake_RS rs = ps.executeQuery();
			while (rs.next()) {
				typId.add(rs.getInt(1));
				typNazwa.add(rs.getString(2).trim());
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			Util.displayToast(e.getMessage());
		}
		// This also covers a failed query and keeps the spinner non-empty, so onZapisz has a
		// selected position to look up.
		if (typId.isEmpty()) {
			typId.add(1);
			typNazwa.add("Wizyta");
		}
		spTyp = (Spinner) findViewById(R.id.wiz_typ);
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typNazwa);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTyp.setAdapter(ad);

		// Jak przy wyborze typu dokumentu: ZA wyłączone konfiguracją 18, ZW konfiguracją 147.
		if (AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZA_ADD_DISABLED) == 1)
			findViewById(R.id.wiz_za).setVisibility(View.GONE);
		if (AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZW_ADD_DISABLED) == 1)
			findViewById(R.id.wiz_zw).setVisibility(View.GONE);
	}

	/** Przyciski Zapisz / Zapisz i ZA / ZP / ZW. */
	public void onZapisz(View v) {
		CWizyta cw = new CWizyta();
		cw.idKlienta = idKli;
		cw.uwagi = etUwagi.getEditableText().toString();
		// W bazie id_typ_wizyty = idTypWizyty + 1 (DBLib_Wizyta.SetWizyta).
		cw.idTypWizyty = typId.get(spTyp.getSelectedItemPosition()) - 1;
		cw.dataFakt = new Date();
		cw.dataWgPlanu = cw.dataFakt;
		cw.idZam = 0;
		// A non-zero return means the visit was not saved, and the screen stays open.
		if (DBObj.SetWizyta(cw) != 0)
			return;

		// The pressed button picks the result: ZA gives 10, ZP 11, ZW 12, and plain Zapisz 1.
		int id = v.getId();
		if (id == R.id.wiz_za)
			setResult(10);
		else if (id == R.id.wiz_zp)
			setResult(11);
		else if (id == R.id.wiz_zw)
			setResult(12);
		else
			setResult(1);
		finish();
	}
}
