package pl.com.prirozo.alfas8;

/**
 * Contact person of a client (table Osoba_Kontaktowa).
 */
class COsobaKontaktowa {
	int idRep;
	int idKli;
	int id;
	String imieNazwisko = "";
	String funkcja = "";
	String telefon = "";
	String telefonKom = "";
	String email = "";
	String uwagi = "";
}
