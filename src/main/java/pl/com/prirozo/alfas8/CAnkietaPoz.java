/*
 * Data record tying one odp value to its CAnkietaNag and its CAnkietaWzorPoz.
 */
package pl.com.prirozo.alfas8;

class CAnkietaPoz extends AS6_DBClass {
	int id;
	CAnkietaNag Nag;
	int odp;

	CAnkietaWzorPoz wzorPoz;
}
