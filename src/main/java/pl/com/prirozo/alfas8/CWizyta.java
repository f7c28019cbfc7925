package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Visit at a client (table Wizyta).
 */
class CWizyta {
	int id;
	Date dataFakt;
	Date dataWgPlanu;
	String uwagi = "";
	int idTypWizyty;
	int idKlienta;
	String kodKlienta = "";
	String nazwaKlienta = "";
	int nrZam;
	int idZam;
}
