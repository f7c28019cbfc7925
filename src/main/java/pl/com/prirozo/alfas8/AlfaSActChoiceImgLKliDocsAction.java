/*
 * Menu of five entries, or seven when _set_idKli holds a client id, which adds two client-specific
 * lists and shifts the rows after them. The result code is each entry's id, not its row position.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;

public class AlfaSActChoiceImgLKliDocsAction extends AlfaSActChoiceImg{

	public static final int ASChoiceNowyDok=0;
	public static final int ASChoiceListaDok=1;
	public static final int ASChoiceListaWys=2;
	public static final int ASChoiceListaPlat=3;
	public static final int ASChoiceNowaWizyta=4;
	public static final int ASChoiceListaDokKli=5;
	public static final int ASChoiceListaPlatKli=6;

	public static int _set_idKli=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String showedNazwaFragment="";
		
		setContentView(R.layout.choice_image);
		
		CKlient ck=new CKlient();
		if(_set_idKli!=-1) {
			ck.id=_set_idKli;
			AlfaS.gi().DBObj.GetKlient(ck);
			// The label uses at most the first 10 characters of the name; Math.min keeps substring
			// in range for shorter names, so a 6-letter name is used whole.
			int showedNazwaLen=Math.min(10, ck.nazwa.length());
			showedNazwaFragment=ck.nazwa.substring(0, showedNazwaLen);
		}
		
		itemNum=5;
		if(_set_idKli!=-1) itemNum+=2;
		itemTab=new choiceImgItemDef[itemNum];
		for(int i=0;i<itemNum;i++) {
			itemTab[i]=new choiceImgItemDef();
		}
		// i is advanced before each entry, including the optional ones, so the array is filled
		// without gaps whether it has 5 or 7 slots.
		int i=0;
		itemTab[i].id=ASChoiceNowyDok;
		itemTab[i].s="Nowy Dokument"; 

		i++; itemTab[i].id=ASChoiceListaDok;
		itemTab[i].s="Lista Dokumentów"; 

		i++; itemTab[i].id=ASChoiceListaWys;
		itemTab[i].s="Lista Dokumentów do wysyłki"; 

		if(_set_idKli!=-1) {
			i++; itemTab[i].id=ASChoiceListaDokKli;
			itemTab[i].s="Lista Dokumentów ["+showedNazwaFragment+"...]"; 
		}
		
		i++; itemTab[i].id=ASChoiceListaPlat;
		itemTab[i].s="Lista Płatności"; 

		if(_set_idKli!=-1) {
			i++; itemTab[i].id=ASChoiceListaPlatKli;
			itemTab[i].s="Lista Płatności ["+showedNazwaFragment+"...]"; 
		}

		i++; itemTab[i].id=ASChoiceNowaWizyta;
		itemTab[i].s="Nowa Wizyta"; 

		super.onCreate(savedInstanceState);
	}
}
