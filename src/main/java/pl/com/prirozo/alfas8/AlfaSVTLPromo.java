/*
 * Builds the promotion list. Each row shows a status icon, the promotion name with an optional
 * item name in brackets, and the discount amount in the price column. Row height comes from a
 * preference read once in the constructor, and three icon bitmaps are decoded once and shared by
 * all rows. The shorter addItemToList overloads fill in defaults and call the six-argument one.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AlfaSVTLPromo extends AlfaSVTL {
	int height = (int) Util_Scr.mm2px(10);
	boolean setHeight = false;
	protected Bitmap mIcon;
	protected Bitmap mWydany;
	protected Bitmap mOK;
	
	
	
	@Override
	protected String myPrefName(){return "Promo.Lista";} 

	public AlfaSVTLPromo(Context context, AttributeSet attrs) {
		super(context, attrs);
		try{
			String hs = PreferenceManager.getDefaultSharedPreferences(myAct).getString("LPromocji.Lista.WysokoscMM", "10");
			// A non-integer preference value throws here; the catch keeps the 10 mm default and
			// leaves setHeight false.
			int h = Integer.parseInt(hs);
			height = (int) Util_Scr.mm2px(h);
			setHeight = true;
		}
		catch(Exception e)
		{}
		mIcon=BitmapFactory.decodeResource(context.getResources(), R.drawable.gratis);
		mWydany=BitmapFactory.decodeResource(context.getResources(), R.drawable.green_present2);
		mOK=BitmapFactory.decodeResource(context.getResources(), R.drawable.strzalki_ok_small);
	}
	
	/**
	 * Passes no item name, zero discount and status 0, so the row shows mIcon and 0 in the price
	 * column.
	 */
	void addItemToList(int nrPoz, int idPromo, String nazwaPromo) {
		addItemToList(nrPoz, idPromo, nazwaPromo, "", 0.0d, 0);
	}
	
	void addItemToList(int nrPoz, int idPromo, String nazwaPromo, String nazwaTow, double ilRabatu) {
		addItemToList(nrPoz, idPromo, nazwaPromo, nazwaTow, ilRabatu, 0);
	}
	
	void addItemToList(int nrPoz, int idPromo, String nazwaPromo, String nazwaTow, double ilRabatu, int status ) {

		View row = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line, this, false);
		ImageView vIcon = (ImageView) row.findViewById(R.id.item_icon);
		TextView vNazwa = (TextView) row.findViewById(R.id.item_nazwa);
		TextView vIlosc = (TextView) row.findViewById(R.id.item_vg_ilosc);
		TextView vCena = (TextView) row.findViewById(R.id.item_vg_cena);
		
		// Status 1 shows mOK, 2 shows mWydany, and 0 or any other value shows mIcon.
		switch(status){
		case 0: vIcon.setImageBitmap(mIcon); break;
		case 1: vIcon.setImageBitmap(mOK); break;
		case 2: vIcon.setImageBitmap(mWydany); break;
		default: vIcon.setImageBitmap(mIcon); break;
		}
		
		String s1 = nazwaPromo.toString();
		// An empty item name adds nothing; otherwise e.g. "Summer" and "Juice" give
		// "Summer[Juice]" with no space. A null nazwaTow throws at compareTo.
		if (nazwaTow.compareTo("") != 0){
			s1 += "[" + nazwaTow + "]";
		}
		
		vNazwa.setText(s1);
		vIlosc.setText("");
		vCena.setText(Util.FormatIlosc(ilRabatu));
		if (setHeight) {
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			lp.height = height;
			row.setLayoutParams(lp);
		}

		addView(row);
		if (setHeight) {
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			lp.height = height;
			row.setLayoutParams(lp);
		}

		AlfaSVTagLPromo vTag = new AlfaSVTagLPromo(idPromo);
		row.setTag(vTag);
		row.setOnTouchListener(onTouchWrp);
	}
	
}
