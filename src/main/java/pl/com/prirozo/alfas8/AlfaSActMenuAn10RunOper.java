/*
 * Carries out the choices returned by the menu and the image chooser screens. RunOper maps a menu
 * result code to an action: finish the caller, start the sync flow, show a notice, or open a
 * screen, some of them for a result. RunReturnOper receives those later results by request code
 * and opens the chosen settings, admin or upgrade screen. The caller must pass the same
 * request-code values to both methods so the replies can be matched. Before syncing, onSynchro
 * counts unmarked documents and may ask through a dialog whether to mark them first.
 */
package pl.com.prirozo.alfas8;

import android.os.Handler;
import android.os.Message;

public class AlfaSActMenuAn10RunOper {	
	/**
	 * Base id for the confirmation dialog. Its buttons arrive as msg.what = base + AlfaSMessageBox
	 * dlgResultYes, dlgResultNo and dlgResultCancel.
	 */
	private static final int dlgSynchStatus0Id = 170;
	
	/**
	 * Codes that match no case, including 0 from a cancelled menu, do nothing. The _callThisAct_*
	 * values become request codes for the screens opened for a result, so RunReturnOper can
	 * recognise their replies.
	 */
	public static void RunOper(AlfaSAct a, 
			int retCode,
			int _callThisAct_Synch,
			int _callThisAct_SynchMM,
			int _callThisAct_ChooseApgrejd,
			int _callThisAct_ChooseUstawienia,
			int _callThisAct_ChooseAdmin) {
		switch (retCode) {
		case AlfaSActMenuAn10.MenuAn10emulClose :
			a.finish();
			break;
		case AlfaSActMenuAn10.MenuAn10emulSynchro:
			onSynchro(a, _callThisAct_Synch);
			break;
		case AlfaSActMenuAn10.MenuAn10emulSynchroMM:
			// Produces the text "Funkcja zbiorczej synchronizacji multimediów nieaktywna."
			showFunctionInactive(a, "zbiorczej synchronizacji multimediów", "nieaktywna.");
			break;
		case AlfaSActMenuAn10.MenuAn10emulUpgrade :
			AlfaS.gi().openAlfaSActForResultStd(a ,AlfaSActChoiceImgApgrejd.class, _callThisAct_ChooseApgrejd);
			break;
		case AlfaSActMenuAn10.MenuAn10emulMagazyn :
			AlfaS.gi().openAlfaSActStd(a, AlfaSActLMagazyn.class);
			break;
		case AlfaSActMenuAn10.MenuAn10emulTrasa :
			AlfaS.gi().openAlfaSActStd(a, AlfaSActLTrasa.class);
			break;
		case AlfaSActMenuAn10.MenuAn10emulDostawy :
			AlfaS.gi().openAlfaSActStd(a, AlfaSActLKursyRap.class);
			break;
		case AlfaSActMenuAn10.MenuAn10emulRaporty :
			AlfaS.gi().openAlfaSActStd(a, AlfaSActLSprzedazRap.class);
			break;
		case AlfaSActMenuAn10.MenuAn10emulUstawienia :
			AlfaS.gi().openAlfaSActForResultStd(a ,AlfaSActChoiceImgUstawienia.class, _callThisAct_ChooseUstawienia);
			break;
		case AlfaSActMenuAn10.MenuAn10emulAdmin :
			AlfaS.gi().openAlfaSActForResultStd(a ,AlfaSActChoiceImgAdmin.class, _callThisAct_ChooseAdmin);
			break;
		case AlfaSActMenuAn10.MenuAn10emulOProgramie :
			// The flag is static, so it is reset here before each About launch; otherwise a value
			// left by another caller would carry over.
			AlfaSActAbout._set_StartProc = false;
			AlfaS.gi().openAlfaSActStd(a, AlfaSActAbout.class);
			break;
		case AlfaSActMenuAn10.MenuAn10emulTest :
			AlfaS.gi().openAlfaSActStd(a, AlfaSActTest.class);
			break;
		default:
		}
	}
	
