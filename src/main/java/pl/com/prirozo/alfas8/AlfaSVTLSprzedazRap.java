/*
 * Shows report lines with a basket icon, taking up to three strings per row for the name, quantity
 * and price columns. Rows carry no tag or touch listener.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AlfaSVTLSprzedazRap extends AlfaSVTL {
	int height = (int) Util_Scr.mm2px(10);
	boolean setHeight = false;

	protected Bitmap mIcon;
	
	@Override
	protected String myPrefName(){return "SprzedazRap.Lista";}

	public AlfaSVTLSprzedazRap(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIcon=BitmapFactory.decodeResource(context.getResources(), R.drawable.koszyk4x3);
	}

	
	/**
	 * parts must hold at least one string, since a call with none throws at parts[0]. A missing
	 * second or third part leaves that column empty, e.g. ("A", "5") shows A and 5 with no price.
	 */
	void addItemToList(int nrPoz, String... parts) {
		View row = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line, this, false);
		ImageView vIcon = (ImageView) row.findViewById(R.id.item_icon);
		vIcon.setImageBitmap(mIcon);
		TextView vNazwa = (TextView) row.findViewById(R.id.item_nazwa);
		TextView vIlosc = (TextView) row.findViewById(R.id.item_vg_ilosc);
		TextView vCena = (TextView) row.findViewById(R.id.item_vg_cena);
		
		vNazwa.setText(parts[0]);
		vIlosc.setText(parts.length >= 2 ? parts[1] : "");
		vCena.setText(parts.length >= 3 ? parts[2] : "");

		addView(row);
		if (setHeight) {
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			lp.height = height;
			row.setLayoutParams(lp);
		}
	}	
}
