/*
 * Searches and reads client records, their contact persons and their map positions through the
 * shared DBLib connection. Three lists are kept open in fields between calls: the filtered client
 * list (OpenLKlient, GetNextLKlient, CloseLKlient), the contact list (OpenLKontakt,
 * GetNextLKontakt) and the geo list, which is read in batches (OpenLKlientGeo, GetNextNKlientGeo,
 * CloseLKlientGeo). SetSzukajLKlientow stores six search patterns in fields, and the next
 * OpenLKlient uses them. Other queries count clients with usable coordinates, either over all
 * clients or inside a lat/lon box. The one-row readers return 0 for each row, then close their
 * handles and return 100 at the end.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.ArrayList;

class DBLib_Klient implements DBLib_Iface_Klient
{

	
	DBLib								DBObj;
	private Fake_PS						psLKlientGeo = null;
	private Fake_RS						rsLKlientGeo = null;
	/**
	 * Batch size for GetNextNKlientGeo; each OpenLKlientGeo resets it, using 20 when porcja is not
	 * positive.
	 */
	private int							klientGeoPorcja = 20;

	Fake_PS					psLKli  = null;
	Fake_RS					rsLKli =null ;
	private Fake_PS					psLOso = null;
	private Fake_RS					rsLOso = null;

	/**
	 * Number of rows handed out by GetNextLKlient since the last CloseLKlient.
	 */
	int 								klient_counter;

	/**
	 * LIKE patterns for the client search. They start as %, so an OpenLKlient before any
	 * SetSzukajLKlientow matches every client whose kod and nazwa are not NULL.
	 */
	protected String kod;
	protected String nazwa;
	protected String ulica;
	protected String miasto;
	protected String kod_pocz;
	protected String nip;
	
		
	DBLib_Klient( DBLib pDBObj )
	{
		DBObj = pDBObj;
		kod 			= new String( "%" );
		nazwa 			= new String( "%" );
		ulica 			= new String( "%" );
		miasto 			= new String( "%" );
		kod_pocz 		= new String( "%" );
		nip 			= new String( "%" );
	}

	// Podwaja apostrofy, by tekst nie wyszedl poza literal SQL
	private static String sqlText( String s )
	{
		return s == null ? null : s.replace( "'", "''" );
	}
	
	
	@Override
	public int GetKlient( CKlient buf )
	{
		try {
			String			sql = "SELECT kod, id_reprezentanta, nazwa, ulica, miasto, kod_pocztowy, nip, osoba_kontaktowa, telefon,telefon_kom, fax, status, poczatek_wspolpracy, ostatnia_wizyta, upust, uwagi, obroty_miesiac,obroty_rok, zadluzenie, region, ifnull( id_platnika, -1 ), ifnull( limith, 0 ), ifnull( zalega, 'N' ),ifnull( kod_dostawcy, '' ), ifnull( dom_termin_platnosci, 0 ), ifnull( dom_forma_platnosci, 'g' ),ifnull( kdwt_nr_wersji, 0 ), id_glob_cennik ";
			sql += "FROM klient ";

			// Only buf.id is read on input; every other field of buf is overwritten from the row,
			// and 100 means no client has that id.
			sql += "WHERE id = "+buf.id;
	
			Fake_PS	ps = DBObj._conn.prepareStatement( sql );
			Fake_RS	rs = ps.executeQuery();
				
			if( rs.next() ) {
				buf.kod = rs.getString(1);
				buf.idRep = rs.getInt( 2 );
				buf.nazwa = rs.getString(3);
				buf.ulica = rs.getString(4);
				buf.miasto = rs.getString(5);
				buf.kodPocztowy = rs.getString(6);
				buf.nip = rs.getString(7);
				buf.osobaKontaktowa = rs.getString(8);
				buf.telefon = rs.getString(9);
				buf.telefonKom = rs.getString(10);
				buf.fax = rs.getString(11);
				buf.status = rs.getInt( 12 );
				buf.poczatekWspolpracy = rs.getDate( 13 );
				buf.ostatniaWizyta = rs.getDate( 14 );
				buf.upust = rs.getDouble( 15 );
				buf.uwagi = rs.getString(16);
				buf.obrotyMiesiac = rs.getDouble( 17 );
				buf.obrotyRok = rs.getDouble( 18 );
				buf.zadluzenie = rs.getDouble( 19 );
				buf.region = rs.getInt( 20 );
				buf.idPlatnika	 = rs.getInt( 21 );
				buf.limit		= rs.getDouble( 22 );
				buf.zalega		= rs.getString(23);
				buf.kodDostawcy	= rs.getString(24);
				buf.domTerminPlatnosci = rs.getInt( 25 );
				// ifnull supplies 'g' when the column is NULL, so charAt(0) is never called on a
				// null.
				buf.domFormaPlatnosci = (rs.getString(26)).charAt( 0 );
				buf.kdwtNrWersji	= rs.getInt( 27 );
				buf.idGlobCennik     = rs.getInt( 28 );
			
				
				ps.close();
				rs.close();
				return 0;
			}
			else {
				ps.close();
				rs.close();
				return 100; 
			}
			
		} catch( SQLException ex ) { 
				return DBObj.SQLStdExceptionAction( ex ); 
		}
	}
	
	@Override
	public int GetKlientGeoLiczby( intObj liczbaKlientow, intObj liczbaGeo )
	{
		// The LEFT OUTER JOIN keeps clients without a Klient_Geo row in count(K.id); the sum
		// counts only clients with status 1 and both coordinates.
		String		sql = "SELECT count(K.id), " +
				"sum(CASE WHEN G.status = 1 AND G.lat_deg IS NOT NULL AND G.lon_deg IS NOT NULL THEN 1 ELSE 0 END) " +
				"FROM Klient K LEFT OUTER JOIN Klient_Geo G ON K.id = G.id_kli";
		return GetKlientGeoLiczbyQuery( sql, liczbaKlientow, liczbaGeo );
	}

	@Override
	public int GetKlientGeoLiczbyObszar( double north, double east, double south, double west, intObj liczbaKlientow, intObj liczbaGeo )
	{
		// warunek wspólny dla obszaru otoczonego daną krawędzią oraz dla wszystkich klientów
		String	szerokosc 		= "G.lat_deg BETWEEN " + Double.toString( south ) + " AND " + Double.toString( north );
		String 	dlugosc;

		// When the east edge is below the west edge, the box crosses the 180 degree meridian. For
		// example, west 170 and east -170 become lon_deg >= 170 OR lon_deg <= -170, while west 10
		// and east 20 give BETWEEN 10 AND 20.
		if( east >= west )
			dlugosc				= "G.lon_deg BETWEEN " + Double.toString( west ) + " AND " + Double.toString( east );
		else
		{
			// mamy linię zmiany daty -> albo przecięcie wartości używamy sumy przedziałów
			dlugosc		= "(G.lon_deg >= " + Double.toString( west ) + " OR G.lon_deg <= " + Double.toString( east ) + ")"; 
		}

		String obszar = szerokosc + " AND " + dlugosc;

		// Both sums run over every client: the first counts clients inside the box whatever their
		// status, the second only those with status 1. Clients without geo data fail the box test
		// and add 0.
		String		sql = "SELECT sum(CASE WHEN " + obszar + " THEN 1 ELSE 0 END), " +
					"sum(CASE WHEN G.status = 1 AND " + obszar + " THEN 1 ELSE 0 END) " +
					"FROM Klient K LEFT OUTER JOIN Klient_Geo G ON K.id = G.id_kli";

		return GetKlientGeoLiczbyQuery( sql, liczbaKlientow, liczbaGeo );
	}

	private int GetKlientGeoLiczbyQuery( String sql, intObj liczbaKlientow, intObj liczbaGeo )
	{
		try {
			Fake_PS	ps = DBObj._conn.prepareStatement( sql );
			Fake_RS	rs	= ps.executeQuery();

			// If no row comes back, the outputs keep their old values and 0 is still returned.
			if( rs.next() ) {

				liczbaKlientow.set( rs.getInt( 1 ) );
				liczbaGeo.set( rs.getInt( 2 ) );
			}
			rs.close();
			ps.close();

		} catch( SQLException ex )
			{ return DBObj.SQLStdExceptionAction( ex ); }

		return 0;
	}

	@Override
	public int OpenLKlientGeo( double north, double east, double south, double west, int porcja )
	{
		// warunek wspólny dla obszaru otoczonego daną krawędzią oraz dla wszystkich klientów
		String	szerokosc 		= "G.lat_deg BETWEEN " + Double.toString( south ) + " AND " + Double.toString( north );
		String 	dlugosc;

		if( east >= west )
			dlugosc				= "G.lon_deg BETWEEN " + Double.toString( west ) + " AND " + Double.toString( east );
		else
		{
			// mamy linię zmiany daty -> albo przecięcie wartości używamy sumy przedziałów
			dlugosc		= "(G.lon_deg >= " + Double.toString( west ) + " OR G.lon_deg <= " + Double.toString( east ) + ")"; 
		}

		// INNER JOIN drops clients without geo data, and ORDER BY K.id keeps the batch order
		// stable across calls.
		String		sql = "SELECT K.id, K.kod, K.nazwa, ifnull(K.telefon, ''), ifnull(K.miasto, ''), ifnull(K.ulica, ''), ifnull(K.kod_pocztowy, ''), G.lat_deg, G.lon_deg FROM Klient K INNER JOIN Klient_Geo G ON K.id = G.id_kli ";
		sql	  += "WHERE G.status = 1 AND G.lat_deg IS NOT NULL AND G.lon_deg IS NOT NULL AND " + szerokosc + " AND " + dlugosc + " ORDER BY K.id";

		try {
			// Any earlier geo list is closed first, so a new box can be opened at any time.
			CloseLKlientGeo();
			klientGeoPorcja = porcja > 0 ? porcja : 20;
			psLKlientGeo = DBObj._conn.prepareStatement( sql );
			rsLKlientGeo = psLKlientGeo.executeQuery();
			return 0;
		} catch( SQLException ex ) {
			return DBObj.SQLStdExceptionAction( ex ); }
	}

	@Override
	public int GetNextNKlientGeo( ArrayList<CKlientGeo> lista )
	{
		int 		liczba = 0;

		// The list is cleared before filling, so it holds only the current batch. For example, 45
		// matches with porcja 20 give batches of 20, 20 and 5, and then 0.
		lista.clear();

		// 0 is also returned when no list is open, and errors give -1. The rows are not closed
		// when they run out, so CloseLKlientGeo must still be called.
		if( rsLKlientGeo == null )
			return 0;

		try {
			while( liczba < klientGeoPorcja ) {

				if( rsLKlientGeo.next() ) {

					CKlientGeo	kli = new CKlientGeo();
					kli.id 			= rsLKlientGeo.getInt( 1 );
					kli.kod			= rsLKlientGeo.getString( 2 );
					kli.nazwa		= rsLKlientGeo.getString( 3 );
					kli.telefon		= rsLKlientGeo.getString( 4 );
					kli.miasto		= rsLKlientGeo.getString( 5 );
					kli.ulica		= rsLKlientGeo.getString( 6 );
					kli.kodPocztowy	= rsLKlientGeo.getString( 7 );
					kli.lat			= rsLKlientGeo.getDouble( 8 );
					kli.lon			= rsLKlientGeo.getDouble( 9 );

					lista.add( kli );

				} else
					break;
				liczba++;
			}
			return liczba;
		} catch ( SQLException ex )
			{ return -1; }
	}

	@Override
	public int CloseLKlientGeo()
	{
		try {
			if( rsLKlientGeo != null )	rsLKlientGeo.close();
			if( psLKlientGeo != null )	psLKlientGeo.close();
		} catch( SQLException ex )
			{ return DBObj.SQLStdExceptionAction( ex ); }
		finally{ rsLKlientGeo = null; psLKlientGeo = null; }
		return 0;
	}

	@Override
	public int OpenLKlient( CKlient PK, int flg, int sort )
	{
		try {
			// The status from Klient_Status_nosync becomes 0 when the client has no row there.
			String  sql = "SELECT K.id, K.id_reprezentanta, K.kod, K.nazwa, ifnull(K.ostatnia_wizyta,0), ifnull(K.status,0), ifnull( KS.status, 0 ) "
			+ " FROM klient K "
			+ "LEFT OUTER JOIN Klient_Status_nosync KS ON K.id = KS.id_kli ";

			// ifnull turns NULL into an empty string, so those four columns still match %; kod and
			// nazwa are compared as stored.
			sql += "WHERE kod like '"+sqlText(kod)+"' ";
			sql	+= "AND nazwa like '"+sqlText(nazwa)+"' ";
			sql += "AND ifnull(ulica,'') like '"+ sqlText(ulica)+"' ";
			sql += "AND ifnull(miasto,'') like '"+ sqlText(miasto)+"' ";
			sql += "AND ifnull(kod_pocztowy,'') like '" + sqlText(kod_pocz) +"' ";
			sql += "AND ifnull(nip,'') like '"+ sqlText(nip)+"' ";

			// sort picks the order: 1 kod, 2 last visit, 3 region, 4 nazwa. Any other value
			// returns -1 before a statement is prepared.
			switch( sort ) {
				case 1 :
					sql += "ORDER BY K.kod";
					break;
				case 2:
					sql += "ORDER BY K.ostatnia_wizyta";
					break;
				case 3:
					sql += "ORDER BY K.region";
					break;
				case 4:
					sql += "ORDER BY K.nazwa";
					break;
				default: return( -1 );
			}
	
			psLKli = DBObj._conn.prepareStatement( sql );
			rsLKli = psLKli.executeQuery();

		} catch( Exception ex ) {
			return -1;
		}
		return 0;
	}
	
	// Zwraca kolejny wiersz listy klientów
	@Override
	public int	GetNextLKlient( CKlient PK, int flg )
	{

		try {
			if( rsLKli != null ) {
				// At the end of the rows the handles are closed and cleared and 100 is returned,
				// without increasing klient_counter.
				if( rsLKli.next() ) {
			
					PK.id			=	rsLKli.getInt( 1 );
					PK.idRep		=	rsLKli.getInt( 2 );
					PK.kod			=	Util.b2S( rsLKli.getBytes( 3 ) );
					PK.nazwa		=	Util.b2S( rsLKli.getBytes( 4 ) );
					PK.ostatniaWizyta=	rsLKli.getDate( 5 );
					PK.status		=	rsLKli.getInt( 6 );
					PK.maNiewyslanyDok = rsLKli.getInt( 7 );
				}
				else{
					psLKli.close();
					rsLKli.close();
					psLKli = null;
					rsLKli = null;
					return 100;
				}
			}

		} catch( SQLException ex ) {
			// SQL errors are turned into the error code that Fake_ULjException derives from them.
			return new Fake_ULjException( ex ).getErrorCode();
		}
	
		klient_counter++;
		return 0;
	}
	
	@Override
	public int	CloseLKlient( int flg )
	{
		try {

			// Stops a list before its end and resets klient_counter; when no list is open, only
			// the reset happens.
			if( psLKli != null ){		psLKli.close();		psLKli = null;	}
			if( rsLKli != null ){		rsLKli.close();		rsLKli = null;	}

		} catch( SQLException ex ) {
			return DBObj.SQLStdExceptionAction( ex );
		} catch( Exception ex ) {
			return -1;
		}

		psLKli = null;
		rsLKli = null;
		
		klient_counter = 0;
		return 0;
	}


	@Override
	public void SetSzukajLKlientow( String k, String n, String m, String ul, String kp, String ni, boolean addProc )
	{
		//  gwiazdka jak w c, tradycyjna, zamiast %
		char  gw = '*';
		char pr = '%';
		kod = k.replace(gw, pr);
		nazwa = n.replace(gw, pr);
		ulica = m.replace(gw, pr);
		miasto = ul.replace(gw, pr);
		kod_pocz = kp.replace(gw, pr);
		nip = ni.replace(gw, pr);

		// The flag is decided before any % is appended, so it is false only when all six inputs
		// are empty.
		if( kod.equals("") && nazwa.equals("") && ulica.equals("") && miasto.equals("") && kod_pocz.equals("") && nip.equals("") )
			DBObj.klientFiltrIsSet = false;
		else
			DBObj.klientFiltrIsSet = true;

		// addProc turns each pattern into a prefix match: AB*C becomes AB%C and then AB%C%, and an
		// empty input becomes %, which matches any value.
		if( addProc ) {
			String proc = "%";
			kod += proc;
			nazwa += proc;
			ulica += proc;
			miasto += proc;
			kod_pocz += proc;
			nip += proc;
		}

	}

	@Override
	public void GetSzukajLKlientow( stringObj k, stringObj n, stringObj m, stringObj ul, stringObj kp, stringObj ni, boolObj addProc )
	{
		// Bez % dodanego przez addProc: zapis z addProc=true odtwarza ten sam filtr, a "%" (brak filtra) daje "".
		k.set( bezProc( kod ) );
		n.set( bezProc( nazwa ) );
		ul.set( bezProc( ulica ) );
		m.set( bezProc( miasto ) );
		kp.set( bezProc( kod_pocz ) );
		ni.set( bezProc( nip ) );
                addProc.set( true );
	}

	private static String bezProc( String s )
	{
		// Strips one trailing %, so AB% gives AB and % gives an empty string.
		return s.endsWith( "%" ) ? s.substring( 0, s.length() - 1 ) : s;
	}


	@Override
	public int OpenLKontakt( COsobaKontaktowa PK )
	{


		try {
			// Contacts of one client in id_oso order; missing optional columns come back as empty
			// strings.
			String sql = "SELECT id_rep, id_kli, id_oso, imie_nazwisko, ifnull(funkcja,''), ifnull(telefon,''), ifnull(telefon_kom,''), ifnull(email,''), ifnull(uwagi,'') FROM osoba_kontaktowa WHERE id_kli = "+PK.idKli+" ORDER BY id_oso";
	
			// A list not read to its end is closed before the next one opens.
			if( rsLOso != null ){		rsLOso.close();		rsLOso = null;	}
			if( psLOso != null ){		psLOso.close();		psLOso = null;	}
			psLOso = DBObj._conn.prepareStatement( sql );
			rsLOso = psLOso.executeQuery();

		} catch( SQLException ex ) {
			return Fake_ULjException.getErrorCode(ex);
		}

		return 0;
	}

	@Override
	public int GetNextLKontakt( COsobaKontaktowa PK )
	{
		try {
			// If no list is open, the call on the null field throws and the generic catch returns
			// -1. At the end of the rows, both handles are closed and 100 is returned.
			if( rsLOso.next() ) {

				PK.idRep				=	rsLOso.getInt( 1 );
				PK.idKli				=	rsLOso.getInt( 2 );
				PK.id					=	rsLOso.getInt( 3 );
				PK.imieNazwisko			=	Util.b2S( rsLOso.getBytes( 4 ) );
				PK.funkcja				=	Util.b2S( rsLOso.getBytes( 5 ) );
				PK.telefon				=	Util.b2S( rsLOso.getBytes( 6 ) );
				PK.telefonKom			=	Util.b2S( rsLOso.getBytes( 7 ) );
				PK.email				=	Util.b2S( rsLOso.getBytes( 8 ) );
				PK.uwagi				=	Util.b2S( rsLOso.getBytes( 9 ) );
			}
			else {
				rsLOso.close();
				rsLOso	= null;
				psLOso.close();
				psLOso	= null;
				return 100;
			}

		} catch( SQLException ex ) {
			return DBObj.SQLStdExceptionAction( ex );
		} catch( Exception ex ) {
			return -1;
		}
		
		return 0;
	}

}
