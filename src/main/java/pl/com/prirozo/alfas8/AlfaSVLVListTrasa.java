/*
 * A list view of route entries. Its adapter picks one icon at construction from the base adapter's
 * row-height settings. It replaces getView with its own: new rows are inflated with a holder tag
 * and the list's shared touch listener, and every row is then bound to its element, marked as
 * selected or not and sized.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AlfaSVLVListTrasa extends AlfaSVLV {

	public AlfaSVLVListTrasa(Context context, AttributeSet attrs) {
		super(context, attrs);
		
   	myAdapter = new AlfaSActLTrasaListAdapter(context, new AlfaSDBListLTrasa(this), this);
       
      refreshDBList();
	}

	private class AlfaSActLTrasaListAdapter extends AlfaSDBListAdapterASVLV {
	    public AlfaSActLTrasaListAdapter(Context context, AlfaSDBList _dbList, AlfaSVLV _vList) {
	        super(context, _dbList, _vList, "Trasa.Lista");
	        
	        // setHeight and h_mm come from the base adapter. Example: with height setting on and
	        // h_mm 8, chlopek_green is used; at 10 or more, or with setHeight off, koszyk5x4 is
	        // used.
	        if (setHeight && (h_mm < 10)) {
	        	mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.chlopek_green);
	        } else {
            	mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.koszyk5x4);
	        }	
	    }

	     @Override
	     public View getView(int position, View convertView, ViewGroup parent) {
	    	 
	    	AlfaSVTag holder;
	        if (convertView == null) {
	            // Inflation, the tag and the touch listener are set up only for new rows. Recycled
	            // rows keep them.
	            convertView = LayoutInflater.from(myAct).inflate(R.layout.lkli_item, parent, false);
	            holder = new AlfaSVTag(); 
	            holder.setText((TextView) convertView.findViewById(R.id.lkli_item_text));
	            holder.setIcon((ImageView) convertView.findViewById(R.id.lkli_item_icon));
	            convertView.setTag(holder);
	            // onTouchWrp passes row touches to the list's gesture detector, which reads id0
	            // from this tag.
	            convertView.setOnTouchListener(vList.onTouchWrp);
	        } else {
	            holder = (AlfaSVTag) convertView.getTag();
	        }

        	AlfaSDBListElem elem = dbList.getElem(position);
        	// Selection is reapplied on every bind because a recycled view may still show another
        	// row's highlight.
        	Util.ViewOnTheListSelect(convertView, elem.id0 == curId0);

     	    holder.getText().setText(elem.str0);
     	    holder.getIcon().setImageBitmap(mIcon);
     	    holder.setId0(elem.id0);

        	// The height is reapplied on each call, after binding.
        	getView_setHeight(convertView);

	        return convertView;
	    }
	}

}
