/*
 * Read-only tab that shows the customer's code, name, city, street, postal code and NIP, taken
 * from the curKlient already loaded by the parent AlfaSActKli.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.widget.EditText;

public class AlfaSActKliDaneAdr extends AlfaSActTab {
  
	CKlient curKlient;

	EditText vNazwa;
	EditText vMiasto;
	EditText vUlica;
	EditText vKodPocz;
	EditText vNip;
	EditText vKod;

	
	 
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kli_dane_adr);
		backButOff=false;
		// The cast requires masterTab to be an AlfaSActKli whose Read_set_values has already
		// filled curKlient. Otherwise this throws.
		curKlient = ((AlfaSActKli)masterTab).curKlient;
		
		vKod = (EditText)findViewById(R.id.kli_dane_adr_kod);
		vNazwa = (EditText)findViewById(R.id.kli_dane_adr_nazwa);
		vMiasto = (EditText)findViewById(R.id.kli_dane_adr_miasto);
		vUlica = (EditText)findViewById(R.id.kli_dane_adr_ulica);
		vKodPocz = (EditText)findViewById(R.id.kli_dane_adr_kod_pocz);
		vNip = (EditText)findViewById(R.id.kli_dane_adr_nip);

		vKod.setText(curKlient.kod);
		vNazwa.setText(curKlient.nazwa);
		vMiasto.setText(curKlient.miasto);
		vUlica.setText(curKlient.ulica);
		vKodPocz.setText(curKlient.kodPocztowy);
		vNip.setText(curKlient.nip);

		// Setting TYPE_NULL after the text keeps the values visible but opens no keyboard for any
		// of the six fields.
		vKod.setInputType(android.text.InputType.TYPE_NULL);
		vNazwa.setInputType(android.text.InputType.TYPE_NULL);
		vMiasto.setInputType(android.text.InputType.TYPE_NULL);
		vUlica.setInputType(android.text.InputType.TYPE_NULL);
		vKodPocz.setInputType(android.text.InputType.TYPE_NULL);
		vNip.setInputType(android.text.InputType.TYPE_NULL);
		
		vNazwa.requestFocus();
	}
}
