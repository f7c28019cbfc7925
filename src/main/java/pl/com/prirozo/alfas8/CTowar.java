package pl.com.prirozo.alfas8;

/**
 * Product record (table Towar); status is a bit mask (0x40 = leaflet product).
 */
class CTowar {
	int id;
	int idKategorii;
	String kod = "";
	String nazwa = "";
	double cenaKart;
	double cena;
	int stawkaVAT;
	double maksUpust;
	double naMagazynie;
	String opakowanie = "";
	String opis = "";
	String pkwu = "";
	double cenaA;
	double cenaB;
	double cenaC;
	double cenaD;
	int status;
	int idPromocji;
	double cenaZakupu;
	double cenaEwidencyjna;
	double upust;
	String kodKreskowy = "";
	boolean maObrazek;

	double GetTowCenaZakupu() {
		return cenaZakupu;
	}

	// package size as a number, 1 when it is not one (as in DBLib_Towar.FillJednMiarTab)
	double getOpakDouble() {
		doubleObj dO = new doubleObj();
		return Util_Dok.validDouble( opakowanie, dO ) ? dO.get() : 1;
	}
}
