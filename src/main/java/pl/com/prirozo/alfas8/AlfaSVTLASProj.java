/*
 * A project list: each project becomes a table row showing a fixed truck icon, its description and
 * its numeric type. Rows use the base class's touch handling for selection and clicks.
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

public class AlfaSVTLASProj extends AlfaSVTL {
	
	protected Bitmap mLorry;
	
	public AlfaSVTLASProj(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLorry = BitmapFactory.decodeResource(context.getResources(), R.drawable.truck);
	}
	
	protected String myPrefName() { return "ASProj.Lista"; }

    /**
     * Row shows the project's description and type. The tag carries nrPoz for the touch
     * handling in AlfaSVTL.
     */
    void addItemToList(int nrPoz, AS_Proj p) {
        // Inflated with attachToRoot false so the row can be added explicitly and then given the
        // height override and its tag.
        View row = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line, this, false);
        ImageView vIcon = (ImageView)  row.findViewById(R.id.item_icon);
        vIcon.setImageBitmap(mLorry);
        TextView vNazwa = (TextView)   row.findViewById(R.id.item_nazwa);
        TextView vIlosc = (TextView)   row.findViewById(R.id.item_vg_ilosc);
        TextView vCena  = (TextView)   row.findViewById(R.id.item_vg_cena);
        
        vNazwa.setText(p.opis);
        // The quantity field shows the project type number, and the price field is left empty.
        vIlosc.setText(Integer.toString(p.typ));
        vCena .setText("");

    	addView(row);
    	if (setHeight) {
    		ViewGroup.LayoutParams lp = row.getLayoutParams();
    		lp.height = height;
    		row.setLayoutParams(lp);
    	}
        AlfaSVTagTL vTag = new AlfaSVTagTL();
        // id0 and nrPoz are both the list position, so selection tells rows apart by position.
        vTag.setId0(nrPoz);
        vTag.setNrPoz(nrPoz);
        row.setTag(vTag);
        row.setOnTouchListener(onTouchWrp);
	}

}
