/*
 * Sends the database file to the service address. A button press copies the file into the cache
 * folder, zips the copy under a name built from the device id and a timestamp, and uploads the zip
 * in a background thread. The thread reports through CallGeneralCallback under TASK_UPLOAD, and
 * GeneralCallback turns each report into status text, enabling the button again once the upload
 * finishes or fails.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "Przesyłanie pliku bazy danych do serwisu": a copy of the database file is zipped and sent (PUT)
 * to the service address (setting "Serwis.UploadUrl") in a worker thread; progress comes through
 * CallGeneralCallback.
 */
public class AlfaSActAdminCopyDB2Serwis extends AlfaSAct {

	public static final int TASK_UPLOAD = 100;

	TextView vStatus;
	Button bWyslij;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_copy_db);
		vStatus = (TextView) findViewById(R.id.admin_copy_status);
		bWyslij = (Button) findViewById(R.id.admin_copy_wyslij);
		((TextView) findViewById(R.id.admin_copy_plik)).setText("Plik: " + DBObj.getDBPathName());
	}

	public void onWyslij(View v) {
		// Stays disabled until GeneralCallback sees FINISHED_OK or FAILED.
		bWyslij.setEnabled(false);
		vStatus.setText("Przygotowanie pliku...");
		final String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		// The live file is copied first and the copy is zipped, so the zip is built from a copy
		// and not from the open database file.
		final File kopia = new File(getCacheDir(), DBObj.getDBFileName());
		final File zip = new File(getCacheDir(), "db_" + AlfaS.uGlb.devImei + "_" + ts + ".zip");
		final String url = Util.getPrefsUrl("Serwis.UploadUrl", AlfaS.URL_UPGRADE_DEF) + zip.getName();
		new Thread(new Runnable() {
			public void run() {
				if (Util_Sys.FileCopy(new File(DBObj.getDBPathName()), kopia) != 0
						|| Util_Zip.ZipFile(new String[] { kopia.getAbsolutePath() }, zip.getAbsolutePath()) != 0) {
					CallGeneralCallback(TASK_UPLOAD, new callbackObj(-1, 0, "nie można przygotować pliku"));
					return;
				}
				Util_Net.UploadFileToURL(zip.getAbsolutePath(), url, new stringObj(), AlfaSActAdminCopyDB2Serwis.this, TASK_UPLOAD);
				// Both temporary files are removed after the upload call returns, whatever its
				// result.
				kopia.delete();
				zip.delete();
			}
		}).start();
	}

	@Override
	public int GeneralCallback(int task) {
		if (task != TASK_UPLOAD || myObj == null)
			return 0;
		switch (myObj.state) {
		case callbackObj.WORKING:
			vStatus.setText("Wysłano bajtów: " + myObj.progres);
			break;
		case callbackObj.FINISHED_OK:
			vStatus.setText("Zakończono! Wysłano bajtów: " + myObj.progres);
			bWyslij.setEnabled(true);
			break;
		case callbackObj.FAILED:
			vStatus.setText("Błąd przesyłania: " + myObj.msg);
			bWyslij.setEnabled(true);
			break;
		}
		return 0;
	}
}
