package pl.com.prirozo.alfas8;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * "O programie". Opened first by the main menu with _set_StartProc=true: the start procedure reads
 * the device id and the licence state (they need an Activity). A result of -99 closes the menu:
 * the user chose "Zakończ" or the database did not open.
 */
public class AlfaSActAbout extends AlfaSAct {

	public static boolean _set_StartProc = false;
	public static final int RES_ZAKONCZ = -99;

	private boolean startProc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		startProc = _set_StartProc;
		findViewById(R.id.about_zakoncz).setVisibility(startProc ? View.VISIBLE : View.GONE);

		stringObj s = new stringObj();
		AlfaS.util.uSys.ReadIMEI(this, s);
		AlfaS.uGlb.devImei = s.get();

		if (startProc && AlfaS.startDBErr != 0)
			new AlfaSMessageBox(this, zakonczHandler, "Błąd", "Nie można otworzyć bazy danych.\nProgram zostanie zamknięty.", AlfaSMessageBox.dlgTypeOk, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Odświeżane także po powrocie z ekranu licencji.
		AlfaS.uGlb.setLicOK(AlfaS.util.CheckLicenceFile());
		showInfo();
	}

	private void showInfo() {
		((TextView) findViewById(R.id.about_wersja)).setText("Wersja: " + getString(R.string.ver_name));
		((TextView) findViewById(R.id.about_nowa_wersja)).setText("Najnowsza wersja: " + AlfaS.uGlb.new_version);
		((TextView) findViewById(R.id.about_dev_id)).setText("Identyfikator urządzenia: " + AlfaS.uGlb.devImei);
		((TextView) findViewById(R.id.about_rep)).setText("Firma: " + DBObj.idComp + ", przedstawiciel: " + DBObj.idRep);
		TextView vLic = (TextView) findViewById(R.id.about_licencja);
		if (AlfaS.uGlb.getLicOK()) {
			vLic.setText("Licencja OK.");
			vLic.setTextColor(Color.GREEN);
		} else {
			vLic.setText("Brak licencji!");
			vLic.setTextColor(Color.RED);
		}
	}

	public void onLicencja(View v) {
		AlfaS.gi().openAlfaSActStd(this, AlfaSActLicencja.class);
	}

	public void onOK(View v) {
		setResult(RESULT_OK);
		finish();
	}

	public void onZakoncz(View v) {
		setResult(RES_ZAKONCZ);
		finish();
	}

	Handler zakonczHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onZakoncz(null);
		}
	};
}
