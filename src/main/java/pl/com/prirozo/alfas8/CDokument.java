/*
 * Holds one document header as plain fields that the database layer fills and reads. Strings start
 * empty rather than null, and dates start null.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Document header (table Dokument_Naglowek); kpkw* link a KP/KW to its invoice.
 */
class CDokument {
	int id;
	int idRep;
	int idKlienta;
	Date dataWystawienia;
	Date terminRealizacji;
	Date terminPlatnosci;
	Date dataZaplaty;
	Date dataFaktury;
	int status;
	double wartosc;
	double netto;
	double vat;
	int bufor;
	String typDokumentu = "";
	String nrDokumentu = "";
	String nazwaKlienta = "";
	String uwagiPrzedstawiciela = "";
	String uwagiZwrotne = "";
	int nrZamowienia;
	/**
	 * The invoice's unpaid balance; the payments test checks that saving a KP for the invoice
	 * lowers it.
	 */
	double zostaloDoZaplaty;
	int idFaktury;
	/**
	 * Together with kpkwIdRepFaktury this points a KP/KW at its invoice; the invoice's rep can
	 * differ from the KP's own, as in the test's invoice 9001 of rep 32000.
	 */
	int kpkwIdFaktury;
	int kpkwIdRepFaktury;
	int idSprzedawcy;
	int flagi;
	int idMagazynu;
	int idKursu;
	int kdwtKliNrWersji;
	int kdwtPlaNrWersji;
	int liczbaWydrukow;
	int statusRealizacji;
	String formaPlatnosci = "";
	String zaplacono = "";
	String nrDokWlasny = "";
	double upustWyliczony;
	double upustDodany;
	double upust1;
	double upust2;
	double upust3;
}