	/**
	 * Request codes are tested in a fixed order and the first match wins, so if two parameters are
	 * equal the earlier branch takes the reply. Returns true for any matched request code, even
	 * when resultCode hits the empty default, and false so the caller can handle other codes.
	 */
	static public boolean RunReturnOper( AlfaSAct a, 
			int requestCode, 
			int resultCode,
			int  _callThisAct_ChooseApgrejd,
			int  _callThisAct_ChooseUstawienia,
			int  _callThisAct_ChooseUstawieniaInterfejsu,
			int  _callThisAct_ChooseAdmin,
			int  _callThisAct_ChooseUstawieniaWyglad
	) {
		if (requestCode == _callThisAct_ChooseUstawienia) {
			switch (resultCode) {
			// resultCode is the index of the tapped option, 0 to 6; any other value opens nothing.
			case 0: AlfaS.gi().openAlfaSActStd(a, AlfaSPrefsAlfasIni.class); break;
			case 1: AlfaS.gi().openAlfaSActStd(a, AlfaSPrefsDodatki.class); break;
			case 2: AlfaS.gi().openAlfaSActForResultStd(a, AlfaSActChoiceImgUstawieniaInterf.class, _callThisAct_ChooseUstawieniaInterfejsu); break;
			case 3: AlfaS.gi().openAlfaSActStd(a, AlfaSPrefsMM.class); break;
			case 4: AlfaS.gi().openAlfaSActStd(a, AlfaSPrefsNumeracja.class); break;
			case 5: AlfaS.gi().openAlfaSActStd(a, AlfaSActASProj.class); break;
			case 6: AlfaS.gi().openAlfaSActStd(a, AlfaSPrefsInne.class); break;
			default:
			}
			return true;
		}

		if (requestCode == _callThisAct_ChooseUstawieniaInterfejsu) {
			switch (resultCode) {
			case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_LTow:
				// _set_resId is a static shared by every AlfaSPrefs launch, so it is assigned
				// right before each open to pick that screen's preference XML.
				AlfaSPrefs._set_resId = R.xml.prefs_interf_ltow;
				AlfaS.gi().openAlfaSActStd(a, AlfaSPrefs.class);
				break;
			case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_LPozDok:
				AlfaSPrefs._set_resId = R.xml.prefs_interf_lpoz;
				AlfaS.gi().openAlfaSActStd(a, AlfaSPrefs.class);
				break;
			case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_Klaw:
				AlfaSPrefs._set_resId = R.xml.prefs_interf_klaw;
				AlfaS.gi().openAlfaSActStd(a, AlfaSPrefs.class);
				break;
			case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_Pozos:
				AlfaSPrefs._set_resId = R.xml.prefs_interf_inne;
				AlfaS.gi().openAlfaSActStd(a, AlfaSPrefs.class);
				break;
			case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_LKat:
				AlfaSPrefs._set_resId = R.xml.prefs_interf_lkat;
				AlfaS.gi().openAlfaSActStd(a, AlfaSPrefs.class);
				break;
			case AlfaSActChoiceImgUstawieniaInterf.AlfaSActChoiceImgUstawieniaInterf_Wyglad:
				AlfaSPrefs._set_resId = R.xml.prefs_interf_theme;
				// Opened for a result so its return comes back under
				// _callThisAct_ChooseUstawieniaWyglad, which this method consumes without further
				// action.
				AlfaS.gi().openAlfaSActForResultStd(a, AlfaSPrefs.class, _callThisAct_ChooseUstawieniaWyglad);
				break;
			default:
			}
			return true;
		}
		
		if (requestCode == _callThisAct_ChooseAdmin) {
			switch (resultCode) {
			case AlfaSActChoiceImgAdmin.AdminKasowanieBazy: AlfaS.gi().openAlfaSActStd(a, AlfaSActAdminDelDB.class); break;
			case AlfaSActChoiceImgAdmin.AdminCzyszczenieMM: AlfaS.gi().openAlfaSActStd(a, AlfaSActAdminCleanMMDir.class); break;
			case AlfaSActChoiceImgAdmin.AdminDBCopy2Serwis: AlfaS.gi().openAlfaSActStd(a, AlfaSActAdminCopyDB2Serwis.class); break;
			default:
			}
			return true;
		}
		
		if (requestCode == _callThisAct_ChooseApgrejd) {
			switch (resultCode) {
			case AlfaSActChoiceImgApgrejd.ApgrejdProsty: AlfaS.gi().openAlfaSActStd(a, AlfaSActUpgrade.class); break;
			case AlfaSActChoiceImgApgrejd.ApgrejdHtml: AlfaS.gi().openAlfaSActStd(a, AlfaSActUpgradeHtml.class); break;
			default:
			}
			return true;
		}
		
		if (requestCode == _callThisAct_ChooseUstawieniaWyglad)
			return true;

		return false;
	}

