/*
 * One unpaid invoice, carrying its client's code and name in the row itself.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Unpaid invoice of a client.
 */
class CPlatnosc {
	int idZam;
	int idKlienta;
	Date dataFakt;
	Date terminPlatnosci;
	double wartosc;
	double zostaloDoZaplaty;
	String nr_fakt = "";
	char zaplacono;
	String typDokumentu = "";
	String kodMO = "";
	String kodKlienta = "";
	String nazwaKlienta = "";
}
