/*
 * Shows each CKurs as a row with a truck icon and its kodKursu, leaving the quantity and price
 * columns blank. The row tag carries idKursu, so touch handling through the inherited onTouchWrp
 * can tell rows apart.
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

public class AlfaSVTLKursy extends AlfaSVTL {
	int height = (int) Util_Scr.mm2px(10);
	boolean setHeight = false;

	@Override
	protected String myPrefName() {
		return "Kursy.Lista";
	}

	protected Bitmap mLorry;

	public AlfaSVTLKursy(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Decoded once here and shared by every row's ImageView instead of being decoded per row.
		mLorry = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.truck);
	}

	void addItemToList(int nrPoz, CKurs ck) {
		View row = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line,
				this, false);
		ImageView vIcon = (ImageView) row.findViewById(R.id.item_icon);
		vIcon.setImageBitmap(mLorry);
		TextView vNazwa = (TextView) row.findViewById(R.id.item_nazwa);
		TextView vIlosc = (TextView) row.findViewById(R.id.item_vg_ilosc);
		TextView vCena = (TextView) row.findViewById(R.id.item_vg_cena);
		vNazwa.setText(ck.kodKursu);
		vIlosc.setText("");
		vCena.setText("");
		addView(row);
		if (setHeight) {
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			lp.height = height;
			row.setLayoutParams(lp);
		}
		// The tag is how a touched row maps back to its CKurs, through idKursu.
		AlfaSVTagLKurs vTag = new AlfaSVTagLKurs(ck.idKursu);
		row.setTag(vTag);
		row.setOnTouchListener(onTouchWrp);
	}
}
