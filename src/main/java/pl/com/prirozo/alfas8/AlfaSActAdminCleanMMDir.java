package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

/**
 * "Czyszczenie katalogu MM": after the daily PIN (kasuj bufor) deletes the multimedia files and
 * the download log, so the next multimedia synchronization fetches them again.
 */
public class AlfaSActAdminCleanMMDir extends AlfaSAct {

	EditText vPin;
	TextView vInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_clean_mm_dir);
		vPin = (EditText) findViewById(R.id.admin_pin);
		vInfo = (TextView) findViewById(R.id.admin_mm_info);
		// the folder of the current MM setting, as AlfaSActSynchMM reads it
		AlfaS.uGlb.LoadGlbVarFromPrefs();
		showInfo();
	}

	private void showInfo() {
		File[] f = new File(AlfaS.uGlb.glb_MMDir).listFiles();
		vInfo.setText("Katalog: " + AlfaS.uGlb.glb_MMDir + "\nLiczba plików: " + (f == null ? 0 : f.length));
	}

	private static int kasujPliki(File dir) {
		int n = 0;
		File[] f = dir.listFiles();
		if (f == null) return 0;
		for (File x : f) {
			// alfas.ini/.lic share the folder when MM files are kept in the app's files folder (MM.Pliki.Miejsce 4)
			if (x.getName().startsWith("alfas")) continue;
			if (x.isDirectory()) n += kasujPliki(x);
			if (x.delete()) n++;
		}
		return n;
	}

	public void onCzysc(View v) {
		if (!vPin.getText().toString().trim().equals(Integer.toString(Util_Sys.AdminOperPIN(Util_Sys.PIN_DELBUFOR)))) {
			new AlfaSMessageBox(this, null, "Informacja", "Nieprawidłowy PIN!", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		}
		int n = kasujPliki(new File(AlfaS.uGlb.glb_MMDir));
		DBObj.SQLSimpleExec("DELETE FROM ASFile_DownloadLog");
		showInfo();
		new AlfaSMessageBox(this, null, "Informacja", "Skasowano plików: " + n, AlfaSMessageBox.dlgTypeOk, 0);
	}
}
