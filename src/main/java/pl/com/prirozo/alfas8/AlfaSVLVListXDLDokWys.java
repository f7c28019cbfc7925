/*
 * Document list that limits which rows may be ticked and tints rows by document status. It
 * supplies its own data list and an adapter that adjusts each row after the inherited getView. The
 * adapter restores the tick, enables the checkbox only for status 0 or 1 and sets the background
 * colour. The constructor replaces checkListener with one that refuses rows whose status is not 0
 * or 1. It also refuses rows whose status differs from that of the rows already ticked. That
 * status is kept in zaznStatus until the selection is empty or the list is refreshed.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

// ************************************************************************************************
// AlfaSVLVListXDLDokWys
// ************************************************************************************************
public class AlfaSVLVListXDLDokWys extends AlfaSVLVListXDLDok {
  private final static int colStatus0 = Color.parseColor("#FFFFFF"); // biały
  private final static int colStatus1 = Color.parseColor("#FFF4A3"); // żółty (edycja)
  private final static int colStatus2 = Color.parseColor("#CFEEC1"); // zielony
  private final static int colStatus3 = Color.parseColor("#C7DCFF"); // niebieski
  private final static int colStatus5 = Color.parseColor("#F6C4C4"); // czerwony (zarchiwizowany)

	//--------------------------
  // *** AlfaSDBListAdapterASVLV_XDLDokWys ***
  protected class AlfaSDBListAdapterASVLV_XDLDokWys
    extends AlfaSVLVListXDLDok.AlfaSDBListAdapterASVLV_XDLDok {

    public AlfaSDBListAdapterASVLV_XDLDokWys (Context context, AlfaSDBList _dbList, AlfaSVLV _vList, String prefName) {
      super(context, _dbList, _vList, prefName);
    }

    //--------------------------
    // getView
    //--------------------------
    @Override
    public View getView(int position, View _v, ViewGroup parent) {
      View rowView = super.getView(position, _v, parent);
      AlfaSVTagLXDok myTag = (AlfaSVTagLXDok)rowView.getTag();
      // The element is looked up again by position because this method receives only the finished
      // row view.
      AlfaSDBListElemXDL elem =
          (AlfaSDBListElemXDL)dbList.getElem(position);
      int myId0 = myTag.getId0();
      // The tick is set again with the listener off, so it matches zaznList without changing the
      // total.
      zaznListenerEnable = false;
      myTag.getCB().setChecked(zaznList.contains(new Integer(myId0)));
      zaznListenerEnable = true;
      // Rows in other statuses cannot be ticked on screen, and the replacement listener enforces
      // the same rule.
      myTag.getCB().setEnabled((elem.status == 0) || (elem.status == 1));
      // ustalenie koloru tła w zależności od statusu dokumentu
      rowView.setBackgroundColor(getStatusColor(elem.status));
      // Wysokosc na parametr MatchHeight
      Util.SetLayoutParsForViewChildren((ViewGroup)rowView, true, getStatusColor(elem.status));
      return rowView;

    }

  } // *** Koniec class AlfaSDBListAdapterASVLV_XDLDokWys ***

  /**
   * Status shared by every ticked row, or -1 when nothing is ticked; the first accepted tick sets
   * it.
   */
  private int zaznStatus = -1; // uzupełnia się w procesie zaznaczania pozycji

  //--------------------------
  // Konstruktor
  //--------------------------
  public AlfaSVLVListXDLDokWys(Context context, final AttributeSet attrs) {
    super(context, attrs);
    //-----------------------------------
    // Zastępowanie checkListenera
    //-----------------------------------
    checkListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!zaznListenerEnable) // listener zablokowany
          return;
        AlfaSVTagLXDok rowTag =
            (AlfaSVTagLXDok)((View)(buttonView.getParent())).getTag();
        int rowStatus = rowTag.getStatus();
        Integer i = new Integer(rowTag.getId0());
        if (isChecked) { // checkbox wybrany
          // A refused tick is undone with the listener off, so the undo is not counted as an
          // untick and the total does not change.
          if (!((rowStatus == 0) || (rowStatus == 1))) { // status nie pozwala na zaznaczenie
            // Wyłączenie listenera checkBox'a
            zaznListenerEnable = false;
            rowTag.getCB().setChecked(false);
            zaznListenerEnable = true;
            return;
          }
          // Example: after a status 1 row is ticked, zaznStatus is 1, so ticking a status 0 row is
          // undone and the message is shown.
          if ((zaznStatus != -1) && (zaznStatus != rowStatus)) {
            // Wyłączenie listenera checkBox'a
            zaznListenerEnable = false;
            rowTag.getCB().setChecked(false);
            zaznListenerEnable = true;
            // Komunikat
            new AlfaSMessageBox(myAct, null, "Informacja",
                "Wolno oznaczy\u0107 r\u00f3wnocze\u015bnie tylko dokumenty z tym samym statusem",
                AlfaSMessageBox.dlgTypeOk, 0);
            return;
          }
          zaznStatus = rowStatus;
          sumaZazn += (Double)buttonView.getTag();
          zaznList.add(i);
        } else { // checkbox nie jest wybrany
          sumaZazn -= (Double)buttonView.getTag();
          zaznList.remove(i);
          // When the last row is unticked, rows of either allowed status may be ticked again.
          if (zaznList.size() == 0) {
            zaznStatus = -1;
          }
        }
        ((AlfaSActLXDL)myAct).SetSumaZazn(sumaZazn, true);
      }
    }; // *** Koniec checkListener ***
  } // **** Koniec konstruktora ****

  @Override
  protected AlfaSDBList createMyDBList (AlfaSVLV myList) {
    return new AlfaSDBListXDLDokWysDB(myList);
  } // *** Koniec createMyDBList ***

  @Override
  protected AlfaSDBListAdapterASVLV createMyDBListAdapter (Context context) {
    return new AlfaSDBListAdapterASVLV_XDLDokWys(context, createMyDBList(this), this, "LDokum.Lista");
  }

  public int getZaznStatus() {
    return zaznStatus;
  }

  //--------------------------------------------------
  // refreshDBList
  //--------------------------------------------------
  @Override
  protected void refreshDBList() {
    // Reset before the base refresh, which also clears zaznList and the total.
    zaznStatus = -1;
    super.refreshDBList();
  }

  //------------------------------
  // getStatusColor
  //------------------------------
  private int getStatusColor(int status) {
    // Status 0 and any value not listed get the default colour; statuses 3 and 4 share one colour.
    int _color = colStatus0;
    switch (status) {
    case 1: // edycja
      _color = colStatus1;
      break;
    case 2:
      _color = colStatus2;
      break;
    case 3: case 4:
      _color = colStatus3;
      break;
    case 5: // zarchiwizowany
      _color = colStatus5;
      break;
    }
    return _color;
  }

} // *** Koniec class AlfaSVLVListXDLDokWys ***
