package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Dokument - tabka
 * duża tabka, menu umożliwia przełączanie się na 
 * przeciążone metody "Tab" 
 */		

public class AlfaSActDok extends AlfaSActTabM {
	
	public AS_Cen curCen;
	public CKlient curKlient;
	public boolean isEdited =false;
	public AS_DokHandl curDok;
	protected String typDok;
	
	public final static int BLOKADA_NO_BLOKADA = 0; 
	public final static int BLOKADA_KP_ONLY = 1; 
	public final static int BLOKADA_ZW_ONLY = 2; 
	public final static int BLOKADA_WARNING_PRZETERM = 3; 
	
	private AlfaSActDok thisAct;	
	
	//***Można podawać nr dokumentu, a nie obiekt klienta - zatem dialog
	//***wyboru dokumentu jest oszczędzony..
	public static int _set_curDokId;
	public static int _set_curKlientId;
	public static String _set_typDok;
	
	private int blokada = BLOKADA_NO_BLOKADA;
	final static int getZwBlokadaUnlock = 1;
	final static int warningPrzeterm = 2; 
		
	int GetBlokada(){
		return blokada;
	}
	
	@Override 
	public void Read_set_values(){
		// Można podawać nr dokumentu, a nie obiekt klienta - zatem dialog
		curKlient = new CKlient(); 

		this.typDok = _set_typDok; 
		// -1 means a new document is created for _set_curKlientId; any other value opens that
		// document for editing. The fax flags below are checked in order (KP-only, ZW-only,
		// warning), and each check runs only while blokada is still BLOKADA_NO_BLOKADA, so the
		// first match wins.
		if(_set_curDokId == -1){ 
			isEdited = false;
			// Most common case, typ dokumentu know, so create new Dokument
			// of giwen typ from klient
			curKlient.id = _set_curKlientId;
			// finish() does not stop this method, so the checks below still run.
			if(DBObj.GetKlient(curKlient) != 0)
				finish();
			// Całkowita blokada wszystkiego prócz KP dla klientów z uwagami w Fax-ie (chyba że konfiguracja 52 = 7)
			if(blokada==BLOKADA_NO_BLOKADA
					&& curKlient.fax.length() >= 1 && !"KP".equals(_set_typDok) 
					&& curKlient.fax.charAt(0) == 'Y'&& 
					AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.FAX_AS_STATUS_EKSTRA) != 7){
					blokada = BLOKADA_KP_ONLY; //Całkowita blokada wszystkiego prócz KP
					// Returning here leaves curDok and the tab array unset.
					return;
			}
			// The ZW-only flag is read from the fourth fax character, and only for value
			// documents. It switches typDok, so the new document is created as ZW.
			if(blokada==BLOKADA_NO_BLOKADA && 
					Util_Dok.RodzajDok(typDok)==Util_Dok.DOK_ZAMOWIENIE //to czy dokument wartościowy	(0-tak)
					&& curKlient.fax.length() >= 4 
					){
				if (curKlient.fax.charAt(3) == 'Y') {
					blokada = BLOKADA_ZW_ONLY; //Można wystawić tylko dokument ZW 
					typDok = "ZW"; //wystawiamy ZW 
				}
			}
			// The overdue warning comes from the second fax character and is never raised for KP.
			if(blokada==BLOKADA_NO_BLOKADA 
					&& curKlient.fax.length() >= 2 && !"KP".equals(_set_typDok)//KP
					&& curKlient.fax.charAt(1) == 'Y'){
					blokada = BLOKADA_WARNING_PRZETERM; //Uwaga, zaległe faktury	
			}
			// The new document is saved at once; the blokada handler rolls it back if the user
			// declines.
			curDok =  new AS_DokHandl(typDok);
			curDok.setKlient(_set_curKlientId, true, true);
			curDok.AS_Dok_Save();
		}
		else{
			isEdited = true;
			curDok =  new AS_DokHandl(_set_curDokId);		
			curKlient.id = curDok.idKli;
			if(DBObj.GetKlient(curKlient) != 0)
				finish();
		}
		
		AlfaS.gi().uGlb.glb_curCen = AlfaS.gi().uGlb.glb_mainCen;
		
