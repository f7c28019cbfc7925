/*
 * Lets the user pick a client from a filtered list. onCreate loads the saved filter fields from
 * the session store, shows the code and name patterns, and refreshes the list if it exists.
 * onSzukaj saves the typed patterns and refreshes. onOK puts the selected id into the static
 * _idChosenKli with result 1 before finishing.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Lista klientów do wyboru  
 *
 */
public class AlfaSActChooseKlientId extends AlfaSActL{
	//OUT OBJECT!!!
	public static int _idChosenKli = -1;
			
	/**
	 * Holders filled by DBObj.GetSzukajLKlientow; only kod and nazwa are shown for editing, and
	 * the other four are written back unchanged on every save.
	 */
	private stringObj kod, nazwa, miasto, ulica, kodPocz, nip;
	private boolObj addProc;
 
	
	private EditText vNazwa, vKod;
	
	@Override
	protected void onCreateSetCV() {
		setContentView(R.layout.choose_klient_id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		kod = new stringObj();
		nazwa = new stringObj();
		miasto = new stringObj();
		ulica = new stringObj();
		kodPocz = new stringObj();
		nip = new stringObj();
		addProc = new boolObj();
		// A RuntimeException from the parent's onCreate or from the filter load only shows a
		// toast, and the fields below are still looked up and filled.
		try{
			super.onCreate(savedInstanceState);		 
	
			// Get set data from Session DB
			DBObj.GetSzukajLKlientow(kod, nazwa, miasto, ulica, kodPocz, nip, addProc);
			if(vList!=null){
				refresh();
			}
	
		} catch (RuntimeException re) {
			// show error text
			Util.displayToast(re.getMessage());
		}

		vNazwa = (EditText) this.findViewById(R.id.nazwa_wzorzec);
		vKod = (EditText) this.findViewById(R.id.kod_wzorzec);

		vNazwa.setText(nazwa.get());
		vKod.setText(kod.get());		
	}
	
	public void onSzukaj(View v) {
		DBObj.SetSzukajLKlientow(vKod.getEditableText().toString(),
				vNazwa.getEditableText().toString(), miasto.get(), ulica.get(), kodPocz.get(), nip.get(), true);
		refresh();
	}
	/**
	 * Writes back the filter exactly as loaded in onCreate, so text typed into the two fields is
	 * not kept.
	 */
	public void onStop(View v) {
		DBObj.SetSzukajLKlientow(kod.get(), nazwa.get(), miasto.get(), ulica.get(), kodPocz.get(), nip.get(), true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closing the chooser gives the client list back the filter it had before.
		if (isFinishing())
			onStop((View) null);
	}
	
	public void onOK(View v) {
		// A curId0 of -1 means no row is selected, and the message box keeps the chooser open.
		if (vList.curId0 == -1) {
			new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw klienta!", AlfaSMessageBox.dlgTypeOk, 0);
		} else {
			_idChosenKli = vList.curId0;
			// Result 1 marks a choice; the caller reads the id from _idChosenKli, because no
			// Intent data is set.
			setResult(1);
			finish();
		}
	}
	
	@Override
	public void onCancel(View v) {
		setResult(0);
		finish();
	}

}
