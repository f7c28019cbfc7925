/*
 * Data record for one template item: its header, a jestBLOB flag, typPozycji and pytanie.
 */
package pl.com.prirozo.alfas8;

class CAnkietaWzorPoz extends AS6_DBClass {
	int id;
	CAnkietaWzorNag wzorNag;
	int jestBLOB;
	String typPozycji;
	String pytanie;
}
