/*
 * Report row tag with the same idKursu storage, returned by getIdKursu and getId0.
 */
package pl.com.prirozo.alfas8;

class AlfaSVTagLKursRap extends AlfaSVTagTL {
	private int idKursu;

	AlfaSVTagLKursRap(int _idKursu) {
		idKursu = _idKursu;
	}

	public int getIdKursu() {
		return idKursu;
	}

	@Override
	public int getId0() {
		return idKursu;
	}
}
