/*
 * A payment-list toolbar with three items: a three-line totals text and two text buttons. Only
 * initItemsTab differs from the base toolbar.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

public class AlfaSVTBXDL extends AlfaSVTB {

	public static final int AlfaSVTBXDL_Suma  = 1;
	public static final int AlfaSVTBXDL_KP    = 2;
	public static final int AlfaSVTBXDL_Oper  = 3;

	@Override
	protected void initItemsTab() {
		// The first item's id comes from the R.id.tb_platn_list_suma resource rather than from a
		// constant of this class, so taps on the totals report that resource id. The two buttons
		// report AlfaSVTBXDL_KP (2) and AlfaSVTBXDL_Oper (3).
		itemNum = 3;
		itemTab = new ToolbarItemDefBut[itemNum];
		int sumaId = R.id.tb_platn_list_suma;
		itemTab[0] = new ToolbarItemDefBut(sumaId,"Suma: 0.00",ToolbarItemTripleText,true,0,Gravity.LEFT);
		itemTab[0].setColor(Color.GREEN);
		itemTab[0].setColor2(Color.BLUE);
		itemTab[0].setTekst2("Zazn: 0.00");	
		itemTab[0].setColor3(Color.GREEN);
		itemTab[0].setTekst3("Obrót: 0.00");			
		itemTab[1] = new ToolbarItemDefBut(AlfaSVTBXDL_KP ," KP ",ToolbarItemButTypText,true,0,Gravity.LEFT);
		itemTab[2] = new ToolbarItemDefBut(AlfaSVTBXDL_Oper,"Operacje",ToolbarItemButTypText,true,0,Gravity.LEFT);
	}
	
	public AlfaSVTBXDL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
