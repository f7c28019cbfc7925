/*
 * Tab showing the customer's notes, rendered from HTML, and a list of the customer's contact
 * persons read from the database. It also offers a button handler that opens the customer map
 * screen.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

public class AlfaSActKliDaneUwagiKontakty extends AlfaSActTab {
  
	CKlient curKlient;
	
	EditText vUwagi;
	AlfaSVTL tl;
	 
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.kli_dane_uwagi);
		super.onCreate(savedInstanceState);
		backButOff=false;
		curKlient = ((AlfaSActKli)masterTab).curKlient;
		
		vUwagi = (EditText)findViewById(R.id.kli_dane_uwagi_uwagi);
		vUwagi.setInputType(android.text.InputType.TYPE_NULL);
		formatKlientUwagi(vUwagi,curKlient.uwagi);
		
	    tl = (AlfaSVTL) findViewById(R.id.kli_kontakty);
	    refreshKontaktyList();
	}
	
	
	static public void formatKlientUwagi(EditText v, String uwagi) {
		String s = uwagi;
		
		s = s.replace((new String( new byte[] {}  )), "");
		
		v.setSingleLine(false);
		// Multi-line mode lets the HTML-rendered notes wrap, and fromHtml interprets any tags in
		// them.
		v.setText(Html.fromHtml(s));
		
	}
	
	static public void formatKlientTarget(EditText v, double target, double wykonanie) {
		
		// Achieved value comes first, then the target. For example, 120.0 and 200.0 give "120.0 /
		// 200.0".
		String s = Double.toString(wykonanie) + " / " + Double.toString(target);
		
		s = s.replace((new String( new byte[] {}  )), "");
		
		v.setSingleLine(false);
		v.setText(Html.fromHtml(s));
		
	}
	 
	/**
	 * Refresh listy kontaktów
	 */
	public int refreshKontaktyList(){
	
		int err;

		COsobaKontaktowa ok = new COsobaKontaktowa();
		ok.idKli = curKlient.id;

		// The old rows are cleared first, so a failed open leaves the list empty rather than
		// stale.
		tl.removeAllViews();
		// A non-zero open result is shown in a toast together with its code. The method still
		// returns 0, the same value as on success.
		if ((err = DBObj.OpenLKontakt(ok)) != 0) {
			Util.displayToast("B\u0142\u0105d otwarcia kontakt\u00f3w " + Integer.toString(err));
			return 0;
		}

		// Rows are added until GetNextLKontakt returns non-zero. The same ok object is passed on
		// each pass, and tl must actually be an AlfaSVTLKontakty.
		while((err = DBObj.GetNextLKontakt(ok)) == 0) {
			((AlfaSVTLKontakty)tl).addItemToList(ok.id,ok);
		}
		
		
		return 0;
	}
	
	public void onMapka(View view) {
		
		AlfaS.gi().openAlfaSActStd(this, AlfaSMapActKli.class);
	}
	
	@Override
	public void onTabOK(View view) {
		
		setResult( Activity.RESULT_OK);
		finish();
	} 
}
