/*
 * Shows a document's header (number, client name, issue date, a client note) and lets the user
 * choose its warehouse, then stores that choice when moving to the next tab. Document and client
 * come from the hosting AlfaSActDok. A warehouse id of -2 on the document means the warehouse is
 * still open for choice. Any other id is fixed and shown in a disabled spinner. onTabNext is where
 * a chosen id is written back to the document and to the global current-warehouse id, so the
 * spinner alone changes nothing.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class AlfaSActDokNag extends AlfaSActTab {
	
	AS_Dok	curDok;
	CKlient	curKlient;
	TextView vNr;
	TextView vKliNaz;
	EditText vKliUwagi;
	TextView vDataWyst;
	ArrayAdapter<CMagazyn> magListAdapter;
	boolean		magazynIsSet;
	Spinner		vMagList;
	AdapterView.OnItemSelectedListener magListener;
	/**
	 * Holds the id that onTabNext writes to the document; it is set from the single entry, the
	 * listener or the fixed document id.
	 */
	int 		currentMagSelId = -3;
	
	intObj		magCount = new intObj(0); 
	String sNrDok;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dok_nag);
		
		super.onCreate(savedInstanceState);
		
		// The hosting tab must be an AlfaSActDok, otherwise this cast fails; both objects are
		// shared with the sibling tabs, not copied.
		curDok = ((AlfaSActDok) masterTab).curDok;
		curKlient = ((AlfaSActDok) masterTab).curKlient;
		
		vNr = (TextView) findViewById(R.id.dokNagNrDok);
		vKliNaz = (TextView) findViewById(R.id.dokNagKlientNazwa);
		vDataWyst = (TextView) findViewById(R.id.dokNagDataWyst);
		vKliUwagi = (EditText) findViewById(R.id.dokNagKlientUwagi);
		// formatuj uwagi klienta
		switch(AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.DOK_NAG_SHOW_UWAGI_KLIENTA)) {
		// The DOK_NAG_SHOW_UWAGI_KLIENTA setting picks the content: 1 shows the client's remarks,
		// 2 their month and year turnover, any other value hides the field. In cases 1 and 2
		// TYPE_NULL keeps the field read-only.
		case 1: // uwagi klienta
			vKliUwagi.setInputType(InputType.TYPE_NULL);
			AlfaSActKliDaneUwagiKontakty.formatKlientUwagi(vKliUwagi, curKlient.uwagi);
			break;
		case 2: // cel i obroty klienta
			vKliUwagi.setInputType(InputType.TYPE_NULL);
			AlfaSActKliDaneUwagiKontakty.formatKlientTarget(vKliUwagi, curKlient.obrotyMiesiac, curKlient.obrotyRok);
			break;
		default: 
			vKliUwagi.setVisibility(View.INVISIBLE);
			break;
		}
		vNr.setText(curDok.numer);
		vKliNaz.setText(curKlient.nazwa);
		vDataWyst.setText("z dn. :" + Util.ShortDateFormat(curDok.getDataPowstania()));
		
		// ustawienie listy "magazynów"
		vMagList = (Spinner)findViewById(R.id.magList);
		// adapter
		        
        magListAdapter = new ArrayAdapter<CMagazyn>(this, android.R.layout.simple_spinner_dropdown_item);
        
        magListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
        if (curDok.getIdMag() == -2) { /* wybieranie magazynu*/
			magazynIsSet = false;
			DBObj.FillMagazynAdapter(magListAdapter, magCount);
			// With no warehouse rows, one fallback entry with id -1 is added, but magCount stays
			// 0, so the else branch below still attaches the listener.
			if (magCount.get() == 0) { // brak tabeli magazynów
				CMagazyn cm = new CMagazyn();
				cm.nazwa = "Magazyn Główny";
				cm.idMag = -1;
				cm.kodVANSellera = "";
				magListAdapter.add(cm);
			}
			// A single warehouse leaves nothing to choose: its id is taken at once and the spinner
			// is locked.
			if (magCount.get() == 1) {
				CMagazyn cm = magListAdapter.getItem(0);
				currentMagSelId = cm.idMag;
				vMagList.setEnabled(false);
			} else {
				magListener = new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						int idMag = ((CMagazyn)parent.getItemAtPosition(position)).idMag;
						onMagChange(idMag);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				};
				vMagList.setOnItemSelectedListener(magListener);
			}
		} else { /* magazyn ustawiony i zmiana niemożliwa */
			magazynIsSet = true;
			
			CMagazyn cm = new CMagazyn();
			
			// One assignment sets the global current warehouse, the shown entry's id and the id
			// used later, all to the document's fixed warehouse.
			AlfaS.gi().uGlb.glb_curMagId = cm.idMag = currentMagSelId = curDok.getIdMag();
			
			// Id -1 gets the fixed name without a database lookup, matching the fallback entry
			// above.
			if (cm.idMag == -1) {
				cm.nazwa = "Magazyn Główny";
			} else {
				DBObj.GetMagazyn(cm);
			}
			magListAdapter.add(cm);
			vMagList.setEnabled(false);
		}
		vMagList.setAdapter(magListAdapter);

	}
	
	protected void onMagChange(int id) {
		
		currentMagSelId = id;
	}
	@Override
	public void onTabNext(View v) {
		
		// A fixed warehouse was already written to the global id in onCreate, so only a chosen one
		// is stored here.
		if (!magazynIsSet) {
			curDok.setIdMag(currentMagSelId, true);
			AlfaS.gi().uGlb.glb_curMagId = currentMagSelId;
		}
		// With GAZETKA_GRUPY_KLI set to 1, background computing with code 100 is started for the
		// client before the tab is left.
		if (AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.GAZETKA_GRUPY_KLI) == 1)
			 DBObj.StartAsyncComputing(100, curKlient);
		super.onTabNext(v);
	}

}
