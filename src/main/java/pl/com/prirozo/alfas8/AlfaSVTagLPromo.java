package pl.com.prirozo.alfas8;

class AlfaSVTagLPromo extends AlfaSVTagTL {
	private int idPromo;

	AlfaSVTagLPromo(int _idPromo) {
		idPromo = _idPromo;
	}

	public int getIdPromo() {
		return idPromo;
	}

	/**
	 * The promotion id doubles as id0.
	 */
	@Override
	public int getId0() {
		return idPromo; // jest id0 i klopot z brakiem potrzeby/znaczenia id0
						// przy promocji... aby coś zwrócila ...
	}
}
