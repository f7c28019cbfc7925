/*
 * Shows whether the licence check passes and lets the user download configuration and licence
 * files. The button builds each address from the preferred service URL, the device's devImei and
 * the instance suffix. It stores the .ini file first, then the .lic file, showing per-file status
 * in two text views.
 */
package pl.com.prirozo.alfas8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AlfaSActLicencja extends AlfaSAct {

	TextView vTVAlfaSIni;  
	TextView vTVLicFile;  
	TextView vStatusLic; 
	private boolean licOK; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.licencja); 
		vTVAlfaSIni = (TextView) findViewById(R.id.status_alfas_ini); 
		vTVLicFile = (TextView) findViewById(R.id.status_lic_file); 
		vStatusLic = (TextView) findViewById(R.id.lic_status); 
		// The check runs once here; a download does not update licOK, so the status line changes
		// only when the screen is created again.
		licOK = AlfaS.gi().util.CheckLicenceFile(); 
		showStatusLic(); 
	}
	
	private void showStatusLic() {
		if( licOK == true ) {
			vStatusLic.setText("Licencja OK."); 
			vStatusLic.setTextColor(Color.GREEN); 
		}else {
			vStatusLic.setText("Brak licencji!"); 
			vStatusLic.setTextColor(Color.RED); 
		}
	}
	
	/**
	 * The .lic download is attempted only after the .ini download succeeds; an .ini failure
	 * returns early and leaves the licence label showing the in-progress text.
	 */
	public void onPobierzPlikiKonf(View v) {
		vTVAlfaSIni.setText("Trwa pobieranie..."); 
		vTVLicFile.setText("Trwa pobieranie..."); 
		// The address is the Serwis.LicUrl preference (defaulting to AlfaS.URL_LIC_DEF) plus
		// devImei and the instance suffix, with the extension appended below.
		String fURL = Util.getPrefsUrl("Serwis.LicUrl", AlfaS.URL_LIC_DEF) + AlfaS.gi().uGlb.devImei; 
		fURL += AlfaS.gi().uGlb.uKonf.GetInstanceNumberSufix(); 
		fURL += ".ini";
		String fLocal = Util_Glb_Konf.GetAlfaSIniFullName(); 
		if(Util_Net.DownloadFileFromUrl(fURL, fLocal, null, null, 0, 0) == true)
			vTVAlfaSIni.setText("OK!");
		else {
			vTVAlfaSIni.setText("B??d!");
			return;
		}
				
		fURL = Util.getPrefsUrl("Serwis.LicUrl", AlfaS.URL_LIC_DEF) + AlfaS.gi().uGlb.devImei; 
		fURL += AlfaS.gi().uGlb.uKonf.GetInstanceNumberSufix(); 
		fURL += ".lic";
		String fLocalLic = Util_Glb_Konf.GetAlfaSLicFullName(); 
		if(Util_Net.DownloadFileFromUrl(fURL, fLocalLic, null, null, 0, 0) == true)
			vTVLicFile.setText("OK!");
		else
			vTVLicFile.setText("B??d!");
		
	}
}
