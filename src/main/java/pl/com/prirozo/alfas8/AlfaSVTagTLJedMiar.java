/*
 * Row tag for one CJednMiary, keeping its name, typ, multiplier and quantity next to the object
 * itself. typ starts as 'm', but the constructor always overwrites it.
 */
package pl.com.prirozo.alfas8;

class AlfaSVTagTLJedMiar extends AlfaSVTagTL {
	protected String nazwa;
	protected double mnoznik, ilosc;
	protected char typ = 'm';
	/**
	 * Hides the inherited nrPoz: the constructor's setNrPoz and the inherited getNrPoz both use
	 * the superclass field.
	 */
	protected int nrPoz;
	CJednMiary jm;

	AlfaSVTagTLJedMiar(int _nrPoz, String _nazwa, char _typ, double _mnoznik, double _ilosc, CJednMiary _jm) {
		setNrPoz(_nrPoz);
		nazwa = _nazwa;
		typ = _typ;
		mnoznik = _mnoznik;
		ilosc = _ilosc;
		jm = _jm;
	}

	public void setNazwa(String _nazwa) {
		nazwa = _nazwa;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setMnoznik(double _mnoznik) {
		mnoznik = _mnoznik;
	}

	public double getMnoznik() {
		return mnoznik;
	}

	public void setIlosc(double _ilosc) {
		ilosc = _ilosc;
	}

	public double getIlosc() {
		return ilosc;
	}

	public void setTyp(char _typ) {
		typ = _typ;
	}

	public char getTyp() {
		return typ;
	}
	
	public void setJM (CJednMiary _jm){
		jm=_jm;
	}
	
	public CJednMiary getJM(){
		return jm;
	}
	
}
