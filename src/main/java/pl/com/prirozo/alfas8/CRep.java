package pl.com.prirozo.alfas8;

/**
 * Sales rep (table Reprezentant).
 */
class CRep {
	int id;
	int idMag;
	int status;
}
