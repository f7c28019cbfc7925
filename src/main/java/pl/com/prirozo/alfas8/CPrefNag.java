package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Saved UI-settings snapshot header (table Mob_Ust_Nag).
 */
class CPrefNag {
	int idRep;
	int id;
	String kod = "";
	Date dataPowstania;
	int idDev;
	String kodDev = "";
	String opis = "";
}
