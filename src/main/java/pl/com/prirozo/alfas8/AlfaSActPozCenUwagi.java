/*
 * Edits the notes of a document line: the caller sets _set_PozUwagi, the field shows it, and OK
 * returns the edited text in _get_PozUwagi with result 1.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Uwagi do pozycji dokumentu (DOKUMENT_POZYCJA.uwagi, do 255 znaków; pole ma maxLength).
 */
public class AlfaSActPozCenUwagi extends AlfaSAct {
	public static String _set_PozUwagi = "";
	// Wynik przy kodzie 1
	public static String _get_PozUwagi = "";

	EditText etUwagi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.poz_cen_uwagi);
		super.onCreate(savedInstanceState);

		etUwagi = (EditText) findViewById(R.id.poz_uwagi_tekst);
		etUwagi.setText(_set_PozUwagi);
	}

	public void onOK(View v) {
		// The text is taken untrimmed; leaving any other way keeps _get_PozUwagi as it was.
		_get_PozUwagi = etUwagi.getEditableText().toString();
		setResult(1);
		finish();
	}
}
