/*
 * Base tag for list rows that also records the row's position number.
 */
package pl.com.prirozo.alfas8;

class AlfaSVTagTL extends AlfaSVTag {
	protected int nrPoz;

	public void setNrPoz(int _nrPoz) {
		nrPoz = _nrPoz;
	}

	public int getNrPoz() {
		return nrPoz;
	}
}
