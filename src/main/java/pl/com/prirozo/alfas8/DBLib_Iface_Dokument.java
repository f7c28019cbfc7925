/*
 * Declares the database calls for documents and their positions. The lists work as open, then one
 * next call per row that refills the caller's buffer. Position calls come in pairs, with and
 * without tPoz, and the save calls with and without usePZ.
 */
package pl.com.prirozo.alfas8;

import java.util.ArrayList;
import java.util.Date;

// interfejs do metod bazodanowych dokumentów i pozycji

interface DBLib_Iface_Dokument {
	/**
	 * The route list passes -1 for idKli and idTow and "*" for sTypDok.
	 */
	public int OpenLDokument( int idKli, Date datOd, Date datDo, int idTow, String sTypDok, int curRep );
	public int NextLDokument( CDokument buf );
	public int GetNextOrderNum( String sTypDok, intObj liczba );
	public int GetDokument( CDokument buf );
	public int SetDokument( CDokument buf );
	public int SetDokument( CDokument buf, boolean usePZ );
	public int GetPozycja( CPozycja buf );
	public int SetPozycja( CPozycja buf );
	public int SetPozycja( CPozycja buf, boolean usePZ );
	public int SetPozycjaUwagi( int idDok, int numPoz, String newUwagi );
	public int OpenLPozycja( CPozycja buf );
	public int OpenLPozycja( CPozycja buf, int tPoz );
	public int NextLPozycja( CPozycja buf );
	public int NextLPozycja( CPozycja buf, int tPoz );
	public int CloseLPozycja();
	public int CloseLPozycja( int tPoz );
	public int OpenLPoz2CenaOstCenaSprz( int idKli, int idTow, int idDok );
	/**
	 * Each call returns one row through the holder objects, since the values are handed back
	 * through the arguments.
	 */
	public int GetNextLPoz2CenaOstCenaSprz( doubleObj cena, doubleObj upust, dateObj data, stringObj nrDok, intObj idDok );
	public int CloseLPoz2CenaOstCenaSprz();
	public int Resend_Doc( int idDok );
	public ArrayList<Integer> getIdsOfNewDoks();
}
