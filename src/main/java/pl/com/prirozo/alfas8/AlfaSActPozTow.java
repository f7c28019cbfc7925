/*
 * Product-picking screen that adds the chosen product as a new line of the current document, or
 * sends the user to edit the line if the product is already on it. The document comes in through
 * the static _set_curDok, which must be set before the activity starts. Choosing a product loads
 * it into the global current product, fills a new line with a default quantity, price, discount
 * and VAT rate, and hands that line to AlfaSActPozCen through its static setters. When the
 * new-line price screen returns cancelled or RESULT_FIRST_USER, this screen closes as well.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class AlfaSActPozTow extends AlfaSActPozX {

	AS_DokHandl curDok;
	/**
	 * Index in curDok.lDokPoz of a line that already holds the chosen product, or -1 when there is
	 * none; onWybierz sets it and towExistAcceptHandler reads it.
	 */
	int idxPozTowExists = -1;
	protected final static int  towExistsMBId = 1;
	final static int openCenaNewReq = 3;		
	final static int openCenaModReq = 4;	
	
	static AS_DokHandl _set_curDok;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Copied from the static setter before super.onCreate, so the document is in place before
		// base-class setup runs.
		curDok = _set_curDok;
		
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Selecting the whole search pattern lets new typing replace it rather than append to it.
		vNazwa.selectAll();
	}
	
	@Override
	public void onListDoubleClickBody() {
		onWybierz(null); 
	}

	@Override
	public void onWybierz(View v) {
		// Loads the list's current product into the shared global product; a nonzero error code
		// stops here with a toast, and the document is left unchanged.
		AlfaS.uGlb.glb_curTow.id = vList.curId0;
		int err = DBObj.GetTowar(AlfaS.uGlb.glb_curTow);
		if (err!=0) {
			Util.displayToast("B??d odczytu towaru!");
			return;
		}

		Util.HideKlaw(this);

		final CTowar ct = AlfaS.uGlb.glb_curTow;
		
		// szukamy czy towar istnieje juz w pozycjach dokumentu
		idxPozTowExists = curDok.AS_DokHandl_SearchForTowId(ct.id);
		// In this case only a message box is shown; editing goes on in towExistAcceptHandler once
		// the box reports towExistsMBId.
		if (idxPozTowExists!=-1) {
			
			// taki towar jest juz w pozycjach
			
			new AlfaSMessageBox(this, towExistAcceptHandler, "Informacja", "Towar jest już w zamówieniu, nastąpi jego edycja!", AlfaSMessageBox.dlgTypeOk, towExistsMBId);
			return; 
		}
		
		// ok - dodajemy nowy towar
		String nazwaTow = ct.nazwa.toString();
		// The returned index is used both to fetch the new line and to tell the price screen which
		// line it is editing.
		int idxPoz = curDok.AS_DokPozHandl_Add(AlfaS.uGlb.glb_curTow.id,nazwaTow);
		
		AS_DokPozHandl dp = curDok.lDokPoz.get(idxPoz); 

		// wypelniamy pozycje wartościami domyślnymi
		// Config value 1 takes the quantity from the package size; any other value starts at 1.0.
		switch (AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.DOM_ILOSC)) {
		case 1:		// ilosc wg opakowania
			dp.setIlosc(ct.getOpakDouble());
			break;
		default:
			dp.setIlosc(1.0);
			break;
		}
		
		// wyszukujemy cene i upust dla towaru
		doubleObj cenaOrig = new doubleObj();
		doubleObj upustOrig = new doubleObj();
		// The lookup fills both holders; each value is stored as the original and as the current
		// editable value, so the price screen starts from the looked-up price and discount.
		AlfaS.uGlb.glb_curCen.GetTowarCenaAndUpust(curDok, ct, cenaOrig, upustOrig);
		dp.setCenaOrig(cenaOrig.get(), true);
		dp.setCena(cenaOrig.get());
		dp.setUpustOrig(upustOrig.get(), true);
		dp.setUpust(upustOrig.get());
		dp.setStawkaVAT(ct.stawkaVAT);
		
		AlfaSActPozCen._set_curPozIdx = idxPoz;
		AlfaSActPozCen._set_curPoz = dp;
		// Mode 0 marks a new line; the handler uses mode 1 when editing a line that already
		// exists.
		AlfaSActPozCen._set_AlfaSActPozCenMode = 0;
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActPozCen.class, openCenaNewReq);	
	}
	
    Handler towExistAcceptHandler = new Handler() 
    { 
        @Override
        public void handleMessage(Message msg) 
        {  
        	if (msg==null)
            	return;

        	if (msg.what==towExistsMBId) {
        		
        		// Builds a separate line handle from the existing line's idPoz instead of passing
        		// the list entry itself; the product read below does not check its error code.
        		AS_DokPozHandl poz = new AS_DokPozHandl(curDok, curDok.lDokPoz.get(idxPozTowExists).idPoz);
        		
				// towar istniał - edytuj pozycje
				AlfaS.uGlb.glb_curTow.id = poz.idTow;
				DBObj.GetTowar(AlfaS.uGlb.glb_curTow);

				AlfaSActPozCen._set_curPozIdx = idxPozTowExists;
				AlfaSActPozCen._set_curPoz = poz;
				AlfaSActPozCen._set_AlfaSActPozCenMode = 1;
				AlfaS.gi().openAlfaSActForResultStd(AlfaSActPozTow.this, AlfaSActPozCen.class, openCenaModReq);
        	}
        }
    }; 	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the new-line request closes this screen, and only on RESULT_CANCELED or
		// RESULT_FIRST_USER; returning from an edit keeps the list open, and every other result
		// falls through to the base class.
		if (requestCode==openCenaNewReq && (resultCode==RESULT_CANCELED || resultCode==RESULT_FIRST_USER)) { 
			// zakańczamy
			finish();
					
		} else if (requestCode==openCenaModReq) { 

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
}
