/*
 * Screen for entering a settlement against a customer, driven by static fields that the caller
 * sets before starting it. onCreate copies those values and reads the KP_MULTI config flag. With
 * the flag at 1 it prepares an AS_DokKasowy for a customer and a preset amount. Otherwise it loads
 * one payment record and its customer, shows the invoice and amounts, and links the document to
 * that payment. onOK parses the entered amount, commits the document, returns result 1 and closes.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 
 * Activity do dokonywania rozliczen z aplikacji
 */
public class AlfaSActKP extends AlfaSAct{

	public static int _set_idKli;		/// ustawiane pzed wywołaniem ActKP
	public static int _set_curPlaId;
	public static double _set_kwota;
	
	protected int curPlaId;
	TextView tKlient;
	TextView tDokument;
	TextView tWartosc;
	EditText etKwota;
	EditText etUwagi;
	
	CKlient ck;
	CPlatnosc cp;
	AS_DokKasowy as_dk; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static value is copied into an instance field before anything else, so a later
		// change to _set_curPlaId does not affect this screen.
		curPlaId = _set_curPlaId;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kp);
    	  	
		tKlient = (TextView)findViewById(R.id.t_klient);
		tDokument = (TextView)findViewById(R.id.t_dokument);
		tWartosc = (TextView)findViewById(R.id.t_wartosci);
		etKwota = (EditText)findViewById(R.id.kwota);
		etUwagi = (EditText)findViewById(R.id.kp_uwagi);
		

		// A flag of exactly 1 selects the customer-level branch, which uses _set_idKli and
		// _set_kwota. Any other value uses the payment id in curPlaId.
		if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.KP_MULTI) == 1){
			
			ck = new CKlient();
		    ck.id = _set_idKli;
			DBObj.GetKlient( ck);
			
			tKlient.setText(ck.nazwa);
			tWartosc.setText(Util.FormatKwota(_set_kwota));
			etKwota.setText(Util.FormatKwota(_set_kwota));
			
			as_dk = new AS_DokKasowy("");
			as_dk.setKlient( ck.id);
			// Both arguments are -1 here. The payment branch passes 32000 and the payment's idZam
			// instead.
			as_dk.setDokPlacony(-1,-1);
			etUwagi.setText("");	
		}
		else{
			
			cp = new CPlatnosc();
			cp.idZam = curPlaId;
			DBObj.GetPlatnosc( cp);
			
			ck = new CKlient();
		    ck.id = cp.idKlienta;
			DBObj.GetKlient( ck);
			
			String klientText = ck.nazwa;
			// kodMO must be non-null, because equals is called on it. It is appended only when it
			// is non-empty.
			if(!cp.kodMO.equals(""))klientText += "" + cp.kodMO + "";
			
			tKlient.setText(klientText);
			tDokument.setText(cp.nr_fakt);
			tWartosc.setText(Util.FormatKwota(cp.zostaloDoZaplaty) + "" + Util.FormatKwota(cp.wartosc) + "");
			
			// TYPE_NULL stops keyboard input for the amount, which is prefilled with the sum still
			// due.
			etKwota.setInputType(InputType.TYPE_NULL);
			etKwota.setText(Util.FormatKwota(cp.zostaloDoZaplaty));
			/**
			 * Obsluga zmiany fokusu pola kwoty
			 */
			etKwota.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			    @Override
			    public void onFocusChange(View v, boolean hasFocus) {
			    	OnChangeFocusKwota(v, hasFocus);
			    }
			});
			
			as_dk = new AS_DokKasowy("");
			as_dk.setKlient( ck.id);
			as_dk.setDokPlacony(32000,cp.idZam);
			as_dk.uwagi=""+cp.nr_fakt;
			etUwagi.setText(as_dk.uwagi,TextView.BufferType.EDITABLE);
		}
	}

	/**
	 * The body is empty, so a focus change on the amount field has no effect here.
	 */
	public void OnChangeFocusKwota(View v, boolean hasFocus){}
	
	public void onOK(View view) {
		doubleObj dObj = new doubleObj();
		// If parsing fails, a toast is shown and the method returns. Nothing is committed and the
		// screen stays open.
		if(!Util_Dok.validDouble(etKwota.getEditableText().toString(),dObj)){
			Util.displayToast("");
			return;
		}
		else {
			as_dk.setWartosc(dObj.get());
			as_dk.setUwagi(etUwagi.getText().toString());
			as_dk.AS_Dok_Commit();
		}
		
		// Result 1 is set only after a successful commit call.
		setResult( 1);
		finish();

	}
}
