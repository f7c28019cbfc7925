/*
 * Edit field that keeps the soft keyboard closed but still takes focus and moves the cursor on
 * touch. The whole text is selected when focus arrives after having been lost.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class AlfaSVEditText extends EditText {

    private boolean hasFocus = false;

    public AlfaSVEditText(Context context) {
        super(context);
        ReplaceTouchListener();
        init();
    }

    public AlfaSVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReplaceTouchListener();
        init();
    }

    public AlfaSVEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ReplaceTouchListener();
        init();
    }

    private void init() {
        // setShowSoftInputOnFocus exists only from API 21, so older versions rely on the touch
        // listener alone.
        if (Build.VERSION.SDK_INT >= 21)
            setShowSoftInputOnFocus(false);

        setFocusable(true);
        setFocusableInTouchMode(true);

    }

    private void ReplaceTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With input type TYPE_NULL during onTouchEvent, the view does not open the
                // keyboard. Restoring the type afterwards keeps the field's normal input.
                final int inType = getInputType(); // backup the input type
                setInputType(InputType.TYPE_NULL); // disable soft input
                boolean res=onTouchEvent(event); // call native handler
                // restore input type
                setInputType(inType);
                // The first tap focuses the field, and a tap on a focused field moves the cursor
                // to the touched character.
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                        if (!isFocused())
                            requestFocus();
                        else {
                            int offset = getOffsetForPosition(event.getX(), event.getY()); // event position -> text offset
                            setSelection(offset); // set cursor
                        }
                }
                // Returning the native handler's result stops the view from handling the same
                // event a second time.
                return res;
            }
        });
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // The hasFocus flag makes selectAll run only when focus arrives after having been
            // lost, not on a repeated gain notice.
            if (!hasFocus)
                selectAll();
            hasFocus=true;
        }
        else {
            hasFocus = false;
        }
    }


}
