package pl.com.prirozo.alfas8;

/**
 * Product group (table Towar_Grupa).
 */
class CGrupaTow {
	int idGrp;
	String nazwa = "";
	String typGrp = "";
}
