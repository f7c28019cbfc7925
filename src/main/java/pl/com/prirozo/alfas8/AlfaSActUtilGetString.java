package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Asks for a text: the prompt is _setOpis, the text comes back through getStringResult(). Result
 * -1 is cancel (also the Back key), 1 is OK.
 */
public class AlfaSActUtilGetString extends AlfaSAct {

	public static String _setOpis = "";
	private static String sResult = "";

	EditText vTekst;

	public static String getStringResult() {
		return sResult;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.util_get_string);
		((TextView) findViewById(R.id.util_get_string_opis)).setText(_setOpis);
		vTekst = (EditText) findViewById(R.id.util_get_string_tekst);
	}

	public void onOK(View v) {
		sResult = vTekst.getText().toString();
		setResult(1);
		finish();
	}

	@Override
	public void onCancel(View v) {
		setResult(-1);
		finish();
	}

	@Override
	public void onBackPressed() {
		onCancel(null);
	}
}
