/*
 * Edits one document position's quantity, net price and discount, taking the position, its index
 * and an add-or-modify mode from static fields that must be set before the screen starts. When a
 * field loses focus, its handler checks the entry, writes it into the position and calls refresh
 * with a letter; refresh derives price from discount or discount from price, then recomputes the
 * net and gross totals. Helper screens get their input through static _set_ fields, and
 * onActivityResult reads their _get_ fields and replays the same focus-loss handlers. The OK
 * actions first commit the focused field and then save; if a max-discount message box is open, its
 * handler saves once the box closes. The cancel actions delete the position in add mode.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Comparator;
import java.util.TreeSet;

public class AlfaSActPozCen extends AlfaSAct
{
	public final static int	AlfaSActPozCenMode_ADD		= 0;
	public final static int	AlfaSActPozCenMode_MOD		= 1;
	/**
	 * Copied into AlfaSActPozCenMode in onCreate; it decides whether cancelling deletes the
	 * position and whether the left OK/Cancel buttons are hidden.
	 */
	public static int	  _set_AlfaSActPozCenMode;
	protected int AlfaSActPozCenMode;
	
	protected final static int histSprzOpenReq		= 1;
	protected final static int upMarOpenReq			= 2;
	protected final static int iloscJednMiarOpenReq	= 3;
	protected final static int uwagiOpenReq			= 4;
	protected final static int dlgPromoId			= 100;
	/**
	 * Copied into curPoz and curPozIdx at the start of onCreate, so the caller must assign both
	 * before starting this screen.
	 */
	public static AS_DokPozHandl _set_curPoz = null;
	public static int	         _set_curPozIdx;
	AS_DokPozHandl curPoz;
	
	int curPozIdx;

	/**
	 * Minimum-price mode read from configuration: below 2 skips the price floor, 2 uses the
	 * purchase price, 3 and 4 add the required margin, and 3 and 4 also change the limits in
	 * ComputeMaxUpust.
	 */
	int     		  RedBelowZakup;
	/**
	 * Text a field held when it gained focus; it is restored when a new entry fails validation,
	 * and code that sets a field itself assigns it before replaying the focus-loss handler.
	 */
	public String     chgIloscPrzed;
	public String     chgCenaPrzed;
	public String     chgUpustPrzed;
	TextView   		  vNazwa;
	AlfaSVEditText 	  asvIlosc;
	AlfaSVEditText 	  asvCena;
	AlfaSVEditText 	  asvUpust;
	TextView   		  vIloscT;
	TextView   		  vCenaT;
	TextView   		  vUpustT;
	
	EditText		  vWartNetto,vWartBrutto;
	
	private double ilosc;
	/**
	 * cena_orig is the list price that discounts are measured against; when it is 0, the discount
	 * is treated as 0 and totals are built from cena alone.
	 */
	private double cena,cena_orig;
	private double wartBrutto, wartNetto;
	private double upust;
	private String curvIloscText;
	
	ImageButton wIloscBut,wUpustBut,wCenaBut,uwBut;

	double cenaZakupu;
	int allowCenaChange;
	Button cenaABut, cenaBBut, cenaCBut, cenaDBut;
	ImageButton gazetkaBut;
	ImageButton promocjaBut;
	int useCenaABC;
	int useGazetka;
	/**
	 * Appended to the original-price label only when above 0.01.
	 */
	double cenaZGazetki = 0.0;
	
	public boolean iloscHasFocus = false;
	/**
	 * True while a max-discount correction box is open, so onOK and onOKNext leave the save to
	 * maxUpustHandler.
	 */
	boolean maxUpustMBOpen = false;
	boolean closingWindow = false;
	/**
	 * Runs when the max-discount box is dismissed and completes the save if an OK action was
	 * pressed while it was open.
	 */
	Handler maxUpustHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if( closingWindow )
			{
				onOKDokoncz();
			}
			maxUpustMBOpen = false;
		}
	};
	
	/**
	 * max_narzut is never changed here and is only passed on to the discount screen.
	 */
	double max_upust,min_marza,max_narzut;
	
	public boolean cenaHasFocus = false;
	public boolean upustHasFocus = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		curPozIdx = _set_curPozIdx;
		curPoz    = _set_curPoz;
		AlfaSActPozCenMode = _set_AlfaSActPozCenMode;
		setContentView(R.layout.poz_cen);

		super.onCreate(savedInstanceState);
		// In modify mode the left OK/Cancel buttons are hidden, but they keep their layout space.
		if (AlfaSActPozCenMode == AlfaSActPozCenMode_MOD)
		{
			Button vOKLewo     = (Button) findViewById(R.id.ok_left_button);  
			Button vAnulLewo   = (Button) findViewById(R.id.cancel_left_button);  

			vOKLewo.setVisibility(View.INVISIBLE);
			vAnulLewo.setVisibility(View.INVISIBLE);
		}
		
        // ct is the global current item, which supplies stock, status flags, purchase price and
        // the gazetka lookup.
        ct         = AlfaS.uGlb.glb_curTow;
     
        vNazwa = (TextView) findViewById(R.id.pozCenNazwaTow);
		String text = curPoz.getNazwaTow(curPoz.gratis);
		vNazwa.setText(text);

		asvIlosc = (AlfaSVEditText) findViewById(R.id.pozCenIlosc);
		asvIlosc.setText(curvIloscText = Util.FormatIlosc( 
				ilosc = curPoz.ilosc));
		asvIlosc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				OnChangeFocusIlosc(v, hasFocus);
			}
		});
		

		vIloscT = (TextView) findViewById(R.id.pozCenNaMagazynie);
		setvIloscT();
		
		asvCena = (AlfaSVEditText) findViewById(R.id.pozCenCena);
		asvCena.setText( Util.FormatKwota(cena = curPoz.cena_netto_dok) );
		asvCena.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				OnChangeFocusCena(v, hasFocus);
			}
		});

		asvUpust = (AlfaSVEditText) findViewById(R.id.pozCenUpust);
		asvUpust.setText( Util.FormatKwota(upust = curPoz.upust_dok) );
		asvUpust.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				OnChangeFocusUpust(v, hasFocus);
			}
		});

		vUpustT = (TextView) findViewById(R.id.pozCenUpustOrig);  
		text = "(" + Double.toString(Util.RoundKwota(curPoz.upust_orig)) + ")";
		vUpustT.setText(text);
		
		vWartNetto  = (EditText) findViewById(R.id.poz_wart_netto);
		vWartBrutto = (EditText) findViewById(R.id.poz_wart_brutto);
	
		useCenaABC = AlfaS.uGlb.uKonf.ReadDBConfigInt( Util_Glb_Konf.USE_CENA_ABC );
		RedBelowZakup = AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.RED_PONIZEJ_CENY_ZAKUPU);
		useGazetka = AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.USE_GAZETKA);
		allowCenaChange = AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.ALLOW_UPUST_CHANGE);
		
        // Must follow the RED_PONIZEJ_CENY_ZAKUPU read above, because ComputeMaxUpust branches on
        // RedBelowZakup.
        ComputeMaxUpust();
		
		cenaABut = (Button) findViewById(R.id.cena_a_button);
		cenaBBut = (Button) findViewById(R.id.cena_b_button);
		cenaCBut = (Button) findViewById(R.id.cena_c_button);
		cenaDBut = (Button) findViewById(R.id.cena_d_button);
		// useCenaABC 0 hides all four price buttons, 1 hides only D, and any other value leaves
		// all four shown.
		if (useCenaABC == 0) 
		{
			cenaABut.setVisibility(View.GONE);
			cenaBBut.setVisibility(View.GONE);
			cenaCBut.setVisibility(View.GONE);
			cenaDBut.setVisibility(View.GONE);
		}
		if (useCenaABC == 1) 
		{
			cenaDBut.setVisibility(View.GONE);
		}

		gazetkaBut = (ImageButton) findViewById(R.id.gazetka_button);
		promocjaBut = (ImageButton) findViewById(R.id.promocja_button);
		if( useGazetka != 1 )
		{
				gazetkaBut.setVisibility(View.GONE);
				promocjaBut.setVisibility(View.GONE);
		}
		else
		{
			// The gazetka button stays visible only when the item has the TOWFLAG_GAZETKA status bit
			// and a non-zero gazetka price is found. The promotion button needs TOWFLAG_PROMOCJA.
			if( (ct.status & Util_Glb.TOWFLAG_GAZETKA) == 0 )
				gazetkaBut.setVisibility(View.GONE);
			else
			{
				doubleObj gazCena = new doubleObj();
				
				// ck is assigned only on this path, and onGazetka reuses it because the gazetka
				// button is visible only here.
				ck = new CKlient();
				ck.id = curPoz.myDok.idKli;
				DBObj.GetKlient(ck);
				int err = DBObj.GetElseCenaGazetka(ck, ct, gazCena);
				if( err != 0 || gazCena.get() == 0.0 )
					gazetkaBut.setVisibility(View.GONE);
				// Stored even when the lookup failed, so the label below shows a gazetka price
				// only if the returned value is above 0.01.
				cenaZGazetki = gazCena.get();
			}
			if( (ct.status & Util_Glb.TOWFLAG_PROMOCJA) == 0 )
				promocjaBut.setVisibility(View.GONE);
		}

		vCenaT = (TextView) findViewById(R.id.pozCenCenaOrig);
		String cenaLabel,zakLabel,gazLabel;
		{
			// Extra-large screens get full labels; every other screen type gets one-letter labels.
			switch( AlfaS.gi().util.uScr.GetScrType() )
			{
			case ScrXLarge:
				cenaLabel = "cennik:";
				zakLabel = "zak:";
				gazLabel = "gaz:";
				break;
			default:
				cenaLabel = "c:";
				zakLabel = "z:";
				gazLabel = "g:";
				break;
			}
		}
		
		// With a rounded list price of 12.5 on a small screen this gives "(c:12.5)", then " [z:…]"
		// when SHOW_CENA_ZAKUPU is 1 to 3, and " [g:…]" when a gazetka price exists.
		text = 	"(" + cenaLabel + 
				Double.toString(Util.RoundKwota(cena_orig=curPoz.cena_netto_orig)) + ")";
		cenaZakupu = ct.GetTowCenaZakupu();
		int scz = AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.SHOW_CENA_ZAKUPU);
		if( scz >=1 && scz <=3 )
			text += " [" + zakLabel + Util.FormatKwota(Util.RoundKwota(cenaZakupu)) + "]";
		if( cenaZGazetki > 0.01 )
		{
			text += " [" + gazLabel + Util.FormatKwota(Util.RoundKwota(cenaZGazetki)) + "]";
		}
		vCenaT.setText(text);
		
        uwBut = (ImageButton) findViewById(R.id.poz_uwagi);  
		setUwagiIcon();
		
		wIloscBut = (ImageButton) findViewById(R.id.wizard_ilosc);
		wUpustBut = (ImageButton) findViewById(R.id.wizard_upust);
		wCenaBut  = (ImageButton) findViewById(R.id.wizard_cena);
		// When price changes are not allowed, only the quantity, its wizard and the notes stay
		// usable.
		if ( allowCenaChange == 0) 
		{
			asvUpust.setEnabled(false);
			asvCena.setEnabled(false);
		    if (cenaABut != null)    { cenaABut.setEnabled(false); }
		    if (cenaBBut != null)    { cenaBBut.setEnabled(false); }
		    if (cenaCBut != null)    { cenaCBut.setEnabled(false); }
		    if (cenaDBut != null)    { cenaDBut.setEnabled(false); }
			if (gazetkaBut != null)  { gazetkaBut.setEnabled(false); }
			wUpustBut.setEnabled(false);
			wCenaBut.setEnabled(false);
		}
		// This runs after the check above and can only disable more: 0 disables both the discount
		// and price wizards, and 4 disables the discount wizard and hides the original-discount
		// label.
		switch( AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.SHOW_CENA_ZAKUPU) )
		{
		case 0:
			wUpustBut.setEnabled(false);
			wCenaBut.setEnabled(false);
			break;
		case 4:
			wUpustBut.setEnabled(false);
			vUpustT.setVisibility(View.GONE);
			break;
		}

		// Any letter other than 'c' or 'u' recomputes only the totals.
		refresh('x');
		
		// Until this point every focus-loss handler returns at once, so focus changes during setup
		// do not write into the position.
		enableTextWatchers = true;

		asvIlosc.selectAll();
		asvIlosc.requestFocus();
		
		// In debug mode the document's position list is checked against the database, and any
		// problem is shown in a message box.
		if( AlfaS.uGlb.glb_debug_mode == 1 )
		{
			intObj idBadPoz = new intObj();
			intObj idTowInList = new intObj();
			intObj idTowInDB = new intObj();
			stringObj message = new stringObj();
			AS_DokHandl curDok = (AS_DokHandl)curPoz.myDok;
			int err = curDok.DokCheckPozListWithDB( idBadPoz, idTowInList, idTowInDB, message );
			if( err > 0 )
				new AlfaSMessageBox( this,null,"Uwaga",message.get(),AlfaSMessageBox.dlgTypeOk,0);
		}
	}

	/**
	 * Starts from the item's own discount cap with no margin floor. In modes 3 and 4, a positive
	 * item discount lifts the cap to 99.9999 and becomes the minimum margin; for example, 15
	 * becomes min_marza 0.15, so the floor in SprawdzMoznaPonizejCenyZakupu is the purchase price
	 * times 1.15.
	 */
	protected void ComputeMaxUpust()
	{
		max_upust = AlfaS.uGlb.glb_curTow.maksUpust; // upust maksymalny ogolny
		min_marza = 0.0;
		max_narzut = 99.9999;
		if( RedBelowZakup == 3||RedBelowZakup == 4  )
		{
	        CTowar ct = AlfaS.uGlb.glb_curTow;
			if( ct.upust > 0.0 )
			{
				max_upust = 99.9999;
				min_marza = ct.upust / 100.0; // upust w rodzaju typu pk 
			}
				
		}
	}
    /**
     * Shows the stock left after this position; for example, 40 on hand and 3 in the position
     * gives "[stan:37.0]".
     */
    protected void setvIloscT()
    {
		String s = "[stan:" + 
			Double.toString(ct.naMagazynie - curPoz.ilosc) + "]";
		vIloscT.setText(s);
    }

	/**
	 * On focus gain it records the text. On loss it accepts a comma as the decimal mark, so "2,5"
	 * becomes 2.5; an invalid entry restores the recorded text, and a valid one updates the
	 * position, the stock label and the totals.
	 */
	private void OnChangeFocusIlosc(View v, boolean hasFocus) 
	{
		doubleObj d = new doubleObj();
		EditText et = (EditText) v;
		
		iloscHasFocus = hasFocus;
		if(hasFocus) 
		{
            chgIloscPrzed = et.getEditableText().toString();
		}
		else 
		{
			if(!enableTextWatchers)
				return;
			// Cleared while the handler runs, so any call that arrives in the meantime returns
			// early instead of running twice.
			enableTextWatchers = false;
			
            if ( ! Util.ValidIlosc( et.getEditableText().toString().replace(',','.'), d ))
            {
            	et.getEditableText().clear();
            	et.getEditableText().append(chgIloscPrzed);
            }
            else
            {
    			curPoz.setIlosc(ilosc = d.get());
            	setvIloscT();
            	refresh('i');
            }
            
            enableTextWatchers = true;
		}
	}
	
	/**
	 * On focus loss it derives the implied discount, 100 − price/list×100; with list 20 and entry
	 * 15 that is 25. Above max_upust, the price is replaced by the one computeCU gives for the
	 * maximum discount, and a box explains the change.
	 */
	private void OnChangeFocusCena(View v, boolean hasFocus) {

		EditText et = (EditText) v;
		
		
		cenaHasFocus = hasFocus;
		if(hasFocus) {
            chgCenaPrzed = et.getEditableText().toString();
		}
		else {
			doubleObj dObj = new doubleObj();
			if(!enableTextWatchers)
				return;
			enableTextWatchers = false;
			
			double upustWyl;
			
			try
			{
				if ( ! Util_Dok.validDouble( et.getEditableText().toString(), dObj ))
					throw new AlfaSException("B??dnie wpisana cena?");
				
				// With no list price the implied discount is 0, so the maximum-discount check
				// never fires.
				if (cena_orig == 0) {
					upustWyl = 0;
				}
				
				else {
					upustWyl = 100d - ((dObj.get() / cena_orig) * 100d); 
				}
				if (upustWyl > max_upust) {
					double d = Util_Dok.computeCU( 'c', cena_orig, 0, max_upust );
					dObj.set(d);
					maxUpustMBOpen = true;
					new AlfaSMessageBox( this, 
							maxUpustHandler, "Informacja", "Przekroczono upust maksymalny! Cena zosta?a skorygowana do dozwolonej.", AlfaSMessageBox.dlgTypeOk, 0 );
					asvCena.setText( Util.FormatKwota(dObj.get()) );
				}
				
				curPoz.setCena( cena = dObj.get() );
				refresh('c');
			}
			catch( AlfaSException e)
			{
            	et.getEditableText().clear();
            	et.getEditableText().append( chgCenaPrzed );
            	Util.displayToast( e.sBlad );
            }

            enableTextWatchers = true;
		}
	}

	/**
	 * On focus loss an invalid entry restores the recorded text, and a discount above max_upust is
	 * lowered to max_upust with an explanatory box before being stored.
	 */
	private void OnChangeFocusUpust(View v, boolean hasFocus) {

		EditText et = (EditText) v;
		
		upustHasFocus = hasFocus;
		if(hasFocus) {
            chgUpustPrzed = et.getEditableText().toString();
		}
		else {
			doubleObj dObj = new doubleObj();
			if(!enableTextWatchers) {
				return;
			}
			enableTextWatchers = false;

			if ( ! Util_Dok.validDouble( et.getEditableText().toString(), dObj ))
			{
            	et.getEditableText().clear();
            	et.getEditableText().append( chgUpustPrzed );
				// Restored here because this early return skips the reset at the end.
				enableTextWatchers = true;
				return;
			}
			
			if( dObj.get() > max_upust )
			{
				dObj.set(max_upust);
				maxUpustMBOpen = true;
				new AlfaSMessageBox( this, 
						maxUpustHandler, "Informacja", "Przekroczono upust maksymalny! Skorygowana do dozwolonego.", AlfaSMessageBox.dlgTypeOk, 0 );
				asvUpust.setText( Util.FormatKwota(dObj.get()) );
			}
			curPoz.setUpust(upust = dObj.get());
			refresh('u');
            enableTextWatchers = true;
		}
	}
	
	/**
	 * 'c' turns the current price into a discount through RoundUpust, falling back to 0 with a
	 * toast on error. 'u' turns the discount into a price; for example, discount 10 on list 20
	 * gives 18. Then both totals are recomputed.
	 */
	private void refresh(char whatChanged) {
		if(whatChanged == 'c') {
			double d;

			if(cena_orig != 0){
				d = 100d - ((cena/cena_orig) *100d);
			}
			else{
				d = 0;
			}
			try
			{
				upust = Util_Dok.RoundUpust( cena_orig, d, cena );
			}
			catch( AlfaSException e )
			{
				Util.displayToast(e.sBlad);
				upust = 0.0;
			}
			// Written straight into upust_dok rather than through a setter.
			asvUpust.setText( Util.FormatKwota(curPoz.upust_dok = upust) );
		}

		if(whatChanged == 'u')
		{
			double _c;
			// Without a list price the current price is the base, so each call lowers it again by
			// the discount.
			if( cena_orig == 0 )
				_c = cena;
			else
				_c = cena_orig;
			cena = (100d - upust) / 100d * _c;
			cena = Util.RoundKwota(cena);
			curPoz.setCena(cena);
			asvCena.setText( Util.FormatKwota(cena));
		}

			// If a total fails with an exception, the field that was not recomputed keeps its
			// previous value on screen.
			try
			{
				if(cena_orig == 0){
					wartNetto = Util_Dok.PozWartoscNetto(cena, 0, 0, 
						curPoz.stawkaVAT, ilosc, "**");
					wartBrutto = Util_Dok.PozWartosc(cena, 0, 0, 
						curPoz.stawkaVAT, ilosc, "**");
				}
				else{
					wartNetto = Util_Dok.PozWartoscNetto(cena_orig, upust, 0, 
						curPoz.stawkaVAT, ilosc, "**");
					wartBrutto = Util_Dok.PozWartosc(cena_orig, upust, 0, 
						curPoz.stawkaVAT, ilosc, "**");
				}
			}
			catch( AlfaSException e )
			{
				Util.displayToast(e.sBlad);
			}
			
			vWartNetto.setText( Util.FormatKwota( wartNetto ) );
			vWartBrutto.setText( Util.FormatKwota( wartBrutto ) );
	}
	
	@Override
	public boolean ASKlawKeyViewIsRegistered( View v )
	{
		// Only these three fields are registered with the custom key handling.
		return v == asvIlosc || v == asvCena || v == asvUpust;
	}
	
	/**
	 * Each wizard first commits the focused field, so the values handed over are the ones just
	 * typed.
	 */
	public void onWizIlosc(View v) 
	{
		FocusedUpustCenaFinish();
			
		AlfaSActPozCenIloscJedMiar._set_Ilosc = ilosc;
		AlfaSActPozCenIloscJedMiar._set_CenaAkt = cena;
		AlfaS.gi().openAlfaSActForResultStd(this,AlfaSActPozCenIloscJedMiar.class,iloscJednMiarOpenReq);
	}

	public void onWizCena(View v) 
	{ 
		FocusedUpustCenaFinish();
		AlfaSActPozCenHistSprz._set_idKli = curPoz.myDok.idKli; 
		AlfaSActPozCenHistSprz._set_idTow = AlfaS.uGlb.glb_curTow.id; 
		AlfaSActPozCenHistSprz._set_idCurDok = curPoz.myDok.idDok; 
		AlfaS.gi().openAlfaSActForResultStd(this,AlfaSActPozCenHistSprz.class,histSprzOpenReq);
	}

	/**
	 * Passes the current limits, purchase price, list price and discount to the discount/margin
	 * screen.
	 */
	public void onWizUpust(View v)
	{
		FocusedUpustCenaFinish();
		
		AlfaSActPozCenUpMar._set_max_upust        = max_upust;
		AlfaSActPozCenUpMar._set_max_narzut       = max_narzut;
		AlfaSActPozCenUpMar._set_min_marza        = min_marza;
		AlfaSActPozCenUpMar._set_RedBelowZakup = RedBelowZakup;
		AlfaSActPozCenUpMar._set_cenaZakupu       = cenaZakupu;
		AlfaSActPozCenUpMar._set_cenaZCennika     = cena_orig;
		AlfaSActPozCenUpMar._set_curUpust         = upust;
		AlfaS.gi().openAlfaSActForResultStd(this,AlfaSActPozCenUpMar.class,upMarOpenReq );
	}
	
	protected void setUwagiIcon()
	{
		// A note made only of spaces counts as empty for the icon.
		if ( curPoz.uwagi.trim().length() == 0)
	    	uwBut.setImageResource(R.drawable.poz_uwagi_puste);
	    else 
	    	uwBut.setImageResource(R.drawable.poz_uwagi_niepuste);
			
	}
	
	public void onPozUwagi(View v)
	{
		String uwagi = curPoz.getPozUwagi();  
		AlfaSActPozCenUwagi._set_PozUwagi = uwagi == null ? "" : uwagi;
		AlfaS.gi().openAlfaSActForResultStd(this,AlfaSActPozCenUwagi.class,uwagiOpenReq);
	}
	
	/**
	 * Sets a price as if it were typed: it records the current text as the restore point and
	 * replays the focus-loss handler, so the same validation and maximum-discount correction
	 * apply.
	 */
	public void onCenaX(double _cena) 
	{
		chgCenaPrzed = asvCena.getEditableText().toString();
		asvCena.setText(Util.FormatKwota(cena = _cena));
		OnChangeFocusCena(asvCena, false);
	}
	
	public void onGazetka(View v) 
	{
		doubleObj cg = new doubleObj();
		// The price is applied only when the lookup returns 0.
		int err = DBObj.GetElseCenaGazetka(ck, ct, cg);
		if( err == 0 )
			onCenaX(cg.get());
	}
	
	CKlient ck;
	CTowar  ct;
	public void onCenaA(View v) { onCenaX(AlfaS.uGlb.glb_curTow.cenaA); }
	public void onCenaB(View v) { onCenaX(AlfaS.uGlb.glb_curTow.cenaB); }
	public void onCenaC(View v) { onCenaX(AlfaS.uGlb.glb_curTow.cenaC); }
	public void onCenaD(View v) { onCenaX(AlfaS.uGlb.glb_curTow.cenaD); }
	
	/**
	 * Promotion state shared by onPromocja, ProcPromoProponujPromocje, promoHandler and
	 * ProcPromoUstawPromocje while the prompts run.
	 */
	private TreeSet<CPromocja> procPromoCpList = null;
	private CPromocja          procPromoCurCp = null;
	/**
	 * Result of the criteria check: 0 means the quantity falls short by procPromoLackVal, 1 means
	 * the criteria are met, and 2 skips the promotion.
	 */
	private int                procPromoCzyKryteriumSpelnione = -1; 
	private double             procPromoLackVal = 0.0; 
	
	public void onPromocja(View v) 
	{
		// Sorted by ascending promo price; the comparator returns 0 for equal prices, so the set
		// keeps only one of several promotions with the same price.
		procPromoCpList = new TreeSet<CPromocja>( new PromoPriceComp() );
		DBObj.dbBuildJareksPromoListForTowar( ct.id, procPromoCpList);
		switch( procPromoCpList.size() )
		{
		case 0:
			new AlfaSMessageBox(this,null,"Informacja","Niezrozumia?a sytuacja - towar jest oznaczony jako promocyjny, ale nie odnaleziono \u017cadnej takiej promocji??!",AlfaSMessageBox.dlgTypeOk,0);
			break;
		default:
			ProcPromoProponujPromocje();
			break;
		}
	}
	
	/**
	 * Applies the promo price; if the quantity falls short, it adds the shortfall, so a quantity
	 * of 4 with 6 missing becomes 10, and replays the quantity handler.
	 */
	private void ProcPromoUstawPromocje()
	{ 
		onCenaX(procPromoCurCp.cenaPromo);
		if( procPromoCzyKryteriumSpelnione==0 )
		{
			chgIloscPrzed = asvIlosc.getEditableText().toString();
			asvIlosc.setText(Util.FormatIlosc(ilosc += procPromoLackVal));
			OnChangeFocusIlosc(asvIlosc, false);
		}
	}
	
	/**
	 * The message box reports dlgPromoId plus its result code: Yes applies the current promotion,
	 * No offers the next one, and any other result ends the sequence.
	 */
	Handler promoHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if( msg != null )
			{
				if( msg.what == dlgPromoId + AlfaSMessageBox.dlgResultYes )
					ProcPromoUstawPromocje();
				if( msg.what == dlgPromoId + AlfaSMessageBox.dlgResultNo )
					ProcPromoProponujPromocje();
			}
		}
	};
	
	/**
	 * Proposes the cheapest promotion left and removes it from the list, so each one is offered at
	 * most once. The message box answers through promoHandler: Yes applies it, No moves on to the
	 * next one, and Cancel stops. The method returns quietly once the list is empty.
	 */
	void ProcPromoProponujPromocje()
	{
		if( procPromoCpList.size() == 0 )
			return;
		procPromoCurCp = procPromoCpList.first();
		procPromoCpList.remove(procPromoCurCp);
		
		AS_DokHandl_Promo cdp = new AS_DokHandl_Promo( (AS_DokHandl)curPoz.myDok);
		stringObj message = new stringObj();
		doubleObj lackVal = new doubleObj();
		procPromoCzyKryteriumSpelnione = cdp.checkJareksPromoOK(procPromoCurCp, lackVal, message);
		procPromoLackVal = lackVal.get();
		
		// A promotion that is not cheaper than the current price is skipped without asking.
		if( cena <= procPromoCurCp.cenaPromo )
		{
			ProcPromoProponujPromocje();
			return;
		}
		
		String msg = "";
		switch( procPromoCzyKryteriumSpelnione )
		{
		case 0:
			msg = "Promocja "+procPromoCurCp.nazwa+ ";\nTrzeba zam\u00f3wi\u0107 jeszcze " 
			 	+ Util.FormatIlosc(lackVal.get())+" sztuk\n uzyska si\u0119 cen\u0119 " 
				+ Util.FormatKwota(procPromoCurCp.cenaPromo)
				+ "\n\nUstawi\u0107?";
			break;
		case 1:
			msg = "Promocja "+procPromoCurCp.nazwa+ ";\nKryteria spe\u0142nione, ustawi\u0107?";
			break;
		case 2:
			ProcPromoProponujPromocje();
			return;
		}
        // For a result other than 0, 1 or 2, the box is still shown, with an empty message.
        new AlfaSMessageBox( this, promoHandler, "U\u017cyj Promocji?", msg,AlfaSMessageBox.dlgTypeYesNoCancel,dlgPromoId);
	}

 	/**
 	 * Only result code 1 is handled here; each branch records the restore text, sets the field and
 	 * replays that field's focus-loss handler.
 	 */
 	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
 	{
          
          // See which child activity is calling us back.
          if (requestCode == histSprzOpenReq && resultCode == 1)
          {
  			chgCenaPrzed = asvCena.getEditableText().toString();
  			asvCena.setText(Util.FormatKwota(cena = AlfaSActPozCenHistSprz._get_CenaPoUstaw));
  			OnChangeFocusCena(asvCena, false);
          }
          else if (requestCode == upMarOpenReq && resultCode == 1)
          {
  			chgUpustPrzed = asvUpust.getEditableText().toString();
  			asvUpust.setText(Util.FormatKwota(upust = AlfaSActPozCenUpMar._get_UpustPoUpMar));
  			OnChangeFocusUpust(asvUpust, false);
          }
          else if (requestCode == iloscJednMiarOpenReq && resultCode == 1)
          {
  			chgIloscPrzed = asvIlosc.getEditableText().toString();
  			asvIlosc.setText(Util.FormatIlosc(ilosc = AlfaSActPozCenIloscJedMiar._get_Ilosc ));
  			OnChangeFocusIlosc(asvIlosc, false);
          }
          else if (requestCode == uwagiOpenReq && resultCode == 1)
          {
            // The note is saved on the document by position index and on the position, then the
            // icon is refreshed.
            String _u = 
            	AlfaSActPozCenUwagi._get_PozUwagi;
        	AS_DokHandl curDok = (AS_DokHandl)curPoz.myDok;
            curDok.AS_DokPozHandl_ModUwagi( curPozIdx,_u );
            curPoz.setPozUwagi(_u);
            setUwagiIcon();
          }
          else
        	  super.onActivityResult(requestCode, resultCode, data);
  			
 	}

 	///true, jeśli można: brak ograniczenia, cena dopuszczalna lub cena zakupu równa 0
	private boolean SprawdzMoznaPonizejCenyZakupu()
	{
		double cena_min = 0.0;
		CRep cr = new CRep();
		CTowar ct = AlfaS.uGlb.glb_curTow;

		if( RedBelowZakup < 2 ) 
			return true; 

		// The rep record decides the check: for a status other than 1 the floor applies only in
		// mode 4.
		cr.id = DBObj.idRep;
		DBObj.GetRep(cr);

		if( cr.status != 1 && RedBelowZakup != 4) 
			return true;

		if( RedBelowZakup == 2 )     // 2 oznacza "Nie można" 
		{
			cena_min = cenaZakupu; 
		}
		if( RedBelowZakup == 3 || RedBelowZakup == 4)
			// 3 i 4: cena minimalna uwzględnia wymaganą marżę
		{
			// For example, purchase price 10 with min_marza 0.15 gives a floor of 11.5, so a price
			// of 11 on a sales document is refused.
			cena_min = cenaZakupu * ( min_marza + 1.0 );
		} 

		AS_DokHandl curDok = (AS_DokHandl)curPoz.myDok;
		int typ = Util_Dok.RodzajDok(curDok.typ); 

		// The floor applies only to sales and warehouse documents, and to orders in mode 4. When
		// the item has the TOWFLAG_PROMO status bit, config 81 decides instead.
		if( cena_min > cena &&
			(typ == Util_Dok.DOK_SPRZEDAZY || typ == Util_Dok.DOK_MAGAZYNOWY ||
			 (typ == Util_Dok.DOK_ZAMOWIENIE && RedBelowZakup == 4)) )
		{ 
			if((Util_Glb.TOWFLAG_PROMO &  ct.status) > 0)
			{
				return AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.PROMO_ALLOW_UNDERZAK) == 1;
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	boolean SprawdzPakowanie()
	{
		CTowar tow = AlfaS.uGlb.glb_curTow;
		String opakowanie = tow.opakowanie;
		if( AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.CHECK_OPAKOWANIE) == 0 )
			return true;
		return true;
	}
	
	/**
	 * Commits a pending entry by replaying focus loss and then focus gain, which records the new
	 * text as the next restore point; a clamp here sets maxUpustMBOpen.
	 */
	private void FocusedUpustCenaFinish()
	{
		if( cenaHasFocus )
		{
			OnChangeFocusCena( asvCena, false);
			OnChangeFocusCena( asvCena, true);
		}
		if( upustHasFocus )
		{
			OnChangeFocusUpust( asvUpust, false);
			OnChangeFocusUpust( asvUpust, true);
		}
		if( iloscHasFocus )
		{
			OnChangeFocusIlosc( asvIlosc, false);
			OnChangeFocusIlosc( asvIlosc, true);
		}
	}
	
 	/**
 	 * The minimum-price check comes first; a position modified with result 0 also stores its
 	 * discount as the document's lastUpust.
 	 */
 	private boolean savePoz()
 	{
        AS_DokHandl curDok = (AS_DokHandl) curPoz.myDok;
		if( ! SprawdzMoznaPonizejCenyZakupu() )
		{
            new AlfaSMessageBox(this,null,"Informacja","Pr\u00f3ba sprzeda\u017cy poni\u017cej ceny minimalnej!",AlfaSMessageBox.dlgTypeOk,0);
            return false;
		}
		else if (  	curDok.AS_DokPozHandl_Mod(curPozIdx,  curPoz) == 0)
 		{
 			curDok.lastUpust = upust;
 	     	return true;
         }
 		else
 			return false;
 		
 	}
 	/**
 	 * In modify mode nothing is undone here.
 	 */
 	private void anulPoz()
 	{
 		switch( AlfaSActPozCenMode )
 		{
            case AlfaSActPozCenMode_ADD:
            {
                AS_DokHandl curDok = (AS_DokHandl) curPoz.myDok;
                curDok.AS_DokPozHandl_Del(curPozIdx);
                break;
            }
 		}
 	}
 	
 
	private  void commonFinish()
 	{
		Util.HideKlaw(this);

		finish(); 
 	}

 	/**
 	 * On failure closingWindow is reset, so a later dismissal of a max-discount box does not try
 	 * to save again.
 	 */
 	public void onOKDokoncz()
 	{
 		if( savePoz() )
 			commonFinish();
 		else
 			closingWindow = false;
 	}

 	
 	/**
 	 * Result 11 versus 1 for onOK; the callers of this screen tell the two apart by that code.
 	 */
 	public void onOKNext(View view) 
 	{
		setResult(11);
		closingWindow = true;
		FocusedUpustCenaFinish();
		// If committing the field opened the max-discount box, maxUpustHandler finishes the save
		// after it closes.
		if( !maxUpustMBOpen )
			onOKDokoncz();
	}
	
	public void onOK(View view) 
	{
		setResult(1);
		closingWindow = true;
		FocusedUpustCenaFinish();
		if( !maxUpustMBOpen )
			onOKDokoncz();
	}
	
	/**
	 * Results 10 and 0 mark cancel-and-next and plain cancel, and both finish without saving.
	 */
	public void onCancelNext(View view) 
	{
		anulPoz();
		setResult(10);
		commonFinish();
	}
	
	@Override
	public void onCancel(View view) 
	{
		anulPoz();
		setResult(0);
		commonFinish();
	}

	/**
	 * Starts false and is set true at the end of onCreate; the focus handlers clear it while they
	 * run.
	 */
	boolean enableTextWatchers = false;
	
 	class PromoPriceComp implements Comparator<CPromocja> 
    {
        @Override
        public int compare(CPromocja cp1, CPromocja cp2) 
        {
        	// Math.signum keeps small differences from truncating to 0; a difference of 0.3 yields
        	// 1.
        	return (int)Math.signum( cp1.cenaPromo - cp2.cenaPromo );
        }
    } 
}
