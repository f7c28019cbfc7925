/*
 * Builds the same rows as the CKurs list but for a report: a truck icon, the kodKursu, blank
 * quantity and price columns, and an AlfaSVTagLKursRap tag holding idKursu.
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

public class AlfaSVTLKursyRap extends AlfaSVTL {

	@Override
	protected String myPrefName() {
		return "KursyRap.Lista";
	}

	protected Bitmap mLorry;

	public AlfaSVTLKursyRap(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One decoded bitmap is shared by all rows.
		mLorry = BitmapFactory.decodeResource(context.getResources(), R.drawable.truck);
	}

	void addItemToList(int nrPoz, CKurs ck) {
		View row = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line, this, false);
		ImageView vIcon = (ImageView) row.findViewById(R.id.item_icon);
		vIcon.setImageBitmap(mLorry);
		TextView vNazwa = (TextView) row.findViewById(R.id.item_nazwa);
		TextView vIlosc = (TextView) row.findViewById(R.id.item_vg_ilosc);
		TextView vCena = (TextView) row.findViewById(R.id.item_vg_cena);
		vNazwa.setText(ck.kodKursu);
		vIlosc.setText("");
		vCena.setText("");
		addView(row);
		// Height is applied to every row with no setHeight check. height is not declared in this
		// class, so it is the inherited field.
		ViewGroup.LayoutParams lp = row.getLayoutParams();
		lp.height = height;
		row.setLayoutParams(lp);
		AlfaSVTagLKursRap vTag = new AlfaSVTagLKursRap(ck.idKursu);
		row.setTag(vTag);
		row.setOnTouchListener(onTouchWrp);
	}
}
