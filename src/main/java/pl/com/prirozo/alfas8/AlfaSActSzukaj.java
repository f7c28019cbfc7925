/*
 * Client search form. onCreate reloads the saved patterns from preferences into the six fields.
 * onSzukaj trims each field, stores the patterns in the globals and saves them to preferences. It
 * then applies them to the client list filter through DBObj.SetSzukajLKlientow and closes with
 * result 1. onWyczysc only empties the fields; nothing is saved or applied until onSzukaj.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Wyszukiwanie klientów: wzorce (* = dowolny ciąg) ustawiają filtr listy klientów i są zapamiętywane
 * w preferencjach. Wynik 1 = filtr ustawiony.
 */
public class AlfaSActSzukaj extends AlfaSAct {
	EditText vKod, vNazwa, vMiasto, vUlica, vKodPoczt, vNip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.szukaj);
		super.onCreate(savedInstanceState);

		vKod = (EditText) findViewById(R.id.szukaj_kod);
		vNazwa = (EditText) findViewById(R.id.szukaj_nazwa);
		vMiasto = (EditText) findViewById(R.id.szukaj_miasto);
		vUlica = (EditText) findViewById(R.id.szukaj_ulica);
		vKodPoczt = (EditText) findViewById(R.id.szukaj_kod_poczt);
		vNip = (EditText) findViewById(R.id.szukaj_nip);

		Util_Glb g = AlfaS.uGlb;
		// Reloading from preferences each time makes the form open with the last saved search.
		g.LoadSzukajFromPrefs();
		vKod.setText(g.glbSearchKodPatGet());
		vNazwa.setText(g.glbSearchNazwaPatGet());
		vMiasto.setText(g.glbSearchMiastoPatGet());
		vUlica.setText(g.glbSearchUlicaPatGet());
		vKodPoczt.setText(g.glbSearchKodPocztPatGet());
		vNip.setText(g.glbSearchNIPPatGet());
	}

	public void onSzukaj(View v) {
		Util_Glb g = AlfaS.uGlb;
		g.glbSearchKodPatSet(vKod.getEditableText().toString().trim());
		g.glbSearchNazwaPatSet(vNazwa.getEditableText().toString().trim());
		g.glbSearchMiastoPatSet(vMiasto.getEditableText().toString().trim());
		g.glbSearchUlicaPatSet(vUlica.getEditableText().toString().trim());
		g.glbSearchKodPocztPatSet(vKodPoczt.getEditableText().toString().trim());
		g.glbSearchNIPPatSet(vNip.getEditableText().toString().trim());
		g.SaveSzukajInPrefs();
		// The values passed are read back from the globals, so they are the trimmed texts just
		// saved.
		DBObj.SetSzukajLKlientow(g.glbSearchKodPatGet(), g.glbSearchNazwaPatGet(), g.glbSearchMiastoPatGet(),
				g.glbSearchUlicaPatGet(), g.glbSearchKodPocztPatGet(), g.glbSearchNIPPatGet(), true);
		setResult(1);
		finish();
	}

	public void onWyczysc(View v) {
		vKod.setText("");
		vNazwa.setText("");
		vMiasto.setText("");
		vUlica.setText("");
		vKodPoczt.setText("");
		vNip.setText("");
	}
}
