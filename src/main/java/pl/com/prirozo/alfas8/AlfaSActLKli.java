/*
 * Shows the client list as the main screen and leads from the selected client to the document,
 * visit, search, synchronisation, report, settings and admin screens. Header buttons and the
 * options menu call small handlers. They check the selection in vList.curId0, where -1 means none,
 * pass ids through static _set_ fields of the target class, and start it through AlfaS.gi(),
 * mostly with a request code. onActivityResult matches those codes to chain follow-up screens, and
 * refreshes the list and filter icon after search, synchronisation or a new document.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class AlfaSActLKli extends AlfaSActL {
    private static final int dlgSynchStatus0Id = 170;
    public static boolean _set_ShowAboutOnCreate = true;

    ImageButton ibLupka,
    			ibDok,
    			ibDokList,
    			ibKlient,
    			ibMenuAn10;

	/**
	 * Builds the screen for onCreate and makes the five header buttons opaque on white.
	 * setAndroidAPInr must run before setMenuAn10, which reads the stored API number. The list is
	 * refreshed only when vList already exists.
	 */
	protected void _onCreateCommon(Bundle savedInstanceState) {
		setContentView(R.layout.lista_klient);
		super.onCreate(savedInstanceState);
		
		ibDok     = (ImageButton)findViewById(R.id.lkli_head_new_dok);
		ibDokList = (ImageButton)findViewById(R.id.lkli_head_dok_list);
		ibKlient  = (ImageButton)findViewById(R.id.lkli_head_klient);
		ibLupka   = (ImageButton)findViewById(R.id.lkli_head_szukaj);
		ibMenuAn10= (ImageButton)findViewById(R.id.lkli_head_menu);
		
        ibDok.setAlpha(0xff);
        ibDokList.setAlpha(0xff);
        ibKlient.setAlpha(0xff);
        ibLupka.setAlpha(0xff);
        ibMenuAn10.setAlpha(0xff);
        
        ibDok.setBackgroundColor(Color.WHITE);
        ibDokList.setBackgroundColor(Color.WHITE);
        ibKlient.setBackgroundColor(Color.WHITE);
        ibLupka.setBackgroundColor(Color.WHITE);
        ibMenuAn10.setBackgroundColor(Color.WHITE);		
        
        AlfaS.gi().uGlb.setAndroidAPInr();
        setMenuAn10();
        setLupkaImg();
        if(vList != null) {
        	vList.refreshDBList();
        }
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		_onCreateCommon(savedInstanceState);
	}
	
	// Back button is intentionally ignored on the client list
	@Override public void onBackPressed() {
	}
	
	/**
	 * Mirrors DBObj.klientFiltrIsSet on the search button. An active filter gets the "on"
	 * magnifier at alpha 0xe0 on red, otherwise the opaque "off" icon on white. It runs again when
	 * search or synchronisation return, so the icon follows the filter.
	 */
	protected void setLupkaImg() {
		if(DBObj.klientFiltrIsSet) {
			ibLupka.setAlpha(0xe0);
			ibLupka.setBackgroundColor(Color.RED);
			ibLupka.setImageResource(R.drawable.lupkaon40x40);
		} else {
	        ibLupka.setAlpha(0xff);
	        ibLupka.setBackgroundColor(Color.WHITE);			
			ibLupka.setImageResource(R.drawable.lupkaoff40x40);
		}
	}
	
    /**
     * Hides the extra menu button when the stored API number is below 29. From 29 up, the button
     * keeps the visibility the layout gives it.
     */
    protected void setMenuAn10() {
		if(AlfaS.gi().uGlb.getAndroidAPINr() < 29) {
			ibMenuAn10.setVisibility(View.GONE);
	    }
    }

	
    /**
     * A double click on a client row starts the same new-document flow as the header button.
     */
    @Override protected void onListDoubleClickBody() {
    	onNewDokument(null);
    }
    
    /**
     * Needs a selected client: a curId0 of -1 shows a notice and stops. With config PMT equal to 1
     * the visit screen replaces the document type chooser, whose answer arrives as
     * callChooseTypDok.
     */
    public void onNewDokument(View v) {
    	if(vList.curId0 == -1) {
    		new AlfaSMessageBox(this, null, "Informacja","Wybierz najpierw klienta!", AlfaSMessageBox.dlgTypeOk, 0);
    	} else {
    		if(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.PMT) == 1) {
    			onNewWizyta(null);
    		} else {
    			AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChoiceImgTypDok.class, callChooseTypDok);
    		}
    	}
    }

    /**
     * The client id travels through the static AlfaSActWizyta._set_idKli, so it is set before the
     * screen starts. Its result returns as callWizyta.
     */
    public void onNewWizyta(View v) {
    	if(vList.curId0 == -1) {
    		new AlfaSMessageBox(this, null, "Informacja","Wybierz najpierw klienta!", AlfaSMessageBox.dlgTypeOk, 0);
    	} else {
    		AlfaSActWizyta._set_idKli = vList.curId0;
    		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActWizyta.class, callWizyta);
    	}
    }
    
    /**
     * Opens the document action chooser without checking the selection and passes curId0 as it is,
     * which is -1 when no client is chosen. The chosen action comes back as callChDocActionType.
     */
    public void onDokuments(View v) {
    	AlfaSActChoiceImgLKliDocsAction._set_idKli = vList.curId0;
    	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChoiceImgLKliDocsAction.class, callChDocActionType);
    }

    /**
     * Opens the client detail screen for the selection, with no result expected back.
     */
    public void onKlientPodg(View v) {
    	if(vList.curId0 == -1) {
    		new AlfaSMessageBox(this, null, "Informacja","Wybierz najpierw klienta!", AlfaSMessageBox.dlgTypeOk, 0);
    	} else {
    		AlfaSActKli._set_curKlientId = vList.curId0;
    		AlfaS.gi().openAlfaSActStd(this, AlfaSActKli.class);
    	}
    }
    
    public void onSzukaj(View v) {
    	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActSzukaj.class, callSzukaj);
    }
    
    public void onMenuAn10(View v) {
    	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActMenuAn10.class, callMenuAn10);
    }
    
    private void openSynchroAct() {
    	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActSynch.class, callSynch);
    }
    
    /**
     * Sets every status 0 document header of the current rep to status 1 and commits before
     * synchronisation is opened.
     */
    private void MarkAllStatus0DocsForSend() {
    	String sql = "UPDATE Dokument_Naglowek SET status = 1 WHERE id_rep = " + DBObj.sIdRep + " AND status = 0";
		DBObj.SQLSimpleExec(sql);
		DBObj.SQLCommit();
    }
    
    // Answer to the "mark unmarked documents for sending" question: yes marks them, no/choose does not
    private Handler synchStatus0Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				// Dialog answers arrive as dlgSynchStatus0Id plus the box's result constant, which
				// keeps this dialog's answers apart. On yes, marking runs before synchronisation
				// opens.
				if (msg.what == dlgSynchStatus0Id + AlfaSMessageBox.dlgResultYes) {
					MarkAllStatus0DocsForSend();
					openSynchroAct();
				} else if(msg.what == dlgSynchStatus0Id + AlfaSMessageBox.dlgResultNo
						|| msg.what == dlgSynchStatus0Id + AlfaSMessageBox.dlgResultCancel) {
					openSynchroAct();
				}
			}
		}
    };
    
    
    
    /**
     * Decides whether to ask before synchronising. A non-zero return from either count query skips
     * the question and opens synchronisation at once. ct1 is checked only for that error. Example:
     * 3 unmarked documents show the question with 3 in its text and buttons Tak, Nie, Wybierz,
     * answered through synchStatus0Handler; 0 unmarked documents open synchronisation directly.
     */
    private void onSynchro() {
		String sql;
		intObj ct0 = new intObj(0);
		intObj ct1 = new intObj(0);
    	
		sql = "SELECT count(1) FROM Dokument_Naglowek WHERE id_rep = " + DBObj.sIdRep + " AND status = 0";
		if (DBObj.SQLSimpleQueryIntExec(sql, ct0) != 0) {
			openSynchroAct();
		} else {
			sql = "SELECT count(1) FROM Dokument_Naglowek WHERE id_rep = " + DBObj.sIdRep + " AND status = 1";
			if (DBObj.SQLSimpleQueryIntExec(sql, ct1) != 0) {
				openSynchroAct();
			} else {
				if (ct0.get() > 0) {
					String qTable[] = new String[3];
					qTable[0] = "Tak";
					qTable[1] = "Nie";
					qTable[2] = "Wybierz";
					String s = "Jest " + Integer.toString(ct0.get()) + " dokumentów nie oznaczonych do wysłania - oznaczyć je wszystkie?";
					
					new AlfaSMessageBox(this, synchStatus0Handler, "Informacja",s, 3, qTable, dlgSynchStatus0Id);
				} else {
					openSynchroAct();
				}
			}
		}
    }
    
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alfas_menu, menu);
        return true;
    }	

    /**
     * Every branch returns true, and so does an unknown item id through the empty default.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.menu_alfas_szukaj:
        	onSzukaj(null);
            return true;
        case R.id.menu_alfas_synchro:
        	onSynchro();
            return true;
        case R.id.menu_alfas_synchro_mm:
            AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActSynchMM.class, callSynchMM);
            return true;
            
        case R.id.menu_alfas_dokumenty:
        	onDokuments(null);
        	return true;
        	
        case R.id.menu_alfas_raporty:
        	AlfaS.gi().openAlfaSActStd(this, AlfaSActLSprzedazRap.class);
        	return true;
        case R.id.menu_alfas_dostawy:
        	AlfaS.gi().openAlfaSActStd(this, AlfaSActLKursyRap.class);
        	return true;
        	
        case R.id.menu_alfas_magazyn:
        	AlfaS.gi().openAlfaSActStd(this, AlfaSActLMagazyn.class);
        	return true;
        	
        case R.id.menu_alfas_trasa:
        	AlfaS.gi().openAlfaSActStd(this, AlfaSActLTrasa.class);
        	return true;
        case R.id.menu_alfas_test:
        	AlfaS.gi().openAlfaSActStd(this, AlfaSActTest.class);
        	return true;
        	
        case R.id.menu_alfas_apgrejd:
        	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChoiceImgApgrejd.class, callChooseApgrejd);
        	return true;
              	
        case R.id.menu_alfas_ustawienia:
        	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChoiceImgUstawienia.class, callChooseUstawienia);
        	return true;
   	
        case R.id.menu_alfas_o_programie:
        	AlfaSActAbout._set_StartProc = false;
        	AlfaS.gi().openAlfaSActStd(this, AlfaSActAbout.class);
        	return true;
            
        case R.id.menu_alfas_inne_admin:
        	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChoiceImgAdmin.class, callChooseAdmin);
        	return true;	
            
        case R.id.menu_alfas_zamknij:
        	finish();
        	return true;
            
        default:
        }
        return true;
    }	
    
    /**
     * Request codes for screens started for a result. onActivityResult switches on them, so each
     * must stay unique. Several are also handed to AlfaSActMenuAn10RunOper.
     */
    private static final int callSzukaj = 0;
    private static final int callSynch  = 10;
    private static final int callSynchMM = 20;
    private static final int callChDocActionType = 30;
    private static final int callChooseTypDok = 40;
    private static final int callNewDok = 50;
    private static final int callAbout = 60;
    private static final int callUpgrade = 70;
    private static final int callChooseUstawienia = 80;
    private static final int callChooseUstawieniaInterfejsu = 90;
    private static final int callWizyta = 100;
    private static final int callChooseAdmin = 110;
    private static final int callChooseApgrejd = 120;
    private static final int callListaDok = 130;
    private static final int callListaDokKli = 140;
    private static final int callMenuAn10 = 150;
    private static final int callListaDokWys = 155;
    private static final int callChooseUstawieniaWyglad = 160;

    
	/**
	 * The first check refreshes the filter icon and the list when search or synchronisation return
	 * 1, or after any return from a new document. All other codes go to the switch, where choosers
	 * lead to the next screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if((requestCode == callSzukaj   && resultCode == 1) ||
		   (requestCode == callSynch    && resultCode == 1) ||
		   (requestCode == callNewDok)) {
			setLupkaImg();
			vList.refreshDBList();
		} else {
			switch(requestCode) {
			// Visit results 10, 11 and 12 map to ZA, ZP and ZW. The new document gets the selected
			// client and curDokId -1, and opens with callNewDok so the list refreshes when it
			// closes. XX is assigned only outside 10 to 12, where nothing opens.
			case callWizyta:
				String _typDokZWizyty;
				switch(resultCode) {
				case 10:
					_typDokZWizyty = "ZA";
					break;
				case 11:
					_typDokZWizyty = "ZP";
					break;	
				case 12:
					_typDokZWizyty = "ZW";
					break;	
				default:
					_typDokZWizyty = "XX";
				}
				if(resultCode >= 10 && resultCode <= 12) {
					AlfaSActDok._set_curKlientId = vList.curId0;
					AlfaSActDok._set_curDokId = -1;
					AlfaSActDok._set_typDok = _typDokZWizyty;
					AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActDok.class, callNewDok);
				}
				break;
			// Settings codes 0 to 6 each open one settings screen. Code 2 opens a further chooser,
			// answered as callChooseUstawieniaInterfejsu.
			case callChooseUstawienia:
				switch(resultCode) {
				case 0:
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefsAlfasIni.class);
					break;
				case 1:
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefsDodatki.class);
					break;
				case 2:
					AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChoiceImgUstawieniaInterf.class, callChooseUstawieniaInterfejsu);
					break;
				case 3:
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefsMM.class);					
					break;
				case 4:
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefsNumeracja.class);
					break;
				case 5:
					AlfaS.gi().openAlfaSActStd(this, AlfaSActASProj.class);					
					break;
				case 6:
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefsInne.class);					
					break;
				}
				break;
			// Each interface choice reuses AlfaSPrefs and picks its preference XML through the
			// static _set_resId before starting it. Only the appearance choice starts it for a
			// result.
			case callChooseUstawieniaInterfejsu:
				switch(resultCode) {
				case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_LTow:
					AlfaSPrefs._set_resId = R.xml.prefs_interf_ltow;
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefs.class);
					break;
				case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_LPozDok:
					AlfaSPrefs._set_resId = R.xml.prefs_interf_lpoz;
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefs.class);
					break;
				case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_Klaw:
					AlfaSPrefs._set_resId = R.xml.prefs_interf_klaw;
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefs.class);
					break;
				case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_Pozos:
					AlfaSPrefs._set_resId = R.xml.prefs_interf_inne;
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefs.class);
					break;
				case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_LKat:
					AlfaSPrefs._set_resId = R.xml.prefs_interf_lkat;
					AlfaS.gi().openAlfaSActStd(this, AlfaSPrefs.class);
					break;	
				case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_Wyglad:
					AlfaSPrefs._set_resId = R.xml.prefs_interf_theme;
					AlfaS.gi().openAlfaSActForResultStd(this, AlfaSPrefs.class,callChooseUstawieniaWyglad);
					break;
				}
				break;
			
			case callChooseApgrejd:
				switch(resultCode) {
				case AlfaSActChoiceImgApgrejd.ApgrejdProsty:
					AlfaS.gi().openAlfaSActStd(this, AlfaSActUpgrade.class);
					break;
				case AlfaSActChoiceImgApgrejd.ApgrejdHtml:
					AlfaS.gi().openAlfaSActStd(this, AlfaSActUpgradeHtml.class);
					break;
				}
				break;
				
			case callChooseAdmin:
				switch(resultCode) {
				case AlfaSActChoiceImgAdmin.AdminKasowanieBazy:
					AlfaS.gi().openAlfaSActStd(this, AlfaSActAdminDelDB.class);
					break;
				case AlfaSActChoiceImgAdmin.AdminCzyszczenieMM:
					AlfaS.gi().openAlfaSActStd(this, AlfaSActAdminCleanMMDir.class);
					break;
				case AlfaSActChoiceImgAdmin.AdminDBCopy2Serwis:
					AlfaS.gi().openAlfaSActStd(this, AlfaSActAdminCopyDB2Serwis.class);
					break;
				}
				break;
				
			// All three document lists ask for refresh() by returning 1.
			case callListaDok:
			case callListaDokKli:
			case callListaDokWys:
				switch(resultCode) {
				case 1:
					refresh();
					break;
				}
				break;
				
			case callChDocActionType:
				switch(resultCode) {
				case AlfaSActChoiceImgLKliDocsAction.ASChoiceNowyDok:
					onNewDokument(null);
					break;
				case AlfaSActChoiceImgLKliDocsAction.ASChoiceListaDok:
					// The three general lists set the client id to -1 in both the screen and its
					// list. The two client lists pass the selected client instead.
					AlfaSDBListXDLDok._set_idKli = AlfaSActLXDLDok._set_idKli = -1;
					AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActLXDLDok.class, callListaDok);
					break;
				case AlfaSActChoiceImgLKliDocsAction.ASChoiceListaWys:
					AlfaSDBListXDL._set_idKli = AlfaSActLXDLDokWys._set_idKli = -1;
					AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActLXDLDokWys.class, callListaDokWys);
					break;
				case AlfaSActChoiceImgLKliDocsAction.ASChoiceListaPlat:
					AlfaSDBListXDLPlatn._set_idKli = AlfaSActLXDLPlatn._set_idKli = -1;
					AlfaS.gi().openAlfaSActStd(this, AlfaSActLXDLPlatn.class);
					break;
				case AlfaSActChoiceImgLKliDocsAction.ASChoiceNowaWizyta:
					onNewWizyta(null);
					break;
				case AlfaSActChoiceImgLKliDocsAction.ASChoiceListaDokKli:
					AlfaSActLXDLDok._set_idKli = AlfaSDBListXDLDok._set_idKli = vList.curId0; 
					AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActLXDLDok.class, callListaDokKli);
					break;
				case AlfaSActChoiceImgLKliDocsAction.ASChoiceListaPlatKli:
					AlfaSActLXDLPlatn._set_idKli = AlfaSDBListXDLPlatn._set_idKli = vList.curId0; 
					AlfaS.gi().openAlfaSActStd(this, AlfaSActLXDLPlatn.class);
					break;
				}
				break;
			// Codes 0 to 3 map to ZA, ZF, ZP and ZW. Any non-negative code opens a new document,
			// so a code of 4 or more opens one with type XX, while negative codes open nothing.
			case callChooseTypDok:
				String _typDok;
				switch(resultCode) {
				case 0:
					_typDok = "ZA";
					break;
				case 1:
					_typDok = "ZF";
					break;
				case 2:
					_typDok = "ZP";
					break;
				case 3:
					_typDok = "ZW";
					break;	
				default:
					_typDok = "XX";
				}
				if(resultCode >= 0) {
					AlfaSActDok._set_curKlientId = vList.curId0;
					AlfaSActDok._set_curDokId = -1;
					AlfaSActDok._set_typDok = _typDok;
					AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActDok.class, callNewDok);
				}
				break;
			case callAbout:
				// Zakończ on the about screen closes this list as well.
				if(resultCode == AlfaSActAbout.RES_ZAKONCZ) {
					finish();
				}
				break;
				
			// Menu results go to AlfaSActMenuAn10RunOper together with this screen's request
			// codes, so screens it starts report back to this method.
			case callMenuAn10:
				AlfaSActMenuAn10RunOper.RunOper(this, resultCode, callSynch, callSynchMM, callChooseApgrejd, callChooseUstawienia, callChooseAdmin );
				break;
			}
			
		}
		
	}
    
}
