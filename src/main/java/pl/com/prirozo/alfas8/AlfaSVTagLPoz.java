/*
 * Row tag holding a position number and its AS_DokPozHandl; getId0 reads idPoz from that object on
 * every call.
 */
package pl.com.prirozo.alfas8;

class AlfaSVTagLPoz extends AlfaSVTagTL {
	@Override
	public int getId0() {
		return poz.idPoz;
	}

	AlfaSVTagLPoz(int _nrPoz, AS_DokPozHandl _poz) {
		nrPoz = _nrPoz;
		poz = _poz;
		id0 = _poz.idPoz;
	}

	protected AS_DokPozHandl poz;

	@Override
	public int getNrPoz() {
		return nrPoz;
	}
}
