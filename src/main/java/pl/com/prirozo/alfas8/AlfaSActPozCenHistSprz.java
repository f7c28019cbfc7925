/*
 * Lists up to three earlier sale prices of one product for one client, using the client, product
 * and current-document ids the caller sets as statics. For each row it also stores the net price
 * after discount. Ustaw returns the selected row's net price in _get_CenaPoUstaw with result 1, or
 * result 0 when no row is selected.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;

public class AlfaSActPozCenHistSprz extends AlfaSAct {
	public static int _set_idCurDok;
	public static int _set_idKli;
	public static int _set_idTow;
	
	public static double _get_CenaPoUstaw;
	
	AlfaSVTL tl;
	double lCenaPoUp[];
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.poz_cen_hist_sprz);
        super.onCreate(savedInstanceState);
        
		tl = (AlfaSVTL) findViewById(R.id.as_report);

		lCenaPoUp = new double[3];

		refreshHSList();
	}

	protected
	void refreshHSList() {
		int err;
		stringObj nr = new stringObj();
		dateObj data = new dateObj();
		doubleObj upust = new doubleObj();
		doubleObj cena = new doubleObj();
		intObj idDok = new intObj();
		tl.removeAllViews();

		if ((err=DBObj.OpenLPoz2CenaOstCenaSprz(_set_idKli, _set_idTow, _set_idCurDok)) != 0) {
			Util.displayToast("B??d otwarcia kursora " + Integer.toString(err));
			return;
		}
		
		err=DBObj.GetNextLPoz2CenaOstCenaSprz(cena, upust, data, nr, idDok);
		// The loop stops after three rows or at the first non-zero err, which keeps i within the
		// three slots of lCenaPoUp.
		for (int i=0; err == 0 && i < 3; ++i, err=DBObj.GetNextLPoz2CenaOstCenaSprz(cena, upust, data, nr, idDok)) {
			AlfaSVTagLHistSprz tag = new AlfaSVTagLHistSprz(i, cena.get(), upust.get(), data.get(), nr.get(), idDok.get()); 
			((AlfaSVTLHistSprz)tl).addItemToList(i, tag);
			// Net price equals price times (100 - discount) / 100, rounded by RoundKwota; for
			// example, 200 with 15 discount gives 170.
			lCenaPoUp[i] = Util.RoundKwota(tag.cena * ((100.00 - tag.upust)/100.00));
		}
		
        DBObj.CloseLPoz2CenaOstCenaSprz();
	}

	public void onUstaw(View v) {
		// A negative curId0 means no row is selected, so result 0 is returned and _get_CenaPoUstaw
		// keeps its old value.
		if (tl.curId0 >= 0) {
			_get_CenaPoUstaw = lCenaPoUp[tl.curId0];
			setResult(1);
		} else
			setResult(0);
		finish();
	}
	
	public void onAnuluj(View v) {
		setResult(0);
		finish();
	}

}
