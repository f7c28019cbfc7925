/*
 * Concrete checkbox list for payments: it pairs an AlfaSDBListXDLPlatn data list with an adapter
 * created with the preference name "LPlatnosci.Lista". Rows use the same lplatn_item layout and
 * AlfaSVTagLXDok holder as the document list. Each row is stretched to the parent's width, and its
 * checkbox is connected to the inherited checkListener, which keeps the total of the ticked
 * amounts. Binding fills the texts, the shared icon, the id and the amount, then restores the tick
 * from zaznList with the listener off.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

// ************************************************************************************************
// AlfaSVLVListXDLPlatn
// ************************************************************************************************
public class AlfaSVLVListXDLPlatn extends AlfaSVLVListXDL {
	//--------------------------
	// Konstruktor
	//--------------------------
	public AlfaSVLVListXDLPlatn(Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	//--------------------------
	// createMyDBList
	//--------------------------
	@Override
	protected AlfaSDBList createMyDBList (AlfaSVLV myList) {
		return new AlfaSDBListXDLPlatn(myList);
	} // *** Koniec createMyDBList ***

	//--------------------------
	// createMyDBListAdapter
	//--------------------------
	@Override
	protected AlfaSDBListAdapterASVLV createMyDBListAdapter (Context context) {
		// Each adapter gets its own newly made data list, bound to this view.
		return new AlfaSDBListAdapterASVLV_XDLPlatn(context, createMyDBList(this),
																							 this, "LPlatnosci.Lista");
	} // Koniec createMyDBListAdapter ***

  //-----------------------------------
  // AlfaSDBListAdapterASVLV_XDLPlatn
  //-----------------------------------
  class AlfaSDBListAdapterASVLV_XDLPlatn
      extends AlfaSVLVListXDL.AlfaSDBListAdapterASVLV_XDL {

		//-----------------------------------
		// Konstruktor
		//-----------------------------------
		AlfaSDBListAdapterASVLV_XDLPlatn (Context context, AlfaSDBList _dbList,
																	AlfaSVLV _vList, String prefName) {
			super(context, _dbList, _vList, prefName);
		} // *** Koniec Konstruktor ***

		//-----------------------------------
		// getView_CreateView
		//-----------------------------------
		@Override
    protected View getView_createView (ViewGroup parent) {
    	// Wygenerowanie wiersza
      View wiersz = LayoutInflater.from(myAct).inflate(R.layout.lplatn_item, parent, false);
      // Wyciagniecie referencji kafelka
      AlfaSVTagLXDok holder = new AlfaSVTagLXDok();
    	TextView v = (TextView)wiersz.findViewById(R.id.lplatn_item_text);
    	holder.setText(v);
    	v = (TextView)wiersz.findViewById(R.id.lplatn_item_text1);
    	holder.setText1(v);
    	ImageView iv = (ImageView)wiersz.findViewById(R.id.lplatn_item_icon);
    	holder.setIcon(iv);
    	CheckBox cb = (CheckBox)wiersz.findViewById(R.id.lista_platn_checked);
    	// The listener finds the row through its parent view's tag, which is set a few lines
    	// below.
    	cb.setOnCheckedChangeListener(checkListener);
    	holder.setCB(cb);
      wiersz.setTag(holder); // zapamiętanie referencji do wiersza w znaczniku wiersza
      wiersz.setOnTouchListener(vList.onTouchWrp); // do obsługi długiego naciśnięcia
      // Inflating against parent without attaching gives the row layout params of the parent's
      // type; here they are widened so the row fills the list's width.
      ViewGroup.LayoutParams lp = wiersz.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      wiersz.setLayoutParams(lp);
      return wiersz;
		} // *** Koniec getView_CreateView ***

		//-----------------------------
		// getView_bindElem
		//-----------------------------
		@Override
		protected void getView_bindElem (AlfaSVTag _myTag, AlfaSDBListElem _elem) {
			AlfaSVTagLXDok myTag = (AlfaSVTagLXDok)_myTag;
			AlfaSDBListElemXDL elem = (AlfaSDBListElemXDL)_elem;
			myTag.getText().setText(elem.str0);
			myTag.getText1().setText(elem.str1);
			myTag.getIcon().setImageBitmap(mIcon);
			int myId0 = elem.id0;
			// Only id0 goes on the tag, not status, because the inherited listener uses only the
			// id.
			myTag.setId0(myId0);
			// The amount the listener adds to or subtracts from the running total.
			myTag.getCB().setTag(Double.valueOf(elem.d0));
			// The tick is restored with the listener off; otherwise binding a ticked row would add
			// its amount to the total a second time.
			zaznListenerEnable = false;
			myTag.getCB().setChecked(zaznList.contains(new Integer(myId0)));
			zaznListenerEnable = true;
		} // *** Koniec getView_bindElem ***

	} // *** Koniec class AlfaSDBListAdapterASVLV_XDLPlatn ***

}// *** Koniec class AlfaSVLVListXDLPlatn ***
