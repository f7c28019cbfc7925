/*
 * Shows a list of text rows for picking one entry, then finishes with the picked entry's id as the
 * result code, or -1 on cancel or back. A subclass sets the layout and fills itemNum and itemTab
 * before calling onCreate here, which inflates one row per entry and tags each row with its id.
 * Row touches go through procRowTouchChgImg into a GestureDetector. Its listener moves the
 * highlight on a single tap and calls onOK on a double tap or long press of the row already
 * selected. curItem and curVSelected hold the current choice for every path.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AlfaSActChoiceImg extends AlfaSAct{
	protected int itemNum;	
	protected String sMonit=" Wybierz ";
    protected choiceImgItemDef[] itemTab;
    protected int curItem=-1;
	    
    private TextView vMonit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		vMonit=(TextView)findViewById(R.id.t_monit);
		if(vMonit!=null) {
			vMonit.setText(sMonit);
		}
		
		// Runs after the subclass has set the layout and sMonit, so findViewById on item_group
		// finds the subclass's layout and itemTab is already filled.
		createItems();
    }
	
	protected int getCurItem() {
		return curItem;
	}
	/**
	 * If no row was picked, curItem is still -1, so OK returns the same code as cancel.
	 */
	public void onOK(View view) {
		setResult(getCurItem());
		finish();
	}
	@Override
	public void onCancel(View view) {
		setResult(-1);
		finish();
	}
	@Override
	public void onBackPressed() {
		// Back gives -1 like "Anuluj"; RESULT_CANCELED (0) would be item 0.
		onCancel(null);
	}
	
	View curVSelected=null;
	public class choiceImgItemDef {
		int id=-1;
		String s="";
		boolean enabled=true;
		boolean initChecked=false;

		choiceImgItemDef() {}
	}
	
	public void createItems() {
		ViewGroup vg=(ViewGroup) findViewById(R.id.item_group);
		for(int i=0;i<itemNum;i++) {
			View cv=LayoutInflater.from(AlfaS.ctx).inflate(R.layout.choice_image_item, vg, false);
    	    ViewGroup.LayoutParams lp = cv.getLayoutParams();

    	    TextView t=(TextView) cv.findViewById(R.id.choice_image_item_text);
    	    t.setText(itemTab[i].s);
    	    vg.addView(cv, i, lp);
    	    // INVISIBLE keeps the row's space, so row positions in item_group still match itemTab
    	    // indexes.
    	    if(!itemTab[i].enabled) cv.setVisibility(View.INVISIBLE);
    	    
    	    cv.setTag(itemTab[i].id);
    	    cv.setOnTouchListener(onTouchWrpChgImg);
    	    
    	    if(itemTab[i].initChecked) {
    	    	curItem=i; 
    	        Util.ViewOnTheListSelect(cv, true);
    	        curVSelected=cv;
    	    }
    	    	
		}
	}

	protected final GestureDetector.SimpleOnGestureListener simpleOnGestWrpChgImg = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Records which row the gesture began on; returning true lets the detector go on to
			// report taps, double taps and long presses.
			idTouchedView=(Integer) touchedView.getTag();
			return true;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			// A long press on the row already selected confirms it; on any other row it only
			// selects that row.
			if(curItem==idTouchedView) onOK(null);
			else {
				onSingleTapConfirmed(e);
			}
		}
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(curItem==idTouchedView) onOK(null);
			else {
				onSingleTapConfirmed(e);
			}
			return true;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return true;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Tapping the row already selected changes nothing; otherwise the old highlight is
			// cleared before the new row is marked.
			if(curItem!=idTouchedView) {
				if(curItem!=-1) {
					Util.ViewOnTheListSelect(curVSelected, false);
				}
				curItem=idTouchedView;
				curVSelected=touchedView;
    	        Util.ViewOnTheListSelect(curVSelected, true);
			}
			return true;
		}
	};
	protected final GestureDetector onGestDetectorWrpChgImg = new GestureDetector(simpleOnGestWrpChgImg);

	protected View touchedView = null;
	int idTouchedView=-1;
	protected final View.OnTouchListener onTouchWrpChgImg = new View.OnTouchListener()	{
		@Override
		public boolean onTouch(View v, MotionEvent event)	{
			if (procRowTouchChgImg(v, event))	{
				// consumed by the gesture detector: cancel the view's own touch handling
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				v.onTouchEvent(cancelEvent);
				return true;
			}
			else return false;
		}
	};
	protected synchronized boolean procRowTouchChgImg(View v, MotionEvent event)	{
		// touchedView must be set before the detector runs, because its callbacks read the tag
		// from it.
		touchedView = v;
		return onGestDetectorWrpChgImg.onTouchEvent(event);
	}
	protected void onSelectItem(View v) {
		// Same selection rules as a confirmed single tap, but for a row passed in directly.
		Integer i=(Integer) v.getTag();
		if(i==curItem) return;
		if(curItem!=-1) Util.ViewOnTheListSelect(curVSelected, false);
		curItem=i;
		curVSelected=v;
        Util.ViewOnTheListSelect(curVSelected, true);
	}


}
