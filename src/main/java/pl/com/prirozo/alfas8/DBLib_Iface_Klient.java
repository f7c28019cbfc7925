/*
 * Declares the database calls for clients, their contacts and their map markers. The client list
 * takes trybSzukaniaKlientow at open, next and close, so a caller passes the same mode to all
 * three.
 */
package pl.com.prirozo.alfas8;

import java.util.ArrayList;

// interfejs do metod bazodanowych klientów

interface DBLib_Iface_Klient {
	public void SetSzukajLKlientow( String kodGen, String nazwa, String ulica, String miasto, String kodPoleca, String nip, boolean addProc );
	public void GetSzukajLKlientow( stringObj kodGen, stringObj nazwa, stringObj miasto, stringObj ulica, stringObj kodPoleca, stringObj nip, boolObj addProc );
	public int OpenLKlient( CKlient buf, int szukNormalni, int trybSzukaniaKlientow );
	public int GetNextLKlient( CKlient buf, int trybSzukaniaKlientow );
	public int CloseLKlient( int trybSzukaniaKlientow );
	public int GetKlient( CKlient buf );
	public int OpenLKontakt( COsobaKontaktowa ok );
	public int GetNextLKontakt( COsobaKontaktowa ok );
	public int GetKlientGeoLiczby( intObj liczbaKlientow, intObj liczbaGeo );
	public int GetKlientGeoLiczbyObszar( double n, double e, double s, double w, intObj liczbaKlientow, intObj liczbaGeo );
	/**
	 * The area is given by its north, east, south and west bounds, and porcja is passed at open.
	 */
	public int OpenLKlientGeo( double n, double e, double s, double w, int porcja );
	/**
	 * Adds rows to the caller's list rather than filling a single buffer as the other next calls
	 * do.
	 */
	public int GetNextNKlientGeo( ArrayList<CKlientGeo> lista );
	public int CloseLKlientGeo();
}
