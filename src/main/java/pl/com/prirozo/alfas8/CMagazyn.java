package pl.com.prirozo.alfas8;

/**
 * Warehouse (table Magazyn); shown in spinners by its name.
 */
class CMagazyn {
	int idMag;
	String nazwa = "";
	String uwagi = "";
	String kodVANSellera = "";
	String nazwaWMagazynowym = "";
	String typ = "";
	int idLokalizacji;

	@Override
	public String toString() {
		return nazwa;
	}
}
