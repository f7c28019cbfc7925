/*
 * Self-update screen. onCreate shows the installed version and the last known newest one, keeps
 * the download button off, and starts AlfaSService if it is not running. onSprawdz and onPobierz
 * queue the check and download tasks through addTask. ASS_CALLBACK enables the download only after
 * a check finds a newer version and passes a finished download to Instaluj. Instaluj streams the
 * APK into a PackageInstaller session and commits it with an intent back to this screen, where
 * onNewIntent handles the installer's status.
 */
package pl.com.prirozo.alfas8;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * "Do najnowszej wersji": AlfaSService checks the newest version number (as80v.txt) and downloads
 * n80.apk into AlfaS.mySDcardDir; the screen then hands the APK to the system installer.
 */
public class AlfaSActUpgrade extends AlfaSAct {

	TextView vStatus, vNowa;
	Button bPobierz;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade);
		vStatus = (TextView) findViewById(R.id.upgrade_status);
		vNowa = (TextView) findViewById(R.id.upgrade_nowa);
		bPobierz = (Button) findViewById(R.id.upgrade_pobierz);
		((TextView) findViewById(R.id.upgrade_wersja)).setText("Wersja zainstalowana: " + getString(R.string.ver_name));
		vNowa.setText("Najnowsza wersja: " + AlfaS.uGlb.new_version);
		// Download becomes possible only after a check reports a newer version.
		bPobierz.setEnabled(false);
		if (!AlfaSService.isAlfaSSRunning(this))
			startService(new Intent(this, AlfaSService.class));
	}

	private boolean addTask(int task) {
		// ASS_Task is null while the service is not up, for example right after onCreate started
		// it; nothing is queued, and false stops the caller from changing the status or button.
		if (AlfaS.ASS_Task == null) {
			vStatus.setText("Serwis tła nie działa - spróbuj ponownie.");
			return false;
		}
		AlfaS.ASS_Task.ASS_AddTask(this, task, 0);
		AlfaS.ASS_Task.Run_ASS_Proc();
		return true;
	}

	public void onSprawdz(View v) {
		if (addTask(AlfaSService.CHECK_FOR_NEW_VERSION))
			vStatus.setText("Sprawdzanie wersji...");
	}

	public void onPobierz(View v) {
		if (addTask(AlfaSService.DOWNLOAD_NEW_VERSION)) {
			// The button stays off while the download runs, so it cannot be queued twice; a failed
			// download turns it back on.
			bPobierz.setEnabled(false);
			vStatus.setText("Pobieranie nowej wersji...");
		}
	}

	@Override
	public int ASS_CALLBACK(int task, boolean res, Object par) {
		switch (task) {
		case AlfaSService.CHECK_FOR_NEW_VERSION:
			if (!res) {
				vStatus.setText("Błąd sprawdzania wersji!");
				break;
			}
			vNowa.setText("Najnowsza wersja: " + AlfaS.uGlb.new_version);
			// Versions are compared as trimmed strings, character by character, so a version
			// counts as newer when its text sorts after ver_name.
			boolean nowsza = AlfaS.uGlb.new_version.trim().compareTo(getString(R.string.ver_name)) > 0;
			vStatus.setText(nowsza ? "Dostępna jest nowa wersja." : "Program jest aktualny.");
			bPobierz.setEnabled(nowsza);
			break;
		case AlfaSService.DOWNLOAD_NEW_VERSION:
			if (!res) {
				vStatus.setText("Błąd pobierania nowej wersji!");
				bPobierz.setEnabled(true);
				break;
			}
			vStatus.setText("Pobrano. Instalacja...");
			Instaluj(AlfaS.mySDcardDir + "/n80.apk");
			break;
		}
		return 0;
	}

	// INSTALL_NEW_VERSION: the APK goes to the system installer through a PackageInstaller session.
	private void Instaluj(String apk) {
		try {
			PackageInstaller pi = getPackageManager().getPackageInstaller();
			// MODE_FULL_INSTALL makes the session install the APK as a complete package.
			int id = pi.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session s = pi.openSession(id);
			InputStream in = new FileInputStream(apk);
			OutputStream out = s.openWrite("n80.apk", 0, -1);
			byte[] buf = new byte[65536];
			int n;
			// Copies in 64 KB chunks until read returns -1 at end of file; fsync flushes the
			// session data before commit.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			s.fsync(out);
			in.close();
			out.close();
			// The installer answers to this screen (onNewIntent), where the user confirms.
			Intent i = new Intent(this, AlfaSActUpgrade.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// SINGLE_TOP brings the installer's answer to this existing screen through
			// onNewIntent, and FLAG_MUTABLE lets the installer add its status extras to the
			// intent.
			s.commit(PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
			s.close();
		} catch (Exception e) {
			// Any failure while opening, writing or committing the session ends here with its
			// message.
			vStatus.setText("Błąd instalacji: " + e.getMessage());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing status counts as failure; pending user action starts the system confirmation
		// screen carried in EXTRA_INTENT, and success shows nothing.
		int st = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
		if (st == PackageInstaller.STATUS_PENDING_USER_ACTION)
			startActivity((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
		else if (st != PackageInstaller.STATUS_SUCCESS)
			vStatus.setText("Instalacja przerwana: " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
	}
}
