/*
 * Type picker with ids 0 to 3 for ZA, ZF, ZP and ZW, returned as the result code. Types disabled
 * in config are hidden, and the type set in DOMYSLNY_TYP_ZAM is preselected.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;

public class AlfaSActChoiceImgTypDok extends AlfaSActChoiceImg{


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.choice_image);
		
		itemNum=4;
		itemTab=new choiceImgItemDef[itemNum];
		for(int i=0;i<itemNum;i++) {
			itemTab[i]=new choiceImgItemDef();
		}
		itemTab[0].id=0;
		itemTab[0].s="ZA"; 

		itemTab[1].id=1;
		itemTab[1].s="ZF"; 

		itemTab[2].id=2;
		itemTab[2].s="ZP"; 

		itemTab[3].id=3;
		itemTab[3].s="ZW"; 

		boolean zaDisabled=AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZA_ADD_DISABLED)==1;
		if(zaDisabled) itemTab[0].enabled=false;
		
		boolean zwDisabled=AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZW_ADD_DISABLED)==1;
		if(zwDisabled) itemTab[3].enabled=false;
		
		// A default of 1 to 3 preselects that type; any other value picks ZA, or nothing if ZA is
		// disabled, in which case OK without a tap returns -1.
		switch(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.DOMYSLNY_TYP_ZAM))	{
		case 1:
			itemTab[1].initChecked=true;
			break;
		case 2:
			itemTab[2].initChecked=true;
			break;
		case 3:
			itemTab[3].initChecked=true;
			break;
		default:
			if(!zaDisabled) itemTab[0].initChecked=true;
			break;
		}
		super.onCreate(savedInstanceState);
	}
}
