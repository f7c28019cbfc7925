/*
 * Seven-entry menu whose ids match their positions 0 to 6 and are returned as the result code.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;

public class AlfaSActChoiceImgUstawienia extends AlfaSActChoiceImg{


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.choice_image);
		
		itemNum=7;
		itemTab=new choiceImgItemDef[itemNum];
		for(int i=0;i<itemNum;i++) {
			itemTab[i]=new choiceImgItemDef();
		}
		itemTab[0].id=0;
		itemTab[0].s="AlfaS.ini"; 

		itemTab[1].id=1;
		itemTab[1].s="Dodatki"; 

		itemTab[2].id=2;
		itemTab[2].s="Ustawienia Interfejsu"; 

		itemTab[3].id=3;
		itemTab[3].s="Ustawienia Multimediów"; 

		itemTab[4].id=4;
		itemTab[4].s="Numeracja Dokumentów"; 

		itemTab[5].id=5;
		itemTab[5].s="Projekty AlfaSprzedaż"; 

		itemTab[6].id=6;
		itemTab[6].s="Inne"; 

		// The first entry is preselected, so OK without a tap returns 0 instead of -1.
		itemTab[0].initChecked=true;
		
		super.onCreate(savedInstanceState);
	}
}
