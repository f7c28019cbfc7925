/*
 * Layout container that holds references to the list, the selected view and the filter text. Its
 * context must be an AlfaSAct, or the cast in the constructor fails.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AlfaSVChLV extends ViewGroup {
    AlfaSVLV vlist;
    protected int curId0 = -1;
    protected View vSel = null;
    AlfaSAct myAct;
    TextView wzorzec;

    public AlfaSVChLV(Context context, AttributeSet attrs) {
        super(context, attrs);
        myAct = (AlfaSAct) context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

}
