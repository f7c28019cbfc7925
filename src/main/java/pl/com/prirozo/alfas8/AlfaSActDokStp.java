/*
 * Final tab of a document: shows its net and gross value, the remarks, and returned remarks made
 * of logistic totals and project lines, then closes or discards the document. The values are
 * computed from the database when the tab opens, and the gross one is stored on the document. OK
 * saves the remarks and finishes through the base class. Cancel asks and then rolls the document
 * back. An empty document is not finished normally by either button: both show a notice whose OK
 * rolls it back and finishes through the base OK.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

public class AlfaSActDokStp extends AlfaSActTab {
	
	public static final int dlgCancelId = 0;
	public static final int dlgOkId = 0;
	
	EditText ed_netto, ed_brutto, ed_uwagi, ed_uwagiZwrotne;
	
	AS_DokHandl  curDok;
	
	// handlery - usunięcie dokumentu metodą OK lub Cancel
	Handler okHandler = new Handler() {
			@Override
		    public void handleMessage(Message msg) {
			    if        (msg != null) {
				    // Only the OK result with this dialog id rolls back the document and finishes
				    // through the base OK; the field is then set to null.
				    if (msg.what == dlgOkId + AlfaSMessageBox.dlgResultOk)
				    {
				    	// kasuj dokument
				    	((AlfaSActDok)masterTab).curDok.AS_Dok_Rollback();
				        AlfaSActDokStp.super.onTabOK(null);
				        okHandler = null;
				    }
                }
		    }
	    };


    /**
     * Yes confirms the cancel. The document is rolled back and the base cancel runs once,
     * because the field is then null.
     */
    Handler cancelHandler = new Handler() {
            @Override
		    public void handleMessage(Message msg) {
			    if (msg != null) {
				    if (msg.what == dlgCancelId + AlfaSMessageBox.dlgResultYes)
				    {
				        // kasuj dokument
				        ((AlfaSActDok)masterTab).curDok.AS_Dok_Rollback();
				        AlfaSActDokStp.super.onTabCancel(null);
						cancelHandler = null;
				    }
                }
		    }
	    };
	    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dok_stp);
		super.onCreate(savedInstanceState);
		
		curDok = ((AlfaSActDok) masterTab).curDok;
		
		doubleObj netto	 = new doubleObj(0.0);
		doubleObj brutto = new doubleObj(0.0);
		// The totals are read again from the database by document id, so this tab shows what was
		// stored, not just the list in memory.
		Util_Dok.DokWartosc(curDok.getIdDok(), netto, brutto);
		curDok.wartosc_brutto = brutto.get();

		ed_netto = (EditText) findViewById(R.id.dok_stp_netto);
		ed_netto.setText(Util.FormatKwota(netto.get()));
		ed_netto.setInputType(InputType.TYPE_NULL);
		ed_netto.setEnabled(false);
		ed_netto.setFocusable(false);
		
		ed_brutto = (EditText) findViewById(R.id.dok_stp_brutto);
		ed_brutto.setText(Util.FormatKwota(brutto.get()));
		ed_brutto.setInputType(InputType.TYPE_NULL);
		ed_brutto.setEnabled(false);
		ed_brutto.setFocusable(false);
		
		ed_uwagi = (EditText) findViewById(R.id.dok_stp_uwagi);
		ed_uwagi.setText(curDok.getUwagi());
		
		// The remarks stay editable only when the preference is 1; with the default "0" they are
		// read-only.
		if (Util.getPrefsInt("InneUstawienia.seven", "0") != 1)
			ed_uwagi.setInputType(InputType.TYPE_NULL);

		if (curDok.typ.compareTo("ZW") == 0)
			AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.USE_FAX4_AS_ZW_ONLY);
		
		ed_uwagiZwrotne = (EditText) findViewById(R.id.dok_stp_uwagi_zwrotne);
		// Layouts without the returned-remarks field skip the logistic totals and, through the
		// loop's condition, the project lines too.
		if (ed_uwagiZwrotne != null) {
			// zaczytaj dane logistyczne do uwag "zwrotnych"
			if (AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.SHOW_JEDNOSTKI_LOGISTYCZNE) == 1) {
				// czytaj dane logistyczne
				doubleObj sumWaga = new doubleObj();
				intObj sumJM1 = new intObj(), sumJM2 = new intObj(), sumJM3 = new intObj();
				DBObj.GetZamLogisticData(curDok.idDok, sumWaga, sumJM1, sumJM2, sumJM3);
				//zaktualizuj/wstaw pole uwag
				String s1 = "Waga: " + Util.FormatIlosc(sumWaga.get()) + "; JM1: " + Integer.toString(sumJM1.get()) + "; JM2: " + Integer.toString(sumJM2.get()) + "; JM3: " + Integer.toString(sumJM3.get());
				ed_uwagiZwrotne.setText(s1);
			}
		}
			
		int i = 0;
		// Walks type-100 projects by index until none is left, appending one line per project
		// (only where the layout has the returned-remarks field).
		for (AS_Proj p = AS_Proj.getNextASProjOfTyp(AlfaS.aspList, 100, i); ed_uwagiZwrotne != null && p != null; p = AS_Proj.getNextASProjOfTyp(AlfaS.aspList, 100, ++i)) {
			// dopisz projekty
			AS_Proj._set_IdDok = curDok.idDok;
			String s = ed_uwagiZwrotne.getText().toString();  
			s = s + "\n" + p.getString();
			ed_uwagiZwrotne.setText(s);
		}
		
		if (curDok.isLockedForEdit()) {
			ed_uwagi.setEnabled(false);
			ed_uwagi.setFocusable(false);
		}

		// An edited document hides the cancel button, so it cannot be rolled back from this tab.
		if (((AlfaSActDok)masterTab).isEdited)
			findViewById(R.id.cancel_button).setVisibility(View.INVISIBLE);

	}
	
	@Override
	public boolean ASKlawKeyViewIsRegistered(View V) {
		return V == ed_uwagi;
	}
	
	
	@Override
	public void onTabOK(View v) {
		// ostrzeżenie jeżeli dokument nie posiada pozycji.
		if (((AlfaSActDok)masterTab).curDok.GetLPoz() == 0) {
			 new AlfaSMessageBox(this, okHandler, "Informacja", "Pusty dokument!",  AlfaSMessageBox.dlgTypeOk,  dlgOkId);
			 return;
		}
		
		((AlfaSActDok)masterTab).curDok.setUwagi(ed_uwagi.getText().toString());
		super.onTabOK(v);
	}
	 
	@Override
	public void onTabCancel(View v) {
		// The count appears in the warning, e.g. 3 positions gives "KASUJESZ dokument z 3
		// pozycjami".
		int lPoz = ((AlfaSActDok)masterTab).curDok.GetLPoz();
		if (lPoz == 0) {
			 new AlfaSMessageBox(this, okHandler, "Informacja", "Pusty dokument!",  AlfaSMessageBox.dlgTypeOk,  dlgOkId);
			 return;
		}
		String s2 = "KASUJESZ dokument z " + Integer.toString(lPoz) + " pozycjami!! Jeste? pewien?";
		new AlfaSMessageBox(this, cancelHandler, "Ostrzeżenie", s2, AlfaSMessageBox.dlgTypeYesNo,  dlgCancelId);
	
	}
	// onTabCancel

	@Override
	public void onTabPrev(View v) {
		((AlfaSActDok)masterTab).curDok.setUwagi(ed_uwagi.getText().toString());
		// The remarks are saved before going back, so text typed here is kept when the user
		// returns.
		super.onTabPrev(v);
	}
}
