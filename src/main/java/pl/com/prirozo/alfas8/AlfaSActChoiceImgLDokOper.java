/*
 * Offers three actions on an existing document: clone it, resend the e-mail, or resend the
 * document. The caller passes the document number, type and client id through the static
 * underscore fields before starting, and reads _kliIdOutput afterwards. Touching the clone row
 * shows a type radio group and a button that opens a client chooser, whose answer replaces the
 * output client and its label. onOK turns the clone choice into 100 plus the checked type's index,
 * while the other choices return their ids 1 and 2.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class AlfaSActChoiceImgLDokOper extends AlfaSActChoiceImg{

	public static final int CLONE_DOK=0;
	public static final int CLONE_DOK_OFFSET_DETAIL=100;
	/**
	 * Clone results are ZA 100, ZF 101, ZP 102 and ZW 103, built in onOK from the offset and the
	 * radio index.
	 */
	public static final int CLONE_DOK_ZA=CLONE_DOK+CLONE_DOK_OFFSET_DETAIL;
	public static final int CLONE_DOK_ZF=CLONE_DOK_ZA+1;
	public static final int CLONE_DOK_ZP=CLONE_DOK_ZA+2;
	public static final int CLONE_DOK_ZW=CLONE_DOK_ZA+3;
	public static final int RESENT_EMAIL_CENTRALA_REQ=1;
	public static final int RESENT_DOCUMENT=2;
	
	public static String _setTypDokOrig;
	public static String sMonitOut="";
	public static String _sOrigDokNr="";
	public static int _kliIdInput=-1;
	public static int _kliIdOutput=-1;
	
	public static int kliIdInput=-1;
	public static int kliIdOutput=-1;
	
	static final int getIdKli=1;

	private TextView vMonitOut;
	private Button vKliIdButton;
	private RadioGroup vOperDetails;
	private RadioButton vOperDetailsTypDokZA;
	private RadioButton vOperDetailsTypDokZF;
	private RadioButton vOperDetailsTypDokZP;
	private RadioButton vOperDetailsTypDokZW;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		kliIdInput=_kliIdInput;
		// The output client starts as the input one, so OK without choosing another keeps the
		// document's client.
		kliIdOutput=_kliIdInput;
		DBObj=AlfaS.gi().DBObj;	
		setContentView(R.layout.choice_image_dok_oper);

		vMonitOut=(TextView)findViewById(R.id.t_nowy_klient);
		vKliIdButton=(Button)findViewById(R.id.id_kli);
		
		CKlient ck=new CKlient();
		ck.id=kliIdInput;
		DBObj.GetKlient(ck);
		
		// Set before the base onCreate, which shows sMonit in t_monit.
		sMonit=_sOrigDokNr+" [" +ck.nazwa+" ]";
		
		setNewKlientLabel();
		
		itemNum=3;
		itemTab=new choiceImgItemDef[itemNum];
		for(int i=0;i<itemNum;i++) {
			itemTab[i]=new choiceImgItemDef();
		}
		itemTab[0].id=CLONE_DOK;
		itemTab[0].s="Utwórz Klona"; 
		
		itemTab[1].id=RESENT_EMAIL_CENTRALA_REQ;
		itemTab[1].s="Powtórne wysłanie e-majl z Centrali"; 
		
		itemTab[2].id=RESENT_DOCUMENT;
		itemTab[2].s="Powtórne wysłanie do Centrali"; 
		
		vOperDetails=(RadioGroup)findViewById(R.id.oper_details);
		vOperDetailsTypDokZA=(RadioButton)findViewById(R.id.typ_dok_za);
		vOperDetailsTypDokZF=(RadioButton)findViewById(R.id.typ_dok_zf);
		vOperDetailsTypDokZP=(RadioButton)findViewById(R.id.typ_dok_zp);
		vOperDetailsTypDokZW=(RadioButton)findViewById(R.id.typ_dok_zw);

		if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZA_ADD_DISABLED)==1) vOperDetailsTypDokZA.setVisibility(View.INVISIBLE);
		// With ZW adding disabled: if FAX4 stands in for ZW, only ZW stays visible; otherwise ZW
		// is hidden.
		if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZW_ADD_DISABLED)==1) {
			if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.USE_FAX4_AS_ZW_ONLY)==1) {
				vOperDetailsTypDokZA.setVisibility(View.INVISIBLE);
				vOperDetailsTypDokZF.setVisibility(View.INVISIBLE);
				vOperDetailsTypDokZP.setVisibility(View.INVISIBLE);
			}else{
				vOperDetailsTypDokZW.setVisibility(View.INVISIBLE);
			}
		}
		// An unknown type gives -1, which leaves the group with no button checked.
		vOperDetails.check(getTypDokViewId(_setTypDokOrig));
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Maps a type code to the radio to preselect, following the visibility rules in onCreate: a
	 * disabled ZA moves to ZF and a hidden ZW moves to ZA. sTyp must not be null, since compareTo
	 * is called on it.
	 */
	private int getTypDokViewId(String sTyp) {
		int res=-1;
		if(sTyp.compareTo("ZA")==0) {
			if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZA_ADD_DISABLED)==1)  res=R.id.typ_dok_zf;
			else res=R.id.typ_dok_za;
		}
		if(sTyp.compareTo("ZF")==0) res=R.id.typ_dok_zf;
		if(sTyp.compareTo("ZP")==0) res=R.id.typ_dok_zp;
		if(sTyp.compareTo("ZW")==0) {
			if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MENU_ZW_ADD_DISABLED)==1) {
				if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.USE_FAX4_AS_ZW_ONLY)==1) {
					res=R.id.typ_dok_zw;
				}
				else res=R.id.typ_dok_za;
			}
			else res=R.id.typ_dok_zw;
		}
		return res;
	}
	/**
	 * Radio id to position: ZA 0, ZF 1, ZP 2, ZW 3; any other id, including -1 for nothing
	 * checked, gives -1.
	 */
	private int CheckedRadioButtonIdIndex(int objId) {
		int res=-1;
		switch(objId){
		case R.id.typ_dok_za:
			res=0;
			break;
		case R.id.typ_dok_zf:
			res=1;
			break;
		case R.id.typ_dok_zp:
			res=2;
			break;
		case R.id.typ_dok_zw:
			res=3;
			break;
		default:
		}

		return res;
	}
	@Override
	public void onOK(View view) {
		int res=getCurItem();
		// Example: clone with ZP checked gives 100+2=102; with nothing checked it gives 100-1=99.
		if(res==CLONE_DOK) res=CLONE_DOK_OFFSET_DETAIL+CheckedRadioButtonIdIndex(vOperDetails.getCheckedRadioButtonId());
		_kliIdOutput=kliIdOutput;
		setResult(res);
		finish();
	}
	@Override
	public void onCancel(View view) {
		_kliIdOutput=-1;
		// OK never returns 0, because the clone id is remapped to 99..103, so RESULT_CANCELED
		// stays distinct; the output client is cleared to -1.
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onKlientId(View view){
		// The result comes back in onActivityResult under request code getIdKli.
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChooseKlientId.class, getIdKli);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 1 means a client was chosen; its id is read from the chooser's static field.
		if (requestCode == getIdKli && resultCode == 1)	{
			kliIdOutput=AlfaSActChooseKlientId._idChosenKli;
			setNewKlientLabel();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setNewKlientLabel() {
		_kliIdOutput=kliIdOutput;
		CKlient ck=new CKlient();
		ck.id=kliIdOutput;
		DBObj.GetKlient(ck);
		sMonitOut=_sOrigDokNr+" [" +ck.nazwa+" ]";
		if(vMonitOut!=null) {
			vMonitOut.setText(sMonitOut);
		}
	}
	@Override
	protected synchronized boolean procRowTouchChgImg(View v, MotionEvent event)	
	{
        boolean evConsumed=super.procRowTouchChgImg(v, event);
		// After the detector consumes a gesture, the radio group and client button stay visible
		// only when the touched row is the first child, the clone entry.
		if(evConsumed) {
	    	ViewGroup vg=(ViewGroup) findViewById(R.id.item_group);
	    	if(vg!=null) {
	    		View vKlon=vg.getChildAt(0);
	    		if(v==vKlon) {
	    			vOperDetails.setVisibility(View.VISIBLE);
	    			vKliIdButton.setVisibility(View.VISIBLE);
	    		}else {
	    			vOperDetails.setVisibility(View.INVISIBLE);
	    			vKliIdButton.setVisibility(View.INVISIBLE);
	    		}
	    	}
		}
		return evConsumed;
	}
}
