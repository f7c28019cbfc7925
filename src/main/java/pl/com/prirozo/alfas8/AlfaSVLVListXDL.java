/*
 * Abstract list view whose rows carry checkboxes whose ticks are totalled. Subclasses supply the
 * data list and adapter. The constructor builds the adapter, then loads the data. checkListener
 * keeps zaznList, the ids of ticked rows, and sumaZazn, the sum of the amounts stored on the
 * ticked checkboxes, and passes the total to the owning activity. Adapters restore ticks while
 * binding with zaznListenerEnable off, so only user clicks change the selection.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;

// ************************************************************************************************
// AlfaSVLVListXDL
// ************************************************************************************************
public abstract class AlfaSVLVListXDL extends AlfaSVLV {
	//----------------------
	int wysNazwaMM = 3;

  //------------
  protected abstract AlfaSDBList createMyDBList (AlfaSVLV myList);

  protected abstract AlfaSDBListAdapterASVLV createMyDBListAdapter (Context context);

  // *** AlfaSDBListAdapterASVLV_XDL ***
  protected abstract class AlfaSDBListAdapterASVLV_XDL
      extends AlfaSDBListAdapterASVLV {

		public AlfaSDBListAdapterASVLV_XDL (Context context, AlfaSDBList _dbList, AlfaSVLV _vList, String prefName) {
			super(context, _dbList, _vList, prefName);
		}

		//-----------------------------
		// createIcon
		//-----------------------------
		@Override
		public void createIcon() {
			// One bitmap shared by the rows; the subclass binders put mIcon into each row's image
			// view.
			mIcon = BitmapFactory.decodeResource(AlfaS.ctx.getResources(),
																			     R.drawable.dokumenty2_6x6);
		}

		//-----------------------------
		// getView
		//-----------------------------
		@Override
		protected abstract View getView_createView (ViewGroup parent);

		@Override
		protected abstract void getView_bindElem (AlfaSVTag _myTag, AlfaSDBListElem _elem);

	} // *** Koniec class AlfaSDBListAdapterASVLV_XDL ***
  //------------
  double sumaZazn = 0;
  public boolean zaznListenerEnable = true;
  protected ArrayList<Integer> zaznList = new ArrayList<Integer>();

  //--------------------------
  // Konstruktor
  //--------------------------
  public AlfaSVLVListXDL(Context context, final AttributeSet attrs) {
    super(context, attrs);
    // The subclass implementations of this hook also create the data list, by calling
    // createMyDBList with this view.
    myAdapter = createMyDBListAdapter(context);
    refreshDBList();
  }

  //--------------------------------------------------
  // refreshDBList
  //--------------------------------------------------
  @Override
  protected void refreshDBList() {
    // A reload always starts with no ticked ids and a zero total, so ids from the earlier data do
    // not stay selected.
    sumaZazn = 0;
    zaznList.clear();
    zaznListenerEnable = true;
    super.refreshDBList();
  }

  //--------------------------------------------------------------------
  // Zmiana stanu checkboxa
  //      Zmiana sumy zaznaczonych pozycji
  //--------------------------------------------------------------------
  CompoundButton.OnCheckedChangeListener checkListener =
      new CompoundButton.OnCheckedChangeListener() {
    //-------------------------------------------------------------------
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Binders turn this flag off while they set ticks in code; without the guard, each bind of a
      // ticked row would add its amount again.
      if (!zaznListenerEnable) // listener zablokowany
        return;
      // The row tag is read from the checkbox's direct parent, so the checkbox must sit directly
      // in the view that holds the tag.
      AlfaSVTagLXDok rowTag =
          (AlfaSVTagLXDok)((View)(buttonView.getParent())).getTag();
      Integer i = new Integer(rowTag.getId0());
      if (isChecked) { // checkbox wybrany
        // The checkbox tag holds the row amount as a Double, set while binding; e.g. ticking rows
        // of 10.0 and 2.5 gives 12.5, and unticking the first leaves 2.5.
        sumaZazn += (Double)buttonView.getTag();
        zaznList.add(i);
      } else { // checkbox nie jest wybrany
        sumaZazn -= (Double)buttonView.getTag();
        zaznList.remove(i);
      }
      ((AlfaSActLXDL)myAct).SetSumaZazn(sumaZazn, true);
    }
  }; // *** Koniec checkListener ***
  //--------------------------------------------------------------------

} // *** Koniec class AlfaSVLVListXDL ***
