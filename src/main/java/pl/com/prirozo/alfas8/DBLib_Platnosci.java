/*
 * Reads documents of type 'FV' in repository 32000 from DOKUMENT_NAGLOWEK, either one by id or as
 * a list ordered by payment due date. The list follows an open/next/close pattern around psLPlatn
 * and rsLPlatn. idKlientaRsLPlatn remembers the client filter used at open, so NextLPlatnosc knows
 * whether the client code and name columns exist. Methods return 0 on success, 100 when there are
 * no more rows, or the code from DBLib.SQLStdExceptionAction.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.Date;

class DBLib_Platnosci implements DBLib_Iface_Platnosci {
	DBLib DBObj;

	DBLib_Platnosci(DBLib DBObj) {
		this.DBObj = DBObj;
	}

	/**
	 * Client id passed to the last successful open; a value of 0 or less means the query included
	 * the joined client columns 11 and 12.
	 */
	private int idKlientaRsLPlatn = 0;
	private Fake_PS psLPlatn;
	private Fake_RS rsLPlatn; 

	@Override
	public int OpenLPlatnosci(int idKlienta, boolean dlaWybranego, boolean wykluczWyslane, boolean sortByTP, boolean include0) {
		return OpenLPlatnosci(idKlienta, dlaWybranego, wykluczWyslane, sortByTP, include0, false, null, null);
	}
	@Override
	public int OpenLPlatnosci(int idKlienta, boolean dlaWybranego, boolean wykluczWyslane, boolean sortByTP, boolean include0, boolean dniRealizacji, Date d1, Date d2) {
		String s_IdKli = Integer.toString(idKlienta);
		try {
			String sql = 
					"SELECT " + 
					"DN.id, DN.id_klienta, DN.data_wystawienia, DN.wartosc, DN.nr_dokumentu, " +
					" DN.termin_platnosci, ifnull(DN.zaplacono,'n'), DN.zostalo_do_zaplaty, DN.typ_dokumentu, " +
					"ifnull(DN.nr_dok_wlasny,'') ";

			if (idKlienta<=0) sql += ", ifnull( K.kod, '<NIEZNANY>' ), ifnull( K.nazwa, '<NIEZNANY>' ) ";
			sql += 
					"FROM DOKUMENT_NAGLOWEK DN ";
			if (idKlienta<=0) sql += " LEFT OUTER JOIN KLIENT K ON ( DN.id_klienta = K.id ) ";
			sql +=
					"WHERE DN.typ_dokumentu = 'FV' " +
					"AND DN.id_rep = 32000 ";
			if (idKlienta > 0) {
				sql += " AND DN.id_klienta = " + s_IdKli;
			}

			if ( !include0 )
				sql += " AND DN.zostalo_do_zaplaty <> 0 ";

			if ( dniRealizacji && d1 != null && d2 != null )
				sql += " AND datetime( DN.data_wystawienia / 1000, 'unixepoch' ) " +
						"BETWEEN '" + Util.DateFormat( d1, "yyyy-MM-dd" ) + " 00:00:00' " +
						"AND '" + Util.DateFormat( d2, "yyyy-MM-dd" ) + " 23:59:59' ";

			sql += " ORDER BY DN.termin_platnosci";

			psLPlatn = DBObj._conn.prepareStatement(sql);
			rsLPlatn = psLPlatn.executeQuery();
			// The filter is stored only after the query succeeded, so a failed open leaves the
			// previous value.
			idKlientaRsLPlatn = idKlienta;
			return 0;
		} catch (SQLException e) {
			return DBLib.SQLStdExceptionAction(e);
		}
	}
	
	@Override
	public int NextLPlatnosc( CPlatnosc bufor ) {
		try {
			// The null check makes this return 100 when no list is open or the list has already
			// been finished.
			if( rsLPlatn != null && rsLPlatn.next() ) {
				bufor.idZam = rsLPlatn.getInt(1);
				bufor.idKlienta = rsLPlatn.getInt(2);
				bufor.dataFakt = rsLPlatn.getDate(3);
				bufor.wartosc = rsLPlatn.getDouble(4);
				bufor.nr_fakt = rsLPlatn.getString(5);
				bufor.terminPlatnosci = rsLPlatn.getDate(6);
				// ifnull in the query supplies 'n' when the paid flag is missing.
				bufor.zaplacono = rsLPlatn.getString(7).charAt(0);
				bufor.zostaloDoZaplaty = rsLPlatn.getDouble(8);
				bufor.typDokumentu = rsLPlatn.getString(9);
				
				bufor.kodMO = rsLPlatn.getString(10);
				
				// Columns 11 and 12 exist only when the list was opened without a client filter;
				// with a filter both fields are set to empty strings.
				bufor.kodKlienta = ( idKlientaRsLPlatn > 0 ) ? "" : rsLPlatn.getString(11);
				bufor.nazwaKlienta = ( idKlientaRsLPlatn <= 0 ) ? rsLPlatn.getString(12) : "";

				return 0;				
			}
			if ( rsLPlatn == null )
				return 100;
			
			// Reaching here means the last row was passed, so cursor and statement are closed and
			// cleared before 100 is returned.
			rsLPlatn.close();
			rsLPlatn = null;
			
			psLPlatn.close();
			psLPlatn = null;	
			
		} catch (SQLException e) {
			return DBLib.SQLStdExceptionAction(e);			
		}
		
		return 100;
	}
	
	@Override
	public int CloseLPlatnosc() {
		try {
			if( rsLPlatn != null ) {
				rsLPlatn.close();
				rsLPlatn = null;	
			}
			
			if( psLPlatn != null ) {
				psLPlatn.close();
				psLPlatn = null;
			}
			return 0;						
		} catch (SQLException e) {
			return DBLib.SQLStdExceptionAction(e);			
		}
	}

	@Override
	public int GetPlatnosc(CPlatnosc dst) {

		try {
			String sql = 
					"SELECT id_klienta, data_wystawienia, wartosc, nr_dokumentu, " +
					" termin_platnosci, ifnull(zaplacono,'n'), zostalo_do_zaplaty, typ_dokumentu, " +
					"ifnull(nr_dok_wlasny,'')  FROM DOKUMENT_NAGLOWEK WHERE " + " " +
					" typ_dokumentu = 'FV' AND id_rep = 32000 " +
					" AND id = " + Integer.toString(dst.idZam);

			Fake_PS ps = DBObj._conn.prepareStatement(sql);
			Fake_RS rs = ps.executeQuery();
			if (rs.next()) {
				dst.idKlienta = rs.getInt(1);             
				dst.dataFakt = rs.getDate(2);  
				dst.wartosc = rs.getDouble(3);               
				dst.nr_fakt = rs.getString(4);              
				dst.terminPlatnosci = rs.getDate(5);       
				dst.zaplacono = rs.getString(6).charAt(0);            
				dst.zostaloDoZaplaty = rs.getDouble(7);          
				dst.typDokumentu = rs.getString(8);         
				dst.kodMO = rs.getString(9);                        
				ps.close(); 
				rs.close();
				return 0;
			}
			ps.close();
			rs.close();
			return 100;
		} catch (SQLException e) {
			return DBLib.SQLStdExceptionAction(e);
		} catch (Exception e) {
			return -1;
		}
	}
}
