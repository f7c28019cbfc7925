/*
 * Lets the user restore or save interface settings stored in the database. The list shows entries
 * for curRepId, which a radio group switches between the user's own DBObj.idRep and 32000,
 * refreshing the list on each switch. onWybierz records the selected entry and asks for
 * confirmation, and wybHandler then loads that entry's key/value pairs and applies them as
 * preferences. onZapisz reads the current UI preferences and saves them.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import java.util.Vector;

//Ustawienia systemowe
public class AlfaSActSysUstawien extends AlfaSActL {
	final static public int dlgWybId = 1;
	
	private int curRepId = 0;
	private int idWybUst = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sys_ustawien);
		AlfaSVLV lv = (AlfaSVLV)findViewById(R.id.as_list);
		lv.setIconId(R.drawable.tablet); 
		super.onCreate(savedInstanceState);
		
		curRepId = DBObj.idRep;
		((AlfaSDBListLMobUstNag)vList.myAdapter.dbList).idRep = curRepId;
		
		refresh();
		
		RadioGroup rg = (RadioGroup)findViewById(R.id.ust_syst_wla_grp);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.ust_wlasne) curRepId = DBObj.idRep;
			if (checkedId == R.id.ust_systemowe) curRepId = 32000; // Definicja 'systemowego usera' - sys
			
			((AlfaSDBListLMobUstNag)vList.myAdapter.dbList).idRep = curRepId;
			refresh();
			}
		});

	}
	
	public void onWybierz(View v) {
		
		// The selected id is stored now because the handler reads it after the dialog closes.
		idWybUst = vList.curId0;
		
		String s = "UWAGA!\n" + 
				   "Odtwarzasz wszystkie ustawienia interfejsu.\n" +
				"Kontynuować?";
		
		new AlfaSMessageBox(this, wybHandler, "Ostrzeżenie", s, AlfaSMessageBox.dlgTypeOKCancel, dlgWybId);
	}
	
	Handler wybHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg != null) {
				
				// Only messages whose what equals dlgWybId restore settings; null and other
				// messages are ignored.
				switch(msg.what){
				case dlgWybId:
					Vector<CPrefKluczWart> v = new Vector<CPrefKluczWart>();   
					
					DBObj.GetUstMob(curRepId, idWybUst, v);
					Util_Sys.SetPrefs(v);
					
					String s = "Odtworzono ustawienia interfejsu.";
					new AlfaSMessageBox(AlfaSActSysUstawien.this, null, "Informacja", s, AlfaSMessageBox.dlgTypeOk, 0);
					break;
				}
			}
		}
	};
	
	public void onZapisz(View view) {
		Vector<CPrefKluczWart> v = new Vector<CPrefKluczWart>();   
		int err;
		intObj i = new intObj();
		err = Util_Sys.GetPrefs(v, Util_Sys.PREFS_UI);
		// On success the list is refreshed after saving. A nonzero read code only shows a toast
		// and saves nothing.
		if(err == 0){
			DBObj.SaveMyUstMob(v, i);
			refresh();
		} else {
			Util.displayToast("B??d przy odczycie preferencji!");
		}
	}
}
