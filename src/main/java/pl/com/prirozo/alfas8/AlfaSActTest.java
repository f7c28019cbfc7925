package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * "Test": system data of the program and a test of the connection to the synchronization server.
 */
public class AlfaSActTest extends AlfaSAct {

	TextView vSerwer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		vSerwer = (TextView) findViewById(R.id.test_serwer);
		String s = "Wersja: " + getString(R.string.ver_name)
				+ "\nAndroid API: " + android.os.Build.VERSION.SDK_INT
				+ "\nEkran: " + AlfaS.util.uScr.GetScrType() + ", " + AlfaS.util.uScr.GetScrDens()
				+ "\nIdentyfikator urządzenia: " + AlfaS.uGlb.devImei
				+ "\nFirma / przedstawiciel: " + DBObj.idComp + " / " + DBObj.idRep
				+ "\nAdres logowania: " + AlfaS.uGlb.uKonf.ReadFileConfigString(2)
				+ "\nAdres synchronizacji: " + AlfaS.uGlb.uKonf.ReadFileConfigString(3)
				+ "\nBaza danych: " + DBObj.getDBPathName()
				+ "\nKatalog MM: " + AlfaS.uGlb.glb_MMDir
				+ "\nKatalog roboczy: " + AlfaS.mySDcardDir;
		((TextView) findViewById(R.id.test_info)).setText(s);
	}

	public void onTestSerwera(View v) {
		switch (Util_Net.isSynchSrvOn(0)) {
		case 1: vSerwer.setText("Serwer synchronizacji: dostępny (HTTP)."); break;
		case 2: vSerwer.setText("Serwer synchronizacji: dostępny (HTTPS)."); break;
		default: vSerwer.setText("Serwer synchronizacji: brak połączenia!"); break;
		}
	}
}
