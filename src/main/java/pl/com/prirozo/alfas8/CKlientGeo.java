package pl.com.prirozo.alfas8;

/**
 * Client marker on the map (Klient joined with Klient_Geo).
 */
class CKlientGeo {
	int id;
	String kod = "";
	String nazwa = "";
	String telefon = "";
	String miasto = "";
	String ulica = "";
	String kodPocztowy = "";
	double lat;
	double lon;
}
