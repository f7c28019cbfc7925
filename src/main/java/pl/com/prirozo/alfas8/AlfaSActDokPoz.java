/*
 * Lists the positions of the current document as table rows with a summary row of item count, net
 * and gross totals, and lets the user add, change or delete a position. Add and change open other
 * screens, passing data through their static _set_ fields set just before opening. Any returning
 * screen rebuilds the list through onActivityResult. Deletion asks first and removes the row in a
 * handler once the user confirms. In debug mode every rebuild also checks the positions against
 * the database.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

public class AlfaSActDokPoz extends AlfaSActTab {
	
	AS_DokHandl curDok;
	AlfaSVTL		tl;
	TableLayout.LayoutParams tllp;
	Button			addBut, modBut, delBut;
	
	/**
	 * Index of the row chosen for deletion, kept because the confirmation answer arrives later in
	 * delHandler.
	 */
	int				selectedPozToDel = -1;

	
	public final static int dlgDelId = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dok_poz);
		super.onCreate(savedInstanceState);
		
		curDok = ((AlfaSActDok) masterTab).curDok;
	    
	   	tl   = (AlfaSVTL) findViewById(R.id.as_report);
        tllp = new TableLayout.LayoutParams();
	    
	    addBut 	= (Button)findViewById(R.id.add_poz_button);
	    modBut  = (Button)findViewById(R.id.mod_poz_button);
	    delBut  = (Button)findViewById(R.id.del_poz_button);
	    
	    // A locked document disables the buttons; a double click then opens nothing either.
	    if (curDok.isLockedForEdit()) {
	      addBut.setEnabled(false);
		  addBut.setFocusable(false);

	      modBut.setEnabled(false);
		  modBut.setFocusable(false);
		
          delBut.setEnabled(false);
          delBut.setFocusable(false);
	    }
	      
	    refreshPozList();
	}
	
	public void onAddPoz(View v) {
		AlfaSActPozTow._set_curDok = curDok;
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActPozTow.class, 0);
	}

	@Override
	protected void onListDoubleClickBody() {
		// A double click changes a position only when the button is enabled, so a locked document
		// stays unchanged.
		if (modBut.isEnabled())
			onModPoz(null);
	}
	
	public void onModPoz(View v) {
		// An id of -1 means no row is selected.
		if (tl.getCurId0() == -1) {
			new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw pozycj?!",  AlfaSMessageBox.dlgTypeOk,  0);
			return;
		}
		// The position is loaded from the selected row's id; its product is read into the global
		// current product before the price screen opens.
		AS_DokPozHandl poz = new AS_DokPozHandl(((AlfaSActDok) masterTab).curDok, tl.getCurId0());
		AlfaS.gi().uGlb.glb_curTow.id = poz.idTow;
		DBObj.GetTowar(AlfaS.gi().uGlb.glb_curTow);
		AlfaSActPozCen._set_curPozIdx = tl.curNrPoz;
		AlfaSActPozCen._set_curPoz = poz;
		// Mode 1 is the value used when an existing position is opened; the same screen also gets
		// the row index and the position.
		AlfaSActPozCen._set_AlfaSActPozCenMode = 1;
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActPozCen.class, 0);
	}
	
		
	// opcja usuwania pozycji z listy dokumentu
	public void onDelPoz(View v) {
        if (tl.getCurId0() == -1) {
            new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw pozycję, którą chcesz usunąć!",  AlfaSMessageBox.dlgTypeOk,  0);
            return;
        }
        AS_DokPozHandl poz = new AS_DokPozHandl(((AlfaSActDok) masterTab).curDok, tl.getCurId0());
        AlfaS.gi().uGlb.glb_curTow.id = poz.idTow;
        DBObj.GetTowar(AlfaS.gi().uGlb.glb_curTow);
        String s3 = "KASUJESZ pozycj? " + AlfaS.gi().uGlb.glb_curTow.nazwa + "!! Jesteś pewien?"; 
        // The row index is stored now, because the selection may differ when the dialog answer
        // comes back.
        selectedPozToDel = tl.curNrPoz;
        new AlfaSMessageBox(this, delHandler, "Ostrzeżenie", s3, AlfaSMessageBox.dlgTypeOKCancel,  dlgDelId);
 }

    /**
     * Receives the confirmation answer; the message code is the dialog id plus the result code.
     */
    Handler delHandler = new Handler() {
            @Override
		    public void handleMessage(Message msg) {
			    if (msg != null) {
				    // Only OK deletes. The row is unselected first so no selection points at
				    // a removed line.
				    if (msg.what == dlgDelId + AlfaSMessageBox.dlgResultOk)
				    {
                	    // skasuj pozycję z listy
                	    ((AlfaSVTLDokPoz)tl).unSelect();
                	    // Deletes by the stored row index, then rebuilds the table so rows and
                	    // totals match the document.
                	    curDok.AS_DokPozHandl_Del(selectedPozToDel);
                	    refreshPozList();
				    }
                }
		    }
	    };
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// The list is rebuilt after every returning screen, whatever the request or result, since
		// it may have changed the positions.
		refreshPozList();
	}

	protected void refreshPozList() {
	    // The table is cleared first, so repeated refreshes do not stack rows.
	    tl.removeAllViews();
        for (int i=0; i<curDok.lPoz; i++) {
        	AS_DokPozHandl poz = curDok.lDokPoz.get(i);
        	((AlfaSVTLDokPoz)tl).addItemToList(i, poz);
        }
        // dodaj wiersz podsumowania
        doubleObj netto = new doubleObj();
        doubleObj brutto = new doubleObj();
        // Net and gross totals are filled into the holder objects by the document.
        curDok.getPodsumowanie(netto, brutto);
        ((AlfaSVTLDokPoz)tl).addWierszPodsumowanie(curDok.GetLPoz(), netto.get(), brutto.get());
        
        // walidacja dokumentu z bazą (tryb debug)
        if (AlfaS.gi().uGlb.glb_debug_mode == 1) {
        	// sprawdź poprawność dokumentu z bazą danych
        	intObj idBadPoz = new intObj();
        	intObj idTowInList = new intObj();
        	intObj idTowInDB = new intObj();
        	stringObj mess = new stringObj();
        	// A result above 0 means a mismatch, and the message text is shown.
        	int err = curDok.DokCheckPozListWithDB(idBadPoz, idTowInList, idTowInDB, mess);
        	if (err > 0)
        		new AlfaSMessageBox(this, null, "Uwaga", mess.get(),  AlfaSMessageBox.dlgTypeOk,  0);
        }
	}
}
