package pl.com.prirozo.alfas8;

/**
 * Product category (table Towar_Kategoria).
 */
class CKategoria {
	int id;
	String nazwa = "";
}
