/*
 * Read-only tab with the customer's phone, mobile, fax, discount, debt and limit. The numeric
 * values are shown through Double.toString. onTabOK closes it with RESULT_OK.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class AlfaSActKliDaneHandl extends AlfaSActTab {
  
	CKlient curKlient;
	
	EditText vTel;
	EditText vTelKom;
	EditText vFax;
	EditText vUpust;
	EditText vDlug;
	EditText vLimit;
	
	
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.kli_dane_handl);
		super.onCreate(savedInstanceState);
		backButOff=false;
		// This depends on the parent AlfaSActKli having loaded curKlient, the same as in the other
		// customer tabs.
		curKlient = ((AlfaSActKli)masterTab).curKlient;
		
		vTel = (EditText)findViewById(R.id.kli_dane_hand_tel);
		vTelKom = (EditText)findViewById(R.id.kli_dane_hand_tel_kom);
		vFax = (EditText)findViewById(R.id.kli_dane_hand_faks);
		vUpust = (EditText)findViewById(R.id.kli_dane_hand_upust);
		vDlug = (EditText)findViewById(R.id.kli_dane_hand_dlug);
		vLimit = (EditText)findViewById(R.id.kli_dane_hand_limit);

		vTel.setText(curKlient.telefon);
		vTelKom.setText(curKlient.telefonKom);
		vFax.setText(curKlient.fax);
		// Double.toString prints raw doubles with no formatting. For example, 5 shows as "5.0" and
		// 12000000 shows as "1.2E7".
		vUpust.setText(Double.toString(curKlient.upust));
		vDlug.setText(Double.toString(curKlient.zadluzenie));
		vLimit.setText(Double.toString(curKlient.limit));
		
		vTel.setInputType(android.text.InputType.TYPE_NULL);
		vTelKom.setInputType(android.text.InputType.TYPE_NULL);
		vFax.setInputType(android.text.InputType.TYPE_NULL);
		vUpust.setInputType(android.text.InputType.TYPE_NULL);
		vDlug.setInputType(android.text.InputType.TYPE_NULL);
		vLimit.setInputType(android.text.InputType.TYPE_NULL);
	}
	
	@Override
	public void onTabOK(View view) {

		setResult( Activity.RESULT_OK);
		finish();
	}

}
