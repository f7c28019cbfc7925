/*
 * A sales-history list: each record becomes a five-column row with price, discount percent,
 * discounted price, number and short date. The record itself is the row's tag, for the base
 * class's selection handling.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AlfaSVTLHistSprz extends AlfaSVTL {
	
	/**
	 * These fields hide the base class's height and setHeight, which the base constructor fills
	 * from "HisSprz.Lista.WysokoscMM". The check below reads these copies.
	 */
	int height = (int) Util_Scr.mm2px(10);
	boolean setHeight = false;

	public AlfaSVTLHistSprz(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected String myPrefName() { return "HisSprz.Lista"; }
	
    void addItemToList(int nrPoz, AlfaSVTagLHistSprz hsTag) {
        View row = LayoutInflater.from(myAct).inflate(R.layout.line_tv5, this, false);
        TextView vTV1 =  (TextView) row.findViewById(R.id.tv1);
        TextView vTV2 =  (TextView) row.findViewById(R.id.tv2);
        TextView vTV3 =  (TextView) row.findViewById(R.id.tv3);
        TextView vTV4 =  (TextView) row.findViewById(R.id.tv4);
        TextView vTV5 =  (TextView) row.findViewById(R.id.tv5);
        
        vTV1.setText(Util.FormatKwota(hsTag.cena));
        vTV2.setText(Util.FormatKwota(hsTag.upust));
        // The discount is a percentage. For example, cena 100.00 with upust 15 gives 100 × 0.85 =
        // 85.00, rounded by RoundKwota.
        double poUp = Util.RoundKwota(hsTag.cena  * ((100.0 - hsTag.upust)/100.0));
        vTV3.setText(Util.FormatKwota(poUp));
        vTV4.setText(hsTag.nr);
        vTV5.setText(Util.ShortDateFormat(hsTag.data));

    	addView(row);
    	if (setHeight) {
    		ViewGroup.LayoutParams lp = row.getLayoutParams();
    		lp.height = height;
    		row.setLayoutParams(lp);
    	}
		// The record is the tag, so the touch handling reads it as AlfaSVTagTL for id0 and nrPoz.
		row.setTag(hsTag);
    	row.setOnTouchListener(onTouchWrp);
	}
}
