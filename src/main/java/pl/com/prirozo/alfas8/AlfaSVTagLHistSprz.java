/*
 * Row tag for a sales history line holding price, upust, date, nr and a document id.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;

class AlfaSVTagLHistSprz extends AlfaSVTagTL {
	private int id0;
	public double cena;
	public double upust;
	public Date data;
	public String nr;
	public int idDok;

	AlfaSVTagLHistSprz(int _id0, double _cena, double _upust, Date _data,
			String _nr, int _idDok) {
		id0 = _id0;
		cena = _cena;
		upust = _upust;
		// Cloned so later changes to the caller's Date leave the tag untouched; a null date throws
		// here.
		data = (Date) _data.clone();
		nr = _nr.toString();
		idDok = _idDok;
	}

	@Override
	public int getId0() {
		return id0;
	}
}
