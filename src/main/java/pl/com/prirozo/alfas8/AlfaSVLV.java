package pl.com.prirozo.alfas8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that tracks the selected row by its id0 in curId0. Rows carry onTouchWrp, and gestures
 * on a row decide between selecting it and activating it.
 */
public class AlfaSVLV extends ListView {
	
    protected int stdIconId = R.drawable.koszyk5x4; 

	/**
	 * -1 means no row is selected.
	 */
	protected int curId0 = -1;
	protected int curId0Touched = -1;
    
    protected View vSel = null;
    protected View touchedView = null;

	
    
    protected final GestureDetector.SimpleOnGestureListener simpleOnGestWrp = new GestureDetector.SimpleOnGestureListener() {
		
		@Override
		public boolean onDown(MotionEvent e) {
			// touchedView is set in procRowTouch before the detector runs, so it is the row under
			// the finger.
			curId0Touched = ((AlfaSVTag)touchedView.getTag()).getId0();
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			// Long press, double tap or fling on the already selected row activates it; on any
			// other row it only selects it.
			if (curId0Touched == curId0)
				myAct.onListDoubleClickBody();
			else
				onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (curId0Touched == curId0)
				myAct.onListDoubleClickBody();
			else
				onSingleTapConfirmed(e);
			return true;
    	}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (curId0Touched == curId0)
				myAct.onListDoubleClickBody();
			else
				onSingleTapConfirmed(e2);
			return true;
			
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,	float distanceX, float distanceY) {
			return true;
			
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Tapping the selected row again keeps the highlight, but onListClickBody is still
			// called.
			if (curId0 != curId0Touched) {
				curId0 = curId0Touched;
				// deselect starej pozycji
				if (vSel != null)
					Util.ViewOnTheListSelect(vSel, false);
				
				// zapamietanie i select nowej pozycji
				vSel = touchedView;
				Util.ViewOnTheListSelect(vSel, true);
			}
			
			myAct.onListClickBody();

			return true;
		}
	};
	
   protected final GestureDetector onGestDetectorWrp = new GestureDetector(simpleOnGestWrp);   
   
   protected final OnTouchListener onTouchWrp = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (procRowTouch(v, event)) {
				   // When the detector consumes the event, the row gets a CANCEL copy so it drops
				   // its own pressed handling.
				   MotionEvent cancelEvent = MotionEvent.obtain(event);
				   cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				   v.onTouchEvent(cancelEvent);
				   cancelEvent.recycle();
				return true;
			} else
				return false;
		}
	};
	
   AlfaSDBListAdapterASVLV myAdapter;
   AlfaSAct myAct;

   
   public AlfaSVLV(Context context, AttributeSet attrs )  {
       super(context, attrs);
       myAct = (AlfaSAct) context;
   }
   


   public void setListAdapter(AlfaSDBListAdapterASVLV _mAdapter) {
	   myAdapter = _mAdapter;
       setAdapter(myAdapter);
   }
   
   public void setIconId(int iconId) {
	     stdIconId = iconId;
	     myAdapter.createIcon();
   }


   public int getId0() {
	   return(curId0);
   }

   public int getCount() {
	   return myAdapter.getCount();
   }
   
	protected synchronized boolean procRowTouch(View v, MotionEvent event) {
		// Must be set before the detector runs, because the gesture callbacks read it.
		touchedView = v;
		return onGestDetectorWrp.onTouchEvent(event);
	}



	protected void refreshDBList() {
		if (myAdapter != null) {
			if (myAdapter.dbList != null) {
				// Reloading clears the selection, since row views may be reused for other items.
				curId0 = -1;
				vSel = null;
				myAdapter.dbList.OpenList();
			}
		}
	}
	

	// *****************
	// obsluga listy
	// *****************


	// Flaga do bezpiecznego zatrzymywania scrollAndSelectItemThreada
	// bez dziwacznych wyjatkow typu ThreadDeath
	private boolean stopFlag = false;

	/**
	 * 's' sets the flag and returns true, 'g' returns it, and any other code returns false. It is
	 * synchronized so the worker thread sees the UI thread's write.
	 */
	public synchronized boolean setOrGetStopFlag4scrollAndSelectItemThread(char oper, boolean val) {
		if (oper == 's') {
			// set
			stopFlag = val;
			return(true);
		} else if (oper == 'g') {
			// get
			return(stopFlag);
		}
		
		return(false);
	}

	
    private Thread scrollAndSelectItemThread = null;
    private int scrollAndSelectItemId0 = -1;
    
    
	public int scrollAndSelectItem(int _id0) {
		return(scrollAndSelectItem(_id0, true));
	}

	
	public int scrollAndSelectItem(int _id0
											  , boolean repeatTryingUntilAvailable) {
		
		// The current target: a worker selects its row only while this field still holds it.
		scrollAndSelectItemId0 = _id0;

		createScrollAndSelectItemThread(_id0);
        if (scrollAndSelectItemThread != null) {
        	scrollAndSelectItemThread.start();
        	return 0;
        }
        else
        	return(-1);
	}

	
	
	private int createScrollAndSelectItemThread(final int _id0) { 
		
		// Only one search thread at a time: the previous one is asked to stop first, then the
		// flag is cleared for the new one.
		if (scrollAndSelectItemThread != null) {
			requestCurrentScrollAndSelectItemThreadToStop();
			scrollAndSelectItemThread = null;	
			setOrGetStopFlag4scrollAndSelectItemThread('s', false);
		}
		
		scrollAndSelectItemThread = new Thread(new Runnable(){
			@Override
			public void run() {
		        AlfaSDBList dbList;
                boolean itemFound = false;
                
                dbList = myAdapter.dbList;
                
                // Polls every 100 ms until the item is found, loading ends, a stop is requested,
                // or the thread is interrupted.
                while (true) {		// czekanie az wczyta sie nowa zawartosc listy
					for (int i = 0; i < dbList.mListlen; i++) {
						
						AlfaSDBListElem dblist_elem = dbList.getElem(i);
			        	
			            if (dblist_elem.id0 == _id0) {
			                itemFound = true;
			            	final int selTo = i;
			            	// uwaga: out of this thread, move UI stuf away to runOnUiThread();
			            	myAct.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
					            	// curId0 and the scroll are set on the UI thread, and only while
					            	// this search's row is still the target, so an older search
					            	// cannot select a newer one's row.
					            	if (scrollAndSelectItemId0 != _id0) return;
					            	curId0 = _id0;
					            	setSelectionFromTop(selTo, 0);
								}
							});
			            	break;
			            }
			        }
					
					if (itemFound) { 
						// znaleziono element, wychodzimy z petli:
						break;	
					}
					
					// nie znaleziono elementu pozycji (id0 == _id0):
					
					if (!myAdapter.dbList.listIsLoading())
						// lista nie jest aktualnie wczytywana ale nie znaleziono
						// szukanego elementu - wyjdz
						break;

					// czy zadano zakonczenie:
					if (setOrGetStopFlag4scrollAndSelectItemThread('g', false))
						break;
					
					// (nie znaleziono elementu pozycji (id0 == _id0) i lista 
					// jest aktualnie wczytywana)
					// poczekaj i szukaj dalej.
					try {	
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// przerwane - wychodzimy z petli:
						break;
					}
                } // while (true) { // czekanie az wczyta sie nowa zawartosc listy	
			}
			});
		
		return(0);
	}
	
	
	/**
	 * Waits at most 10 x 100 ms for the thread to end.
	 */
	private boolean requestCurrentScrollAndSelectItemThreadToStop() {
		// zwraca true gdy watek nie istnial lub zakonczyl sie,
		// zwraca false gdy watek wciaz dziala
		if (scrollAndSelectItemThread == null) return(true);
		
		setOrGetStopFlag4scrollAndSelectItemThread('s', true);
		for (int i = 0; i < 10; i++) {
			if (!scrollAndSelectItemThread.isAlive()) {
				scrollAndSelectItemThread = null;
				return(true);
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}  	
		}
		return(false);
	}
	
	
	
	protected void dbListContentChanged() {
	   	if (myAdapter != null)
	   			myAdapter.notifyDataSetChanged();
    }
	
}
