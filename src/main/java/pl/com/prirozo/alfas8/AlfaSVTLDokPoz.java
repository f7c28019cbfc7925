/*
 * Lines of a document's item list, one table row per item, plus an optional totals row. Icon
 * bitmaps, row height and the name and quantity/price font sizes in millimetres come from
 * preferences at construction. Each item row shows the name, quantity, net price and net value and
 * takes part in the base class's selection handling through its tag and onTouchWrp.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

public class AlfaSVTLDokPoz extends AlfaSVTL {
	
	protected Bitmap mIcon;
	protected Bitmap mIconPromo;
	/**
	 * These fields hide the base class's height and setHeight. They get their initializers only
	 * after super() returns, so the constructor below must read the preference again.
	 */
	int height = (int) Util_Scr.mm2px(10);
	boolean setHeight = false;
	int wysNazwaMM = 3;
	int wysIloscCenaMM = 4;
	float wysNazwaPX = Util_Scr.mm2px(wysNazwaMM);
	float wysIloscCenaPX = Util_Scr.mm2px(wysIloscCenaMM);
	
	public AlfaSVTLDokPoz(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myAct);
			// The key matches myPrefName()+".WysokoscMM", so this repeats the base constructor's
			// read for the hiding fields.
			String hs = sp.getString("LPozycji.Lista.WysokoscMM", "10");
			int h_mm = Integer.parseInt(hs);
			height = (int) Util_Scr.mm2px(h_mm);
			setHeight = true;
		} catch (Exception e) {}

		mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.koszyk5x4);
		mIconPromo = BitmapFactory.decodeResource(context.getResources(), R.drawable.green_present2);
		
		// These two reads are outside the try, so a non-numeric stored font size makes the
		// constructor throw NumberFormatException.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myAct);
		String hs = sp.getString("LPozycji.Lista.WielkoscCzcionkiNazwaMM", "3");
		wysNazwaMM = Integer.parseInt(hs);
		wysNazwaPX = Util_Scr.mm2px(wysNazwaMM);
		
		wysIloscCenaMM = Integer.parseInt(sp.getString("LPozycji.Lista.WielkoscCzcionkiIloscCenaMM", "4"));
		wysIloscCenaPX = Util_Scr.mm2px(wysIloscCenaMM);
	}
	
	protected String myPrefName() { return "LPozycji.Lista"; }

    void addItemToList(int nrPoz, AS_DokPozHandl poz) {
        View row = LayoutInflater.from(myAct).inflate(R.layout.dok_poz_line, this, false);
        ImageView vIcon =  (ImageView) row.findViewById(R.id.item_icon);
        TextView vNazwa =  (TextView)  row.findViewById(R.id.item_nazwa);
        TextView vIlosc =  (TextView)  row.findViewById(R.id.item_vg_ilosc);
        TextView vCena  =  (TextView)  row.findViewById(R.id.item_vg_cena);
        TextView vWart  =  (TextView)  row.findViewById(R.id.item_vg_wart);
        
        // An item with any gratis quantity gets the promotion icon. Other rows keep the icon from
        // the layout.
        if (poz.gratis > 0) {
            vIcon.setImageBitmap(mIconPromo);
        }
        
		vNazwa.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysNazwaMM);
		String s1; 
        // When configuration entry POZ_LIST_GRATIS_SHOW_OPIS_IN_NAZWA equals 1, the name is built
        // with the gratis amount.
        if (AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.POZ_LIST_GRATIS_SHOW_OPIS_IN_NAZWA) == 1) {
        	s1 = poz.getNazwaTow(poz.gratis);
        }
        else {
        	s1 = poz.getNazwaTow();
        }
        vNazwa.setText(s1);
        vIlosc.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
        vIlosc.setText(Util.FormatIlosc(poz.ilosc));
        vCena.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
        vCena.setText(Util.FormatKwota(poz.cena_netto_dok));
        vWart.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
        String s3;
        try {
        	// Value = PozWartoscNetto with the net price, VAT rate and quantity, with the two
        	// middle arguments set to 0. An item with no document is valued as type "ZA".
        	s3 = Util.FormatKwota(Util_Dok.PozWartoscNetto(poz.cena_netto_dok, 0, 0, poz.getStawkaVAT(), poz.getIlosc(), poz.myDok == null ? "ZA" : poz.myDok.typ));
        }
        catch (AlfaSException e) {
        	// The row is still added, showing "???", and the error text appears as a toast.
        	s3 = "???";
        	Util.displayToast(e.sBlad);
        }
        vWart.setText(s3);

    	if (setHeight) {
    		ViewGroup.LayoutParams lp = row.getLayoutParams();
    		lp.height = height;
    		row.setLayoutParams(lp);
    	}

    	addView(row);
        // The touch handling reads this tag as AlfaSVTagTL.
        AlfaSVTagLPoz vTag = new AlfaSVTagLPoz(nrPoz, poz);
        row.setTag(vTag);
        row.setOnTouchListener(onTouchWrp);
	}
    
    /**
     * Appends a 2-pixel black separator and then a totals row with the item count and the net and
     * gross sums. Neither gets a tag or touch listener, so tapping them never changes the
     * selection.
     */
    public void addWierszPodsumowanie(int lPoz, double netto, double brutto) {
		View row = new TextView(AlfaS.ctx);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 2);
		row.setBackgroundColor(Color.BLACK);
		row.setLayoutParams(lp);
		addView(row);

    	row = LayoutInflater.from(myAct).inflate(R.layout.dok_poz_line_podsum, this, false);
		TextView vLp  = (TextView) row.findViewById(R.id.lp);
		TextView vNetto = (TextView) row.findViewById(R.id.netto);
		TextView vBrutto = (TextView) row.findViewById(R.id.brutto);	
    	if (setHeight) {
    		ViewGroup.LayoutParams vg_lp = row.getLayoutParams();
    		vg_lp.height = height;
    		row.setLayoutParams(vg_lp);
    	}
		vLp.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysNazwaMM);
		vNetto.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
		vBrutto.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
		vNetto.setTextColor (Color.rgb( 34, 139,  34));
		vBrutto.setTextColor(Color.rgb( 34, 139,  34));
		vLp.setText("Lpoz.: "+Integer.toString(lPoz));
		vNetto.setText("netto: "+Util.FormatKwota(netto));
		vBrutto.setText("brutto: "+Util.FormatKwota(brutto));
		addView(row);
    }

}
