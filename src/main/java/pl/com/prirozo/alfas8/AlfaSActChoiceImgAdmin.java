/*
 * Three-entry menu whose ids 0, 1 and 2 become the result code; nothing is preselected, so OK
 * without a tap returns -1.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;

public class AlfaSActChoiceImgAdmin extends AlfaSActChoiceImg{

	public static final int AdminKasowanieBazy=0;
	public static final int AdminCzyszczenieMM=1;
	public static final int AdminDBCopy2Serwis=2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.choice_image);

		itemNum=3;
		itemTab=new choiceImgItemDef[itemNum];
		for(int i=0;i<itemNum;i++) {
			itemTab[i]=new choiceImgItemDef();
		}

		itemTab[0].id=AdminKasowanieBazy;
		itemTab[0].s="Kasowanie danych (resynchronizacja)"; 

		itemTab[1].id=AdminCzyszczenieMM;
		itemTab[1].s="Czyszczenie katalogu MM "; 

		itemTab[2].id=AdminDBCopy2Serwis;
		itemTab[2].s="Przesy?anie pliku bazy danych do serwisu"; 


		// Called last, because the base onCreate builds the rows from itemTab.
		super.onCreate(savedInstanceState);
	}
}
