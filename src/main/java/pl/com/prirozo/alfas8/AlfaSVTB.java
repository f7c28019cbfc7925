/*
 * A horizontal toolbar built from a table of item definitions. The constructor reads a height
 * preference, then calls initItemsTab, which subclasses override to fill itemNum and itemTab, and
 * then createItems, which turns each definition into a button, image button or one-, two- or
 * three-line text view. Each created view carries its item id as both id and tag. A tap on any
 * item goes to the owning activity's ToolbarItemOnClick with that id.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlfaSVTB extends LinearLayout {

	/**
	 * Values for ToolbarItemDefBut.typ; createItems picks the view kind from them and skips items
	 * with any other value.
	 */
	public static final int ToolbarItemButTypText = 0;
	public static final int ToolbarItemButTypImg  = 1;	
	public static final int ToolbarItemText       = 2;
	public static final int ToolbarItemDoubleText = 3;
	public static final int ToolbarItemTripleText = 4;
	
	/**
	 * Toolbar height in pixels from the "<prefName>.WysokoscMM" preference; setHeight is true only
	 * when that preference parsed.
	 */
	protected int height;
	protected boolean setHeight = false;

	/**
	 * One toolbar item definition. createItems uses id, tekst, tekst2, tekst3, typ, enabled and
	 * imgRes.
	 */
	public class ToolbarItemDefBut {		
    	int id;
    	String tekst;
    	String tekst2;
    	String tekst3;
		int typ;
		boolean enabled;  
		int imgRes;
		int gravity;
		int color;
		int color2;
		int color3;
		ToolbarItemDefBut(int _id, String _tekst, int _typ, boolean _enabled, int _imgRes, int _gravity) {
			id = _id;
			tekst = _tekst;			
			typ = _typ;
			enabled = _enabled;
			imgRes = _imgRes;
			gravity = _gravity;
			// tekst2 gets a non-empty placeholder, so a two-line item whose second text was never
			// set still shows something.
			tekst2 = "undef;";
		}
		public void setColor(int _color) {
			color = _color;			
		}
		public void setColor2(int _color2) {
			color2 = _color2;			
		}
		public void setColor3(int _color3) {
			color3 = _color3;			
		}
		public void setTekst2(String _tekst2) {
			tekst2 = _tekst2;			
		}
		public void setTekst3(String _tekst3) {
			tekst3 = _tekst3;			
		}
	}
	
    AlfaSAct myAct;

    protected int itemNum;
    protected ToolbarItemDefBut[] itemTab;
    
	public AlfaSVTB(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting Context must be an AlfaSAct; any other context makes this cast throw.
		myAct = (AlfaSAct)context;
		
		// With the default "10" the height is mm2px(10). A non-numeric stored value throws inside
		// the try, so height stays 0 and setHeight stays false.
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myAct);
			String hs = sp.getString(myPrefName()+".WysokoscMM", "10");
			int h_mm = Integer.parseInt(hs);
			height = (int) Util_Scr.mm2px(h_mm);
			setHeight = true;
		} catch (Exception e) {}
		
		// initItemsTab must run before createItems, which reads itemNum and itemTab. Both run
		// during the superclass constructor, so overrides see subclass fields before their
		// initializers run.
		initItemsTab();
		createItems();
	}
	
	/**
	 * Subclasses override this to read their own preference keys.
	 */
	protected String myPrefName() { 
		return "Toolbar"; 
	}
	
	void addItemToList(Object c) {
	}

    /**
     * Hook for subclasses. Left empty, itemNum stays 0 and no items are created.
     */
    protected void initItemsTab() {
	}
	
	/**
	 * Builds child views in itemTab order and inserts each at position i. Button and text sizes
	 * come from dimension resources, so the sizes are in pixels.
	 */
	protected void createItems() {
		int bSize;
		int tSize;
		Resources myRes = myAct.getResources();
		bSize = myRes.getDimensionPixelSize(R.dimen.scr_button_size_normal_panel);
		tSize = myRes.getDimensionPixelSize(R.dimen.scr_text_size_normal);
		// These layout-param objects are shared by every item of the same kind, so a change to
		// one, such as the weight below, applies to all of them.
		LinearLayout.LayoutParams lpIB = new LinearLayout.LayoutParams(bSize, bSize); 
		LinearLayout.LayoutParams lpB  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lpTV = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lpDTV = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lpDTVchild = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
	    LinearLayout.LayoutParams lp;
		View v; 
	    for (int i=0; i<itemNum; i++) {
	    	switch (itemTab[i].typ) {
		    	case ToolbarItemButTypText: {
		    		Button button = new Button(myAct);
					v = button;
					button.setText(itemTab[i].tekst);
			    	button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			    	lp = lpB;
		    		break;
		    	}
		    	case ToolbarItemButTypImg: {
		    		ImageButton button = new ImageButton(myAct);
					v = button;
					button.setImageResource(itemTab[i].imgRes);
					button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			    	lp = lpIB;
		    		break;
		    	}
		    	case ToolbarItemText: {
		    		TextView view = new TextView(myAct);
					v = view;
			    	view.setText(itemTab[i].tekst);
			    	view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			    	lp = lpTV;
		    		break;
		    	}
		    	case ToolbarItemDoubleText: {
		    		TextView tv;
		    		LinearLayout layout = new LinearLayout(myAct);
		    		v = layout;
		    		layout.setOrientation(LinearLayout.VERTICAL);
		    		tv = new TextView(myAct);
		    		tv.setText(itemTab[i].tekst);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		    		// Child ids 1, 2 and 3 let callers find each line of a multi-line item with
		    		// findViewById on that item.
		    		tv.setId(1);
		    		layout.addView(tv, 0, lpDTVchild);
		    		tv = new TextView(myAct);
		    		tv.setText(itemTab[i].tekst2);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		    		tv.setId(2);
		    		layout.addView(tv, 1, lpDTVchild);
			    	lp = lpDTV;
		    		break;
		    	}
		    	case ToolbarItemTripleText: {
		    		TextView tv;
		    		LinearLayout layout = new LinearLayout(myAct);
		    		v = layout;
		    		layout.setOrientation(LinearLayout.VERTICAL);
		    		
		    		tv = new TextView(myAct);
		    		tv.setText(itemTab[i].tekst);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		    		tv.setId(1);
		    		layout.addView(tv, 0, lpDTVchild);
		    		
		    		tv = new TextView(myAct);
		    		tv.setText(itemTab[i].tekst2);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		    		tv.setId(2);
		    		layout.addView(tv, 1, lpDTVchild);
		    		
		    		tv = new TextView(myAct);
		    		tv.setText(itemTab[i].tekst3);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		    		tv.setId(3);
		    		layout.addView(tv, 2, lpDTVchild);
		    		
			    	lp = lpDTV;
		    		break;
		    	}
		    	default: {
		    		continue;
		    	}
		    }
		    v.setPadding(3, 3, 3, 3);
		    lp.weight = 0;
		    addView(v, i, lp);
		    // INVISIBLE rather than GONE keeps the disabled item's space, so the other items stay
		    // where they are.
		    if (!itemTab[i].enabled) v.setVisibility(View.INVISIBLE);
		    // The click handler reads the item id back from this tag.
		    v.setTag(itemTab[i].id);
		    v.setId(itemTab[i].id);
			v.setOnClickListener(onClickItem);
    	}
	}
	
	/**
	 * Shared by every item. It passes 0 and the tapped item's id to the activity.
	 */
	public View.OnClickListener onClickItem = new View.OnClickListener() {
	    public void onClick(View v) {
	    	Integer i = (Integer)v.getTag();
	    	myAct.ToolbarItemOnClick(0, i);
	    }
	};

}
