package pl.com.prirozo.alfas8;

/**
 * Document position (table Dokument_Pozycja). gratis holds the promotion id of a free item.
 */
class CPozycja {
	int id;
	int idDokumentu;
	int idTowaru;
	double ilosc;
	double ilosc2;
	double upust;
	double wartosc;
	double cena;
	int status;
	int gratis;
	int stawkaVAT;
	String uwagi = "";
	String nazwaTow = "";
	String kodTow = "";
	int typUpustu;
	double upustKwotowy;
	int kdwtTowNrWer_FarmpolZmCeny;
}
