/*
 * Data record linking a CAnkietaWzorNag, a CAnkietowany, an idMarketer and a status.
 */
package pl.com.prirozo.alfas8;

class CAnkietaNag extends AS6_DBClass {
	int id;
	CAnkietaWzorNag wzorNag;
	CAnkietowany ankietowany;
	int idMarketer;
	int status;
}
