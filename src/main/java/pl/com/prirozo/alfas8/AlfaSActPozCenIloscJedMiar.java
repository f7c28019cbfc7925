package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Kreator ilości w jednostkach miary towaru (szt., opak.zb.): ilość razem = suma ilość x mnożnik.
 */
public class AlfaSActPozCenIloscJedMiar extends AlfaSAct {
	// Ustawiane przed wywołaniem
	public static double _set_Ilosc;
	public static double _set_CenaAkt;
	// Wynik przy kodzie 1
	public static double _get_Ilosc;

	AlfaSVTLJedMiar tl;
	TextView vSuma;
	ArrayList<CJednMiary> jmTab;
	double iloscRazem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.poz_cen_ilosc_jed_miar);
		super.onCreate(savedInstanceState);

		tl = (AlfaSVTLJedMiar) findViewById(R.id.jm_list);
		vSuma = (TextView) findViewById(R.id.jm_suma);
		((TextView) findViewById(R.id.jm_nazwa_tow)).setText(AlfaS.uGlb.glb_curTow.nazwa);

		jmTab = new ArrayList<CJednMiary>();
		DBObj.FillJednMiarTab(AlfaS.uGlb.glb_curTow.id, jmTab);
		// Dotychczasowa ilość idzie w sztukach (pierwsza jednostka, mnożnik 1), pozostałe 0.
		for (int i = 0; i < jmTab.size(); ++i) {
			CJednMiary jm = jmTab.get(i);
			jm.setTag(new Double(i == 0 ? _set_Ilosc : 0.0));
			tl.addItemToList(i, jm);
		}
		JMListChanged();
	}

	public void JMListChanged() {
		iloscRazem = 0.0;
		for (CJednMiary jm : jmTab)
			iloscRazem += ((Double) jm.getTag()).doubleValue() * jm.mnoznik;
		vSuma.setText("Razem: " + Util.FormatIlosc(iloscRazem) + " szt., warto\u015b\u0107: "
				+ Util.FormatKwota(Util.RoundKwota(iloscRazem * _set_CenaAkt)));
	}

	@Override
	public boolean ASKlawKeyViewIsRegistered(View v) {
		return v != null && v.getId() == R.id.ilosc_jm;
	}

	public void onOK(View v) {
		// Pole w trakcie edycji jest najpierw zatwierdzane (jak utrata focusa).
		if (tl.editedJM != null)
			tl.OnChangeFocusIloscJM(tl.editedJM, false);
		_get_Ilosc = iloscRazem;
		setResult(1);
		finish();
	}
}