	/**
	 * Joins the parts with spaces after "Funkcja ". The null handler means the OK press is not
	 * reported anywhere.
	 */
	private static void showFunctionInactive(AlfaSAct a, String not1, String not2) {
		new AlfaSMessageBox(a,
				null,
				"Informacja",
				"Funkcja " + not1 + " " + not2,
				AlfaSMessageBox.dlgTypeOk,
				0);		
	}
	
	/**
	 * The only place that starts the sync screen; every path through onSynchro ends here or in the
	 * dialog handler.
	 */
	private static void openSynchroAct(AlfaSAct a, int _callThisAct_Synch) {
		AlfaS.gi().openAlfaSActForResultStd(a, AlfaSActSynch.class, _callThisAct_Synch);
	}
	
	// marks all documents with status 0 as ready to send (status 1)
	private static void MarkAllStatus0DocsForSend(final AlfaSAct a) {
		// Commits immediately so the status change is stored before the handler opens the sync
		// screen.
		String sql = "UPDATE Dokument_Naglowek SET status = 1 " +
				"WHERE id_rep = " + a.DBObj.sIdRep + " AND status = 0";
		a.DBObj.SQLSimpleExec(sql);
		a.DBObj.SQLCommit();
	}
	
	/**
	 * Counts documents of the current rep with status 0 and with status 1. If either query fails
	 * it skips the dialog and syncs at once. If the status 0 count is positive, e.g. 5, it asks
	 * "Jest 5 dokumentów nie oznaczonych do wysłania - oznaczyć je wszystkie?" and leaves the rest
	 * to the handler. A count of 0 opens sync directly.
	 */
	private static void onSynchro(final AlfaSAct a, final int _callThisAct_Synch) {
		intObj ct0 = new intObj(0);
		intObj ct1 = new intObj(0);
		
		String sql = "SELECT count(1) FROM Dokument_Naglowek " +
				"WHERE id_rep = " + a.DBObj.sIdRep + " AND status = 0";
		int err=a.DBObj.SQLSimpleQueryIntExec(sql, ct0);
		if (err != 0) {
			// on query error go straight to synchronization
			openSynchroAct(a, _callThisAct_Synch);
			return;
		}
		
		sql = "SELECT count(1) FROM Dokument_Naglowek " +
				"WHERE id_rep = " + a.DBObj.sIdRep + " AND status = 1";
		err=a.DBObj.SQLSimpleQueryIntExec(sql, ct1);
		if (err != 0) {
			// on query error go straight to synchronization
			openSynchroAct(a, _callThisAct_Synch);
			return;
		}
		
		if (ct0.get() > 0) {
			// Yes marks documents and then synchronizes. No and "Wybierz" synchronize without
			// marking. Any other message, or null, starts nothing.
			Handler synchStatus0Handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg != null ) {
						if (msg.what == (dlgSynchStatus0Id + AlfaSMessageBox.dlgResultYes)) {
							MarkAllStatus0DocsForSend(a);
							openSynchroAct(a, _callThisAct_Synch);
						} else
						if (msg.what == (dlgSynchStatus0Id + AlfaSMessageBox.dlgResultNo)
							|| msg.what == (dlgSynchStatus0Id + AlfaSMessageBox.dlgResultCancel)) {
							openSynchroAct(a, _callThisAct_Synch);
						}
					}
				}
			};
			
			String [] qTable = new String [] {"Tak", "Nie", "Wybierz"};
			String s = "Jest " + Integer.toString(ct0.get()) + " dokumentów nie oznaczonych do wysłania - oznaczyć je wszystkie?";

			new AlfaSMessageBox(a,
					synchStatus0Handler,
					"Informacja",
					s,
					3,
					qTable,
					dlgSynchStatus0Id);
			
			// The message box does not block, so this return is needed; without it sync would open
			// here and a second time from the handler.
			return;
		}
		
		openSynchroAct(a, _callThisAct_Synch);
	}	
}
