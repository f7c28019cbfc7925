/*
 * Read-only details screen for one product, passed through the static _set_ct before start; it
 * shows the name with its code as a title, and the description and barcode in a text field.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

public class AlfaSActPozXInfo extends AlfaSAct {

	EditText et_info;
	TextView t_nazwaTow;
	
	// setters
	static public CTowar _set_ct;

	CTowar ct;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ct = _set_ct;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poz_tow_info);

		t_nazwaTow = (TextView) findViewById(R.id.t_nazwa);
		
		et_info = (EditText) findViewById(R.id.et_info);
		
		// For example, nazwa "Mleko" and kod "M1" give "Mleko [M1 ]".
		String s = ct.nazwa + " [" + ct.kod + " ]";
		
		t_nazwaTow.setText(s);
		
		s = "opis: " + ct.opis + "\n";
		s += "ean: " + ct.kodKreskowy ; 
		
		et_info.setText(s);

	}

}
