/*
 * A promotion with its positions. compareTo orders by id alone, so sorting places promotions by id
 * and two with the same id compare as equal.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;
import java.util.Vector;

/**
 * Promotion (table Promocja) with its positions; ordered by id.
 */
class CPromocja implements Comparable<CPromocja> {
	int id;
	String nazwa = "";
	String nazwaTow = "";
	String opis = "";
	Date dataOd;
	Date dataDo;
	int progSzt;
	int idTow;
	int idKat;
	int idGrp;
	int idGratisu;
	int ile;
	char typSztWar;
	Vector<CPromocjaPoz> pozList = new Vector<CPromocjaPoz>();
	double cenaPromo;

	@Override
	public int compareTo( CPromocja o ) {
		// Integer.compare cannot overflow, as a subtraction of two ids could.
		return Integer.compare( id, o.id );
	}
}
