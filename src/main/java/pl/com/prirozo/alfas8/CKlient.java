package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Client record (table Klient). Strings start empty, so a client not found reads as blank.
 */
class CKlient {
	int id;
	int idRep;
	String kod = "";
	String nazwa = "";
	String ulica = "";
	String miasto = "";
	String kodPocztowy = "";
	String nip = "";
	String osobaKontaktowa = "";
	String telefon = "";
	String telefonKom = "";
	String fax = "";
	int status;
	Date poczatekWspolpracy;
	Date ostatniaWizyta;
	double upust;
	String uwagi = "";
	double obrotyMiesiac;
	double obrotyRok;
	double zadluzenie;
	int region;
	int idPlatnika;
	double limit;
	String zalega = "";
	String kodDostawcy = "";
	int domTerminPlatnosci;
	char domFormaPlatnosci = 'g';
	int kdwtNrWersji;
	int idGlobCennik;
	int maNiewyslanyDok;
}
