/*
 * Two-entry menu whose ids 0 and 1 become the result code; the layout and itemTab are set before
 * the base onCreate builds the rows.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;

public class AlfaSActChoiceImgApgrejd extends AlfaSActChoiceImg{

	public static final int ApgrejdProsty=0;
	public static final int ApgrejdHtml=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.choice_image);

		itemNum=2;
		itemTab=new choiceImgItemDef[itemNum];
		for(int i=0;i<itemNum;i++) {
			itemTab[i]=new choiceImgItemDef();
		}

		itemTab[0].id=ApgrejdProsty;
		itemTab[0].s="Do najnowszej wersji"; 

		itemTab[1].id=ApgrejdHtml;
		itemTab[1].s="Ze strony uaktualnień PriroZo"; 


		super.onCreate(savedInstanceState);
	}
}
