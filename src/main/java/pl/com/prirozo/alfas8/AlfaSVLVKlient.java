/*
 * A list view of clients. Its adapter binds each row's text and id0 and picks one of two icons
 * from the element's id1. The row font size is read in millimetres from a preference. Unlike the
 * group and category views, this constructor does not call refreshDBList.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class AlfaSVLVKlient extends AlfaSVLV {

	public AlfaSVLVKlient(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigning myAdapter directly does not attach it to the ListView; setListAdapter does
		// both.
		myAdapter = new AlfaSActLKliListAdapter(context, new AlfaSDBListLKli(this), this);		
	}

	class AlfaSActLKliListAdapter extends AlfaSDBListAdapterASVLV {
        private Bitmap mIcon;
        private Bitmap mIconKliMaZam;


	    public AlfaSActLKliListAdapter(Context context, AlfaSDBList _dbList, AlfaSVLV _vList) {
            super(context, _dbList, _vList, "Klient.Lista");
        		        		        		
	        mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.klient5x4);
	        mIconKliMaZam = BitmapFactory.decodeResource(context.getResources(), R.drawable.klientmazam1_5x5);
	    }

		@Override
	    protected void getView_bindElem(AlfaSVTag myTag, AlfaSDBListElem elem) {
    		// The list's elements must be AlfaSDBListElemExtId1, or this cast fails.
    		AlfaSDBListElemExtId1 _elem = (AlfaSDBListElemExtId1)elem;
	    	myTag.getText().setText(_elem.str0);
      	    // An id1 of exactly 1 selects klientmazam1_5x5; any other value shows klient5x4.
      	    myTag.getIcon().setImageBitmap((_elem.id1 == 1) ? mIconKliMaZam : mIcon);
      	    // The row's id0 goes into its tag, where the list's gesture listener reads it on
      	    // touch.
      	    myTag.setId0(_elem.id0);
	    }


		@Override
		protected View getView_createView(ViewGroup parent) {

	   		// The 5 mm default stays when the preference is missing or is not an integer, for
	   		// example "abc", because the parse error is swallowed.
	   		int font_MM = 5;

			// wielkosc czcionki w mm z ustawien, przy bledzie zostaje domyslna
			try {
				String hs = PreferenceManager.getDefaultSharedPreferences(myAct)
						.getString("Klient.Lista.WielkoscCzcionkiMM", "5");
				font_MM = Integer.parseInt(hs);
			} catch (Exception e) {
			}

			View row = super.getView_createView(parent);
				
		    // The base method builds the row, and only its lkli_item_text view gets the new size.
		    TextView tv = (TextView)row.findViewById(R.id.lkli_item_text);
		        
		    tv.setTextSize(TypedValue.COMPLEX_UNIT_MM, font_MM);
		    return row;
		}
		
	}        

}
