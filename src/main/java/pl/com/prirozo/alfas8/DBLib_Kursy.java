/*
 * Reads Kurs rows through the shared DBLib connection: either one row by id, or a list kept open
 * in fields. The list is read with OpenLKurs, then repeated GetNextLKurs calls until 100, with
 * CloseLKurs to stop early. SQL errors are mapped by DBObj.SQLStdExceptionAction, and other
 * failures become -1.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

class DBLib_Kursy implements DBLib_Iface_Kursy
{
	DBLib						DBObj;

	private		Fake_PS			psLKursy;
	private 	Fake_RS			rsLKursy;

	
	DBLib_Kursy( DBLib pDBObj )
	{
		DBObj = pDBObj;
	}
	
	
	@Override
	public int GetKurs( CKurs ck )
	{
		try {
			// Only ck.idKursu is read on input; the other fields are filled from the row, and 100
			// means no such id.
			String			sql = "SELECT kod, wyjazd_godz, id_sam FROM Kurs WHERE id_kursu = "+ Integer.toString( ck.idKursu );
			
			Fake_PS ps = DBObj._conn.prepareStatement( sql );
			Fake_RS	rs = ps.executeQuery();
			
			if( rs.next() ) {
				ck.kodKursu 	= rs.getString( 1 );
				ck.godzWyjazdu 	= rs.getDate( 2 );
				ck.idSam	 	= rs.getInt( 3 );
				ps.close();
				rs.close();
				return 0;
			}
			else {
				ps.close();
				rs.close();
				return 100;
			}
			
		} catch( SQLException ex )	{
			return DBObj.SQLStdExceptionAction( ex ); }
		  catch( Exception ex )	{ return -1; } 
	}
	
	//Odnajduje domyslny pid_kursu dla klienta w zaleznosci od wybranego trybu. 0 oznacza brak domyslnego
	@Override
	public int 	GetDomKursId( int pIdKlienta, int pMode )
	{
		int		res = 0;
		switch( pMode ) {
			case  1 : break;
			default : break;
		}
		return res;
	}
	
	
	// Otwiera listę kursów. pSort wskazuje porzadek sortowania
	@Override
	public int OpenLKurs( int pSort )
	{
		try {
			// ifnull gives '00:00' for a missing wyjazd_godz and 0 for a missing id_sam.
			String			sql = "SELECT id_kursu, kod, ifnull(wyjazd_godz,'00:00'), ifnull(id_sam,0) FROM kurs ";
			String			sql_sort;
			switch( pSort ) {
				// Every pSort other than 1 sorts by kod.
				default: sql_sort = " ORDER by kod"; break;
				case 1: sql_sort = " ORDER by data_godz"; break;
			}
			sql += sql_sort;
			psLKursy = DBObj._conn.prepareStatement( sql );
			rsLKursy = psLKursy.executeQuery();
		
		}  catch( SQLException ex ) {
				return DBObj.SQLStdExceptionAction( ex ); }
		  catch( Exception ex ) { 
				return -1; }
		  
		return 0;
	}

	
	// Zwraca kolejny wiersz listy kursów
	@Override
	public int GetNextLKurs( CKurs ck )
	{
	
		try {
			// Without an open list, the call on the null field throws and is caught as -1. At the
			// end of the rows, both handles are closed and cleared.
			if( rsLKursy.next() ) {
				ck.idKursu		= rsLKursy.getInt( 1 );
				ck.kodKursu 	= rsLKursy.getString( 2 );
				ck.godzWyjazdu 	= rsLKursy.getDate( 3 );
				ck.idSam	 	= rsLKursy.getInt( 4 );
			}
			else {
				rsLKursy.close();
				psLKursy.close();
				psLKursy = null;
				rsLKursy = null;
				return 100; // EOF
			}
		} catch( SQLException ex )	{
			return DBObj.SQLStdExceptionAction( ex ); }
		  catch( Exception ex )	{ return -1; }
		  
		return 0;
		
	}
	
	// Zamyka listę
	@Override
	public int CloseLKurs( CKurs ck )
	{
		try {
			// Needed only to stop a list early; after a 100 from GetNextLKurs both fields are
			// already null and nothing is closed.
			if( rsLKursy != null ) {	
				rsLKursy.close();
				rsLKursy = null;	
			}
			if( psLKursy != null ){
				psLKursy.close();
				psLKursy = null;
			}
		} catch( SQLException ex )	{
			return DBObj.SQLStdExceptionAction( ex ); }
		  catch( Exception ex )	{ return -1; }
		return 0;
	}
	
}