		boolean warPlatOn = (AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.WAR_PLATNOSCI_TAB_ON) == 1);
		boolean kursyOn = (AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.COPY_KLI_UWAGI_2_ZAM_UWAGI) == 1);
		boolean gratisyOn = (AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.HIDE_GRATISY) == 0); //PROMOCJE
		
		// There are three fixed tabs (Nag, Poz, Stp) plus one per enabled option. With all options
		// on there are six: Nag, Nag2, Poz, Grat, Kursy, Stp. The fill order below must match this
		// count.
		alfaSTabItemNum = 3;
		if(warPlatOn) alfaSTabItemNum++; 
		if(kursyOn) alfaSTabItemNum++; 
		if(gratisyOn) alfaSTabItemNum++;  

		alfaSTab = new alfaSTabTab[alfaSTabItemNum];
		alfaSTabCurItem = 0;

		int i = 0;
		alfaSTabTab c = new alfaSTabTab();
		c.obj = AlfaSActDokNag.class;
		alfaSTab[i] = c;
		if(warPlatOn){
			i++;
			c = new alfaSTabTab();
			c.obj = AlfaSActDokNag2.class;
			alfaSTab[i] = c;
		}
		//Moze nie pozycje dokumentow od razu?		
		i++;
		c = new alfaSTabTab();
		c.obj = AlfaSActDokPoz.class;
		alfaSTab[i] = c;
		if(gratisyOn){
			//PROMOCJE
			i++;
			c = new alfaSTabTab();
			c.obj = AlfaSActDokGrat.class;
			alfaSTab[i] = c;
		} 
		if(kursyOn){
			i++;
			c = new alfaSTabTab();
			c.obj = AlfaSActDokKursy.class;
			alfaSTab[i] = c;
		}			
		i++;
		c = new alfaSTabTab();
		c.obj = AlfaSActDokStp.class;
		alfaSTab[i] = c;
	}
	/**
	 * Blokada dialogs are shown only on the first tab start; later starts go straight to the
	 * parent.
	 */
	protected boolean firstRunOfTab = true;
	
	public void startSuperActCurTab(){
		super.StartActCurTab();		
	}
	@Override	
	// Tutaj robimy blokady i warningi
	public void StartActCurTab(){
		String info;
		switch(blokada){
		case BLOKADA_KP_ONLY: 
			info = "Przykro nam, ale ten klient jest oznaczony jako klient dla którego zabroniono wystawiania " +
					"wszelkich dokumentów oprócz KP.";
			new AlfaSMessageBox(this, this.blokadaHandler, "Informacja", info, AlfaSMessageBox.dlgTypeOk, 0);
			break;
		case BLOKADA_ZW_ONLY: 
			if(firstRunOfTab){
				thisAct = this;
				AlfaSActUtilGetString._setOpis = 
					"Przykro nam, ale ten klient przekroczył termin na płatnośc " +
					"60 dni od wystawienia faktury. Można wystawić tylko dokument ZW (zamówienie warunkowe)."+
					"\nProsimy uzasadnić wystawienie ZW (zostanie umieszczone jako uwagi do dokumentu, " +
					"jeśli masz jeszcze inne uwagi - dopisz tutaj."; 
				//dialog z polem do wpisania uwag
				AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActUtilGetString.class, getZwBlokadaUnlock);
			}
			else super.StartActCurTab();
			break;
		case BLOKADA_WARNING_PRZETERM: 
			if(firstRunOfTab){
				thisAct = this;
				info = "Uwaga ten klient jest oznaczony jako zalegający z płatnościami!! Wystawił zamówienie?";
				new AlfaSMessageBox(this, this.blokadaHandler, "Ostrze?enie" , info, AlfaSMessageBox.dlgTypeYesNo, warningPrzeterm);
			}
			else super.StartActCurTab();
			break;
		default: 
			super.StartActCurTab();
			break;		
		}//switch(blokada)
		// This is cleared after the switch, so each dialog appears once per activity.
		if(firstRunOfTab) firstRunOfTab = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		//****************************************
		case TAB_REQ:
			if(resultCode == TAB_RES_OK){
				//Any standard actions after AlfaSactDok return
				curDok.AS_Dok_Save(); 
			}
			break;
			
		case getZwBlokadaUnlock : 
			// -1 rolls the new ZW back and closes without starting any tab. Any other result stores
			// the entered reason plus the version name as remarks, then starts the tab through the
			// parent, bypassing the blokada switch.
			if(resultCode == -1){				 
				curDok.AS_Dok_Rollback();
				finish(); // wychodzimy poprzez finish
			}
			else{
				curDok.setUwagi(AlfaSActUtilGetString.getStringResult() + " [" + (getResources().getString(R.string.ver_name))+ " ]");
				//Start curTab with or without warningPrzeterm
				startSuperActCurTab(); 
			}			
			break;
		default:
			break;
		}
		// The parent receives every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler blokadaHandler = new Handler(){
	@Override
	public void handleMessage(Message msg){
		// Only Yes on the overdue warning continues to the tab. Any other reply, or a null
		// message, rolls back curDok (none exists under the KP-only lock) and closes.
		if(msg !=null&&msg.what == warningPrzeterm + AlfaSMessageBox.dlgResultYes){
			startSuperActCurTab();
		}
		else{
			if(curDok != null) curDok.AS_Dok_Rollback();
			finish();
		}
	}};
}
