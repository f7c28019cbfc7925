/*
 * Six-entry menu whose ids are returned as the result code, with the first entry preselected.
 * After the rows it appends an empty spacer and a button to item_group. The button opens
 * AlfaSActSysUstawien, but only while PREFS_SYSTEM_ON is 1 in config.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AlfaSActChoiceImgUstawieniaInterf extends AlfaSActChoiceImg{

	public static final int AlfaSActChoiceImgUstawieniaInterf_LTow=0;
	public static final int AlfaSActChoiceImgUstawieniaInterf_LPozDok=1;
	public static final int AlfaSActChoiceImgUstawieniaInterf_Klaw=2;
	public static final int AlfaSActChoiceImgUstawieniaInterf_Pozos=3;
	public static final int AlfaSActChoiceImgUstawieniaInterf_LKat=4;
	public static final int AlfaSActChoiceImgUstawieniaInterf_Wyglad=5;
	public static final int AlfaSActChoiceImgUstawieniaInterf_TabSize=6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.choice_image);
		
		itemNum=6;
		itemTab=new choiceImgItemDef[itemNum];
		for(int i=0;i<itemNum;i++) {
			itemTab[i]=new choiceImgItemDef();
		}
		itemTab[0].id=AlfaSActChoiceImgUstawieniaInterf_LTow;
		itemTab[0].s="Lista Towarów"; 

		itemTab[1].id=AlfaSActChoiceImgUstawieniaInterf_LPozDok;
		itemTab[1].s="Lista Pozycji Dokumentu"; 

		itemTab[2].id=AlfaSActChoiceImgUstawieniaInterf_Klaw;
		itemTab[2].s="Klawiatury"; 

		itemTab[3].id=AlfaSActChoiceImgUstawieniaInterf_Pozos;
		itemTab[3].s="Pozostałe"; 

		itemTab[4].id=AlfaSActChoiceImgUstawieniaInterf_LKat;
		itemTab[4].s="Filtry Listy Towarów"; 

		itemTab[5].id=AlfaSActChoiceImgUstawieniaInterf_Wyglad;
		itemTab[5].s="Wygląd"; 

		itemTab[0].initChecked=true;
		
		// Must run first: createItems fills item_group, so the spacer and button are appended
		// after the rows.
		super.onCreate(savedInstanceState);

		LinearLayout ll=(LinearLayout)findViewById(R.id.item_group);
		// The height of each extra view is the normal text-size dimension, in pixels.
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.scr_text_size_normal));
		LinearLayout lInner=new LinearLayout(this);
		// lInner is an empty spacer that takes a small weight share of item_group.
		lp.weight=0.01f;
		ll.addView(lInner,lp);
		
		Button b=new Button(this);
		b.setText("Zapisane ustawienia");
		// COMPLEX_UNIT_PX is used because getDimension already returns pixels.
		b.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.scr_text_size_normal));
		lp.gravity=Gravity.BOTTOM;
		lp.weight=0.001f;
		ll.addView(b,lp);
		b.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				onZapUst();
			}
        });
	}
	private void onZapUst() {
		// Any PREFS_SYSTEM_ON value other than 1 shows an info box and returns before opening the
		// screen.
		if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.PREFS_SYSTEM_ON)!=1) {
			new AlfaSMessageBox(this,null,"Informacja", "System zapisu konfiguracji jest aktualnie wyłączony\nskontaktuj się z administratorem!",
					AlfaSMessageBox.dlgTypeOk, 0);
			return;
		}
		AlfaS.gi().openAlfaSActStd(this, AlfaSActSysUstawien.class);
	}
}
