/*
 * Goods-list filter by status flags. onCreate ticks each of the eight boxes from the saved global
 * filter in AlfaS.uGlb. onOK saves every box back and ORs the flags of the ticked boxes into one
 * status mask. A mask of zero, meaning nothing is ticked, also turns on the show-all switch.
 * onWszystkie unticks everything and goes through onOK, so it saves an empty mask with show-all
 * on.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Filtr listy towarów wg flag (status towaru): zaznaczone flagi dają maskę statusu, brak = wszystkie.
 */
public class AlfaSActPozFiltrF extends AlfaSAct {
	CheckBox cbZalega, cbPromo, cbNowy, cbDataWazn, cbGazetka, cbPromocja, cbWycofany, cbOflagowany;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.poz_filtr_f);
		super.onCreate(savedInstanceState);

		cbZalega = (CheckBox) findViewById(R.id.filtr_zalega);
		cbPromo = (CheckBox) findViewById(R.id.filtr_promo);
		cbNowy = (CheckBox) findViewById(R.id.filtr_nowy);
		cbDataWazn = (CheckBox) findViewById(R.id.filtr_data_wazn);
		cbGazetka = (CheckBox) findViewById(R.id.filtr_gazetka);
		cbPromocja = (CheckBox) findViewById(R.id.filtr_promocja);
		cbWycofany = (CheckBox) findViewById(R.id.filtr_wycofany);
		cbOflagowany = (CheckBox) findViewById(R.id.filtr_oflagowany);

		Util_Glb g = AlfaS.uGlb;
		cbZalega.setChecked(g.glbTowFiltrZalegaGet());
		cbPromo.setChecked(g.glbTowFiltrPromoGet());
		cbNowy.setChecked(g.glbTowFiltrNowyGet());
		cbDataWazn.setChecked(g.glbTowFiltrDataWaznGet());
		cbGazetka.setChecked(g.glbTowFiltrGazetkaGet());
		cbPromocja.setChecked(g.glbTowFiltrPromocjaGet());
		cbWycofany.setChecked(g.glbTowFiltrWycofanyGet());
		cbOflagowany.setChecked(g.glbTowFiltrOflagowanyGet());
	}

	public void onOK(View v) {
		Util_Glb g = AlfaS.uGlb;
		// Example: ticking only Nowy and Gazetka gives TOWFLAG_NOWY | TOWFLAG_GAZETKA, and
		// show-all stays false.
		int status = 0;
		g.glbTowFiltrZalegaSet(cbZalega.isChecked());
		if (cbZalega.isChecked()) status |= Util_Glb.TOWFLAG_ZALEG;
		g.glbTowFiltrPromoSet(cbPromo.isChecked());
		if (cbPromo.isChecked()) status |= Util_Glb.TOWFLAG_PROMO;
		g.glbTowFiltrNowySet(cbNowy.isChecked());
		if (cbNowy.isChecked()) status |= Util_Glb.TOWFLAG_NOWY;
		g.glbTowFiltrDataWaznSet(cbDataWazn.isChecked());
		if (cbDataWazn.isChecked()) status |= Util_Glb.TOWFLAG_DATAWAZN;
		g.glbTowFiltrGazetkaSet(cbGazetka.isChecked());
		if (cbGazetka.isChecked()) status |= Util_Glb.TOWFLAG_GAZETKA;
		g.glbTowFiltrPromocjaSet(cbPromocja.isChecked());
		if (cbPromocja.isChecked()) status |= Util_Glb.TOWFLAG_PROMOCJA;
		g.glbTowFiltrWycofanySet(cbWycofany.isChecked());
		if (cbWycofany.isChecked()) status |= Util_Glb.TOWFLAG_WYCOFANY;
		g.glbTowFiltrOflagowanySet(cbOflagowany.isChecked());
		if (cbOflagowany.isChecked()) status |= Util_Glb.TOWFLAG_OFLAGOWANY;
		g.glbTowFiltrStatusSet(status);
		// Show-all is derived from the mask rather than chosen separately, so the two cannot
		// disagree.
		g.glbTowFiltrShowAllSet(status == 0);
		setResult(1);
		finish();
	}

	public void onWszystkie(View v) {
		cbZalega.setChecked(false);
		cbPromo.setChecked(false);
		cbNowy.setChecked(false);
		cbDataWazn.setChecked(false);
		cbGazetka.setChecked(false);
		cbPromocja.setChecked(false);
		cbWycofany.setChecked(false);
		cbOflagowany.setChecked(false);
		// Reusing onOK saves the cleared boxes and closes with result 1, the same as a manual OK.
		onOK(v);
	}
}
