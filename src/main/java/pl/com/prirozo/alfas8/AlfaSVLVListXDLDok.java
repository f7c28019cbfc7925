/*
 * Concrete checkbox list for documents: it pairs an AlfaSDBListXDLDok data list with an adapter
 * created with the preference name "LDokum.Lista". The adapter inflates lplatn_item rows, keeps
 * their views in an AlfaSVTagLXDok holder and connects each checkbox to the inherited
 * checkListener. Binding fills the texts, icon, id, status and amount, then restores the tick from
 * zaznList.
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
// AlfaSVLVListXDLDok
// ************************************************************************************************
public class AlfaSVLVListXDLDok extends AlfaSVLVListXDL {
	//--------------------------
	// createMyDBList
	//--------------------------
	@Override
	protected AlfaSDBList createMyDBList (AlfaSVLV myList) {
		return new AlfaSDBListXDLDok(myList);
	} // *** Koniec createMyDBList ***

	//--------------------------
	// createMyDBListAdapter
	//--------------------------
	@Override
	protected AlfaSDBListAdapterASVLV createMyDBListAdapter (Context context) {
		// Each adapter gets its own newly made data list, bound to this view.
		return new AlfaSDBListAdapterASVLV_XDLDok(context, createMyDBList(this),
																							 this, "LDokum.Lista");
	}

  // *** AlfaSDBListAdapterASVLV_XDLDok ***
  protected class AlfaSDBListAdapterASVLV_XDLDok
      extends AlfaSVLVListXDL.AlfaSDBListAdapterASVLV_XDL {

		public AlfaSDBListAdapterASVLV_XDLDok (Context context, AlfaSDBList _dbList, AlfaSVLV _vList, String prefName) {
			super(context, _dbList, _vList, prefName);
		}

		//-----------------------------------
		// getView_CreateView
		//-----------------------------------
		@Override
    protected View getView_createView (ViewGroup parent) {
			View convertView = LayoutInflater.from(myAct).inflate(R.layout.lplatn_item, parent, false);
			AlfaSVTagLXDok holder = new AlfaSVTagLXDok();
    	TextView v = (TextView)convertView.findViewById(R.id.lplatn_item_text);
    	holder.setText(v);
    	v = (TextView)convertView.findViewById(R.id.lplatn_item_text1);
    	holder.setText1(v);
    	ImageView iv = (ImageView)convertView.findViewById(R.id.lplatn_item_icon);
    	holder.setIcon(iv);
    	CheckBox cb = (CheckBox)convertView.findViewById(R.id.lista_platn_checked);
    	// checkListener is read when each row is created, so a subclass that assigns a new
    	// listener to the field gives that listener to every row created afterwards.
    	cb.setOnCheckedChangeListener(checkListener);
    	holder.setCB(cb);
      convertView.setTag(holder);
      convertView.setOnTouchListener(vList.onTouchWrp); // do obsługi długiego naciśnięcia
      return convertView;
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
			// id0 and status are copied to the tag because the checkbox listeners reach the row
			// only through this tag.
			myTag.setId0(elem.id0);
			myTag.setStatus(elem.status);
			// The amount is stored on the checkbox itself, as a Double, so the listener can add or
			// subtract it.
			myTag.getCB().setTag(Double.valueOf(elem.d0));
			// A recycled row gets this row's checked state, set silently.
			zaznListenerEnable = false;
			// Ticks are kept by id, so a row keeps its tick when it scrolls away and back,
			// whichever view is reused for it.
			myTag.getCB().setChecked(zaznList.contains(new Integer(elem.id0)));
			zaznListenerEnable = true;
		} // *** Koniec bindElem ***

	} // *** Koniec class AlfaSDBListAdapterASVLV_XDLDok ***



  //--------------------------
  // Konstruktor
  //--------------------------
  public AlfaSVLVListXDLDok(Context context, final AttributeSet attrs) {
    super(context, attrs);
  }



} // *** Koniec class AlfaSVLVListXDLDok ***
