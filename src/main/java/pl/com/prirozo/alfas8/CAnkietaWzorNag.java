/*
 * Data record with nazwaAnkiety, the dates dataOd and dataDo, and two type strings.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;

class CAnkietaWzorNag extends AS6_DBClass {
	int id;
	String nazwaAnkiety;
	Date dataOd;
	Date dataDo;
	String typAnkietowanego;
	String typ;
}
