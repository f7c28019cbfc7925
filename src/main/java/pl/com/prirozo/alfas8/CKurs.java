package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Delivery course (table Kurs).
 */
class CKurs {
	int idKursu;
	String kodKursu = "";
	Date godzWyjazdu;
	int idSam;
}
