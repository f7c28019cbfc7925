/*
 * A table-based list that tracks one selected row and turns row gestures into calls on the owning
 * activity. Rows attach onTouchWrp. procRowTouch records the touched row and feeds the event to a
 * GestureDetector, whose onDown copies the row's AlfaSVTagTL id0 and nrPoz into the "touched"
 * fields. A confirmed single tap makes that row current, moves the highlight and calls
 * onListClickBody. A long press, double tap or fling on the already-current row calls
 * onListDoubleClickBody, and on any other row acts as a single tap.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;

public class AlfaSVTL extends TableLayout {

	protected int height;
	protected boolean setHeight = false;

	AlfaSAct myAct;

	/**
	 * -1 in curId0 and curNrPoz means no row is selected. The *Touched fields hold the row under
	 * the last touch-down.
	 */
	protected int curId0 = -1;
	protected int curId0Touched = -1;
	protected int curNrPoz = -1;
	protected int curNrPozTouched = -1;
	protected View vSel = null;
    
	public AlfaSVTL(Context context, AttributeSet attrs) {
		super(context, attrs);
		myAct = (AlfaSAct)context;	

		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myAct);
			// Same height preference scheme as the toolbar: "<prefName>.WysokoscMM", default 10
			// mm. setHeight stays false if parsing fails.
			String hs = sp.getString(myPrefName()+".WysokoscMM", "10");
			int h_mm = Integer.parseInt(hs);
			height = (int) Util_Scr.mm2px(h_mm);
			setHeight = true;
		} catch (Exception e) {}
	}
	
	protected String myPrefName() { return "Lista"; }

	public int getCurId0() {
		return curId0;
	}
	public int getCurNrPoz() {
		return curNrPoz;
	}
	
    void addItemToList(Object c) {
	}

    protected View touchedView = null;

    protected final GestureDetector.SimpleOnGestureListener simpleOnGestWrp = new GestureDetector.SimpleOnGestureListener() {
		public boolean onDown (MotionEvent e) {
	        // Every row given onTouchWrp must carry an AlfaSVTagTL tag, or this cast throws.
	        curId0Touched = ((AlfaSVTagTL)touchedView.getTag()).getId0();
	        curNrPozTouched = ((AlfaSVTagTL)touchedView.getTag()).getNrPoz();
			return true;
		}
		
		public void onLongPress (MotionEvent e) {
            if (curId0Touched == curId0) {
        		myAct.onListDoubleClickBody();
            }
            else {
            	onSingleTapConfirmed(e);
            }
		}
		
		public boolean onDoubleTap(MotionEvent e) {
            if (curId0Touched == curId0) {
        		myAct.onListDoubleClickBody();
            }
            else {
            	onSingleTapConfirmed(e);
            }
	        return true;
		}
		
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (curId0Touched == curId0) {
        		myAct.onListDoubleClickBody();
            }
            else {
            	onSingleTapConfirmed(e2);
            }
	        return true;
		}
		
		// Returning true marks move events as handled, so the row receives the cancel event below.
		public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	        return true;
		}
		
		public boolean onSingleTapConfirmed(MotionEvent e) {
	        // A tap on the row that is already current skips re-highlighting but still reports the
	        // click.
	        if (curId0 != curId0Touched) {
				curId0 = curId0Touched;
		        curNrPoz = curNrPozTouched;
				if (vSel != null) {
					Util.ViewOnTheListSelect(vSel, false);
				}
				vSel = touchedView;
				Util.ViewOnTheListSelect(vSel, true);
			}
			myAct.onListClickBody();
	        return true;
		}
	};

	protected final GestureDetector onGestDetectorWrp = new GestureDetector(simpleOnGestWrp);
	
	/**
	 * touchedView must stay set while the detector runs, because its callbacks read it. The method
	 * is synchronized so the view and the event are handled together.
	 */
	protected synchronized boolean procRowTouch(View v, MotionEvent event) {	
        touchedView = v;
		return onGestDetectorWrp.onTouchEvent(event);
	}
	
	protected final View.OnTouchListener onTouchWrp = new View.OnTouchListener() {
	    public boolean onTouch(View v, MotionEvent event) {
	    	if (procRowTouch(v, event)) {
	    		// Once the detector has consumed an event, a copy marked ACTION_CANCEL goes to the
	    		// row, so the row's own touch handling drops its pressed state.
	    		MotionEvent cancelEvent = MotionEvent.obtain(event); 
	    		cancelEvent.setAction(MotionEvent.ACTION_CANCEL); 
	    		v.onTouchEvent(cancelEvent);	    		
	    		cancelEvent.recycle();
	    		return true;
			}
	    	return false;
	    }
	};	
	
	public void unSelect() {
		curId0 = -1;
        curNrPoz = -1;
		if (vSel != null) {
			Util.ViewOnTheListSelect(vSel, false);
			vSel = null;
		}
	}
	
	/**
	 * Clears the selection state together with the views, so no removed row stays referenced as
	 * selected.
	 */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		curId0 = -1;
        curNrPoz = -1;
		vSel = null;
	}

}
