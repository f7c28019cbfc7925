package pl.com.prirozo.alfas8;

/**
 * One key/value of a UI-settings snapshot (table Mob_Ust_Poz).
 */
class CPrefKluczWart {
	String klucz = "";
	String wart = "";
}
