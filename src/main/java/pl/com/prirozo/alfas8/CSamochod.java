package pl.com.prirozo.alfas8;

/**
 * Vehicle (table Samochod) with its load capacities.
 */
class CSamochod {
	int id;
	int idRep;
	String nrRej = "";
	int maxKg;
	int maxJM1;
	int maxJM2;
	int maxJM3;
}
