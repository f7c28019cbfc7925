package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Base of the document and payment lists of AlfaSActLXDL: client filter, date range and the
 * totals shown in the screen's footer.
 */
abstract class AlfaSDBListXDL extends AlfaSDBList {

	/** Set by the caller before the list screen opens; -1 = all clients. */
	static int _set_idKli = -1;

	int idKli;
	// OpenLDokument sets the hours of these in place, so each is a separate object
	Date d_from;
	Date d_to;

	double suma = 0;
	double sumaWartBrutto = 0;

	AlfaSVLV tl;

	AlfaSDBListXDL(AlfaSVLV _vList) {
		super(_vList);
		idKli = _set_idKli;
		d_from = new Date();
		d_to = new Date();
	}

	public void setDataOd(Date _d) {
		d_from = (Date)_d.clone();
	}

	public void setDataDo(Date _d) {
		d_to = (Date)_d.clone();
	}

	void wyswietlSuma() {
		AlfaSActLXDL act = (AlfaSActLXDL)vList.myAct;
		act.SetSuma(suma, false);
		act.SetSumaWartBrutto(sumaWartBrutto, true);
	}
}
