/*
 * Draws a 4-row by 10-column on-screen keyboard and turns touches into key codes for the hosting
 * activity. onMeasure fixes the height from a millimetre preference. onDraw fills the background,
 * then draws the grid, the characters from one of two tables and the flag and backspace bitmaps,
 * with klawState choosing the table. onTouchEvent maps the touch point to a row and column, and
 * onTouchEventGetCharFromTab reads the character and updates klawState. The character is then
 * translated to a KeyEvent code and passed with it to ASKlawKey.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class AlfaSVKlawAlfaNum extends View {

	/**
	 * One string per row and one character per column. In row 4 the first and last positions sit
	 * under the flag and backspace bitmaps and are never drawn or returned.
	 */
	String[] sLineScrNormal = {"1234567890", "qwertyuiop", "asdfghjkl*", " zxcvbnm  "};
	/**
	 * Shown after a flag tap. Its spaces still return ' ', which becomes KEYCODE_SPACE.
	 */
	String[] sLineScrNormalStateSpec = {"!@#$%^&*()", "  ę     ó\\", "ąś      ł ", " żźć ń/,. "};	

	private final int KlawStateNormal			= 0;
	private final int KlawStateSpec			= 1;
	
	Paint dark;
	Paint hilite;
	Paint light;
	Paint background;
	Paint foreground;

	Bitmap flaga;
	Bitmap backsp;
	private AlfaSAct myAct;
	private int klawState;
	
	
	public AlfaSVKlawAlfaNum(Context context, AttributeSet attrs ) {
		super( context, attrs );
		
		// The hosting context must be an AlfaSAct, or this cast throws ClassCastException.
		myAct = (AlfaSAct) context;
		
		dark = new Paint();
		dark.setColor(getResources().getColor(R.color.puzzle_dark));
		
		hilite = new Paint();
		hilite.setColor(getResources().getColor(R.color.puzzle_hilite));

		light = new Paint();
		light.setColor(getResources().getColor(R.color.puzzle_light));

		background = new Paint();
		background.setColor(getResources().getColor(R.color.puzzle_background));
		
		foreground = new Paint( Paint.ANTI_ALIAS_FLAG );
		foreground.setColor(getResources().getColor(R.color.puzzle_foreground));
		foreground.setStyle(Paint.Style.FILL);

		flaga = BitmapFactory.decodeResource(AlfaS.ctx.getResources(),
				R.drawable.flaga);
		
		backsp = BitmapFactory.decodeResource(AlfaS.ctx.getResources(),
				R.drawable.backspace3);

		klawState = KlawStateNormal;
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preference holds millimetres, default "25". Only the height is forced to EXACTLY;
		// the width follows the parent's spec.
		int h_mm = Util.getPrefsInt("KlawiaturaAlfaNumeryczna.WysokoscMM", "25");  
		int h = (int) Util_Scr.mm2px(h_mm);
		
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}
 
	
	protected void OnDrawScrNormalLinie(Canvas canvas, float _h, float _w) {
		// Linie wzdluz
		for (int i = 1; i <= 3; i++) {
			float _ih = i * _h; 
            canvas.drawLine(0, 		   _ih, 					getWidth(), _ih,     light);
            canvas.drawLine(0, 		   _ih + 1, 				getWidth(), _ih + 1, hilite);
        }
		
		// Linie w poprzek
		for (int i = 1; i <= 9; i++) {
			float _iw = i * _w; 
            canvas.drawLine(_iw, 	   0, 						_iw, getHeight(), 	 light);
            canvas.drawLine(_iw + 1, 	   0, 					_iw + 1, getHeight(), hilite);
        }

        foreground.setTextSize( (getHeight() / 4f) * 0.75f );
        foreground.setTextAlign( Paint.Align.CENTER );
	}


	protected void OnDrawScrNormalZnaki(Canvas canvas, float _h, float _w
									  , String[] znaki) {
		// draw the letters
		float x;
		
        for( int i = 1; i <= 10; i++ ) {
        	// Centre of column i, with the baseline at 0.75 of the row. Example: width 400 gives
        	// _w 40, so column 1 is centred at x 20.
        	x =  (i - 1) * _w + 0.5f * _w;
        	canvas.drawText( Character.toString(znaki[0].charAt(i - 1)), x,  0.75f * _h, foreground );
        }

        for( int i = 1; i <= 10; i++ ) {
        	x = (i - 1) * _w + _w * 0.5f;
        	canvas.drawText( Character.toString(znaki[1].charAt(i - 1)), x,  1.75f * _h, foreground );
        }

        for( int i = 1; i <= 10; i++ ) {
        	x = (i - 1) * _w + _w * 0.5f;
        	canvas.drawText( Character.toString(znaki[2].charAt(i - 1)), x,  2.75f * _h, foreground );
        }

        // Only indices 1 to 8 of row 4 are drawn, which leaves the end cells for the bitmaps.
        for( int i = 2; i <= 9; i++ ) {
        	x = (i - 1) * _w + _w * 0.5f;
        	canvas.drawText( Character.toString(znaki[3].charAt(i - 1)), x,  3.75f * _h, foreground );
        }
	}

	protected void OnDrawScrNormalStateNormal(Canvas canvas) {
		float _h = getHeight() / 4f;
        float _w = getWidth() / 10f;
        
        // i umieść znaki w kolumnach
        foreground.setTextScaleX( _w / _h );
        
        // Lines come before the characters because OnDrawScrNormalLinie sets the text size and
        // alignment.
        OnDrawScrNormalLinie(canvas, _h, _w);
        OnDrawScrNormalZnaki(canvas, _h, _w, sLineScrNormal);
        
        // flag w dolny lewy rog
        Rect rectFl = new Rect(0, (int) (0.75 * getHeight()), (int) _w, getHeight());
        // The whole bitmap is scaled into the bottom-left cell, the quarter of the height below
        // 0.75.
        canvas.drawBitmap(flaga , null ,rectFl , foreground);
        
        // klawisz kasowania w dolny prawy rog
        Rect rectBck = new Rect((int)(9*_w), (int)(0.75*getHeight()), (int)(10*_w), getHeight());
        canvas.drawBitmap(backsp , null ,rectBck , foreground);
	}

	protected void OnDrawScrNormalStateSpec(Canvas canvas) {
		float _h = getHeight() / 4f;
        float _w = getWidth() / 10f;
        
        // i umieść znaki w kolumnach
        foreground.setTextScaleX( _w / _h );
        
        OnDrawScrNormalLinie(canvas, _h, _w);
        OnDrawScrNormalZnaki(canvas, _h, _w, sLineScrNormalStateSpec);

        // flag w dolny lewy rog
        Rect rectFl = new Rect(0, (int) (0.75 * getHeight()), (int) _w, getHeight());
        canvas.drawBitmap(flaga , null ,rectFl , foreground);

        // klawisz kasowania w dolny prawy rog
        Rect rectBck = new Rect((int)(9*_w), (int)(0.75*getHeight()), (int)(10*_w), getHeight());
        canvas.drawBitmap(backsp , null ,rectBck , foreground);
	}
	
    protected void OnDrawScrNormal(Canvas canvas) {
        // Any state other than KlawStateSpec draws the normal table.
        switch (klawState) {
        case KlawStateSpec:
        	OnDrawScrNormalStateSpec(canvas);
        	break;
        default:
        	OnDrawScrNormalStateNormal(canvas);
        	break;
        }        
    }
    
    
    /**
     * Large screens reuse the normal drawing.
     */
    protected void OnDrawScrLarge(Canvas canvas) {
    	OnDrawScrNormal(canvas);
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
        canvas.drawRect( 0, 0, getWidth(), getHeight(), background );
        // Screen types not listed get only the background.
        switch(AlfaS.util.uScr.GetScrType()) {
        case ScrSmall:
        case ScrNormal:
        	OnDrawScrNormal(canvas);
        	break;
        case ScrLarge:
        case ScrXLarge:
        	OnDrawScrLarge(canvas);
        	break;
        default:
        	break;
        }
    }
	

	/**
	 * line is 1-based and col is 0-based. The flag returns '?', which sends nothing, and backspace
	 * returns char 8. The special table lasts for one key: the flag toggles the state, and any
	 * other key pressed in the special state goes back to normal.
	 */
	protected char onTouchEventGetCharFromTab(String[] Znaki, int line, int col) {
		char _c = '?';

		int newKlawState = klawState;
		
		if(line < 4)
			_c = Znaki[line - 1].charAt(col);
		
		if (line == 4) {
			// 4-ty, dolny wiersz
			if (col == 0) {
				// flaga
				switch (klawState) {
				case KlawStateNormal:
					newKlawState = KlawStateSpec;
					break;
				case KlawStateSpec:
					newKlawState = KlawStateNormal;
					break;
				default:
					newKlawState = KlawStateNormal;
				}
			} else if (col > 0 && col < 9) {
				_c = Znaki[3].charAt(col);
			} else if (col == 9) {
				_c = 8; //backspace
			}
		}

		boolean setInvalid = false;

		// Example: in the special state, tapping 'ę' leaves newKlawState equal to klawState, so
		// the else branch resets to normal and the view is redrawn.
		if (newKlawState != klawState) {
			klawState = newKlawState;
			setInvalid = true;
		} else {
			if (klawState != KlawStateNormal) {
				klawState = KlawStateNormal;
				setInvalid = true;
			}
		}
		
		if (setInvalid) invalidate();
		return _c;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	      // Only ACTION_DOWN produces a key, so a held finger does not repeat.
	      if(event.getAction() != MotionEvent.ACTION_DOWN) {
	    	  	return super.onTouchEvent(event);
	      }
	      
	      char c;
	      int key = 0;
	    		  
    	  float _x = event.getX();
	      float _y = event.getY();

	      int line = (int) (_y / (getHeight() / 4f)) + 1;
	      int col = (int) (_x / (getWidth() / 10f)); 

	      String[] znaki;
	      // The table is picked before onTouchEventGetCharFromTab, which may then change the
	      // state.
	      switch (klawState) {
	      case KlawStateSpec:
	    	  znaki = sLineScrNormalStateSpec;
	    	  break;
	      default:
	    	  znaki = sLineScrNormal;
	    	  break;
	      }
	      c = onTouchEventGetCharFromTab(znaki, line, col);

	      
	      // '?' only comes from a flag tap or an out-of-range row, so these get no beep and no
	      // key.
	      if (c != '?') {
	    	  if (c >= '0' && c <= '9') {
	    		  // Example: '5' gives KEYCODE_0 + 5. Upper- and lower-case letters share the same
	    		  // codes.
	    		  key = c - '0' + KeyEvent.KEYCODE_0;
	    	  } else if (c >= 'a' && c <= 'z') {
	    		  key = c - 'a' + KeyEvent.KEYCODE_A;
	    	  } else if (c >= 'A' && c <= 'Z') {
	    		  key = c - 'A' + KeyEvent.KEYCODE_A;
	    	  } else {
	    		  // Other characters, such as Polish letters or '!', leave key at 0. The activity
	    		  // still receives them through c.
	    		  switch(c) {
	    		  case 8: 	// backspace
	    			  key = KeyEvent.KEYCODE_DEL;
	    			  break;
	    		  case '*':
	    			  key = KeyEvent.KEYCODE_STAR;
	    			  break;
	    		  case ' ':
	    			  key = KeyEvent.KEYCODE_SPACE;
	    			  break;
	    		  }
	    	  }
	    	  AlfaS.util.uSys.Beep();
	    	  
	    	  myAct.ASKlawKey(key, c);
	      }
	      
	      // Every ACTION_DOWN is consumed, whether or not a key was sent.
	      return true;
	}
	
}
