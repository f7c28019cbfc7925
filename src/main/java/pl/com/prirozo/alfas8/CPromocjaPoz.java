package pl.com.prirozo.alfas8;

/**
 * Promotion position (table Promocja_Poz).
 */
class CPromocjaPoz {
	int idPromo;
	int idPromoPoz;
	String typPoz = "";
	int idTow;
	int idKat;
	int idGrp;
	double ile;
	double cena;
}
