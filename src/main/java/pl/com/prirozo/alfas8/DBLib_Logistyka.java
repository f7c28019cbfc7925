/*
 * Reads vehicle capacity records and sums the weight and per-unit-type quantities of document
 * lines, either for one document or for every document on a route and delivery date. Each method
 * builds a literal SQL string and runs it through DBObj._conn. It then copies or accumulates the
 * columns into caller-supplied holder objects. It returns 0 on success, 100 when a single-row
 * lookup finds nothing, or the code from DBLib.SQLStdExceptionAction on SQLException. In the
 * summing methods the holders are written only after the whole result set has been read, so a
 * failure leaves them unchanged.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.Date;

class DBLib_Logistyka implements DBLib_Iface_Logistyka {
	DBLib DBObj;
	
	DBLib_Logistyka(DBLib DBObj) {
		this.DBObj = DBObj;
	}
	
	private static final int GET_SAM_PO_ID = 0;
	private static final int GET_SAM_PO_NR_REJ = 1;
	/**
	 * Shared lookup for both public getters: dlaCzego picks the WHERE key, and the column used as
	 * key is not overwritten, so dst.nrRej survives a plate lookup and dst.id survives an id
	 * lookup. Any value other than GET_SAM_PO_NR_REJ falls into the id branch.
	 */
	private int GetSamochodBody(CSamochod dst, int dlaCzego) {
		try {
			// Missing capacities come back as 0 through ifnull.
			String sql = "SELECT id_rep, nr_rej, ifnull(ladownosc_kg,0), ifnull(ladownosc_jm1,0), ifnull(ladownosc_jm2,0), ifnull( ladownosc_jm3,0), id_sam " +
			"FROM Samochod WHERE ";
			
			switch( dlaCzego ) {
			case GET_SAM_PO_NR_REJ:
				// apostrofy w numerze rejestracyjnym podwajane, aby nie zamykaly literalu SQL
				sql += " nr_rej = '" + String.valueOf( dst.nrRej ).replace( "'", "''" ) + "'";
				break;
			default:
				sql += " id_sam = " + Integer.toString( dst.id );
				break;
			}

			Fake_PS ps = DBObj._conn.prepareStatement(sql);
			Fake_RS rs = ps.executeQuery();
			// Only the first matching row is used; the statement is closed on both the found and
			// not-found paths before returning.
			if ( rs.next() ) {
				dst.idRep = rs.getInt(1);
				if ( dlaCzego != GET_SAM_PO_NR_REJ )
					dst.nrRej = rs.getString(2);
				dst.maxKg = rs.getInt(3);
				dst.maxJM1 = rs.getInt(4);
				dst.maxJM2 = rs.getInt(5);
				dst.maxJM3 = rs.getInt(6);
				if ( dlaCzego != GET_SAM_PO_ID )
					dst.id = rs.getInt(7);
				ps.close();
				return 0;
			}
			ps.close();
			return 100;
		} catch ( SQLException e) {
			return DBLib.SQLStdExceptionAction(e);
		}		
	}
	
	@Override
	public int GetSamochod(CSamochod dst) {
		return GetSamochodBody(dst, GET_SAM_PO_ID);
	}
	
	@Override
	public int GetSamochodByNrRej(CSamochod dst) {
		return GetSamochodBody(dst, GET_SAM_PO_NR_REJ);
	}
	
	@Override
	public int GetZamLogisticData(int _idZam, doubleObj bufWaga, intObj bufJM1, intObj bufJM2, intObj bufJM3) {
		int sum_jm1 = 0, sum_jm2 = 0, sum_jm3 = 0;
		double sum_waga = 0;
		
		String sql = "SELECT ZP.ilosc, ifnull( T.waga_jm, 0 ), ifnull( T.typ_jednostki_logistycznej_jm, 0 ) " +
		"FROM Dokument_Pozycja ZP, Towar T WHERE ZP.id_towaru = T.id " +
		"AND ZP.id_rep = " + DBObj.sIdRep + " AND ZP.id_dokumentu = " + Integer.toString( _idZam );
		
		Fake_PS psLogis;
		Fake_RS rsLogis;
		try {
			psLogis = DBObj._conn.prepareStatement(sql);
			rsLogis = psLogis.executeQuery();
		} catch( SQLException e ) { 
			return DBLib.SQLStdExceptionAction(e);
		}
			
		try {
			while ( rsLogis.next() ) {
				double ilosc = rsLogis.getDouble(1);
				double waga = rsLogis.getDouble(2);
				int typ_jedn = rsLogis.getInt(3);
				
				sum_waga += ilosc * waga;
				switch ( typ_jedn ) {
				case 1:
					// Compound assignment converts the double sum back to int, so fractional
					// quantities are truncated at each step: 0 + 1.5 gives 1, then 1 + 1.5 gives
					// 2.
					sum_jm1 += ilosc;
					break;
				case 2:
					sum_jm2 += ilosc;
					break;
				case 3:
					sum_jm3 += ilosc;
					break;
				}
			}
			rsLogis.close();
			psLogis.close();
		} catch( SQLException e ) { 
			return DBLib.SQLStdExceptionAction(e);
		}
		
		bufWaga.set( sum_waga );
		bufJM1.set( sum_jm1 );
		bufJM2.set( sum_jm2 );
		bufJM3.set( sum_jm3 );
		
		return 0;
	}
	
	@Override
	public int GetKursData(int idKursu, Date dataDostawy, doubleObj bufWaga, intObj bufJM1, intObj bufJM2, intObj bufJM3) {
		return GetKursData(idKursu, dataDostawy, bufWaga, bufJM1, bufJM2, bufJM3, false);
	}
	@Override
	public int GetKursData(int idKursu, Date dataDostawy, doubleObj bufWaga, intObj bufJM1, intObj bufJM2, intObj bufJM3, boolean nieWyslane) {
		int sum_jm1 = 0, sum_jm2 = 0, sum_jm3 = 0;
		double sum_waga = 0;
		
		String sql = "SELECT DP.ilosc, ifnull(T.waga_jm,0), ifnull(T.typ_jednostki_logistycznej_jm,0) " +
				"FROM Dokument_Naglowek DN, Dokument_Pozycja DP, Towar T " +
				"WHERE DP.id_towaru = T.id " +
				"AND DP.id_rep = DN.id_rep " +
				"AND DP.id_dokumentu = DN.id " +
				(nieWyslane ? "AND DN.status < 2 " : "") +
				"AND DN.id_kursu = " + Integer.toString( idKursu ) + " " +
				"AND date( DN.termin_realizacji / 1000, 'unixepoch', 'localtime' ) = '" +
				Util.DateFormat(dataDostawy, "yyyy-MM-dd") + "' " +
				"AND datetime( DN.data_wystawienia / 1000, 'unixepoch', 'localtime' ) < '" +
				Util.DateFormat(dataDostawy, "yyyy-MM-dd") + "'";
		
		Fake_PS psKurs;
		Fake_RS rsKurs;
		try {
			psKurs = DBObj._conn.prepareStatement(sql);
			rsKurs = psKurs.executeQuery();
		} catch( SQLException e ) { 
			return DBLib.SQLStdExceptionAction(e);
		}
			
		try {
			while ( rsKurs.next() ) {
				double ilosc = rsKurs.getDouble(1);
				double waga = rsKurs.getDouble(2);
				int typ_jedn = rsKurs.getInt(3);
				
				sum_waga += ilosc * waga;
				switch ( typ_jedn ) {
				case 1:
					sum_jm1 += ilosc;
					break;
				case 2:
					sum_jm2 += ilosc;
					break;
				case 3:
					sum_jm3 += ilosc;
					break;
				}
			}
			rsKurs.close();
			psKurs.close();
		} catch( SQLException e ) { 
			return DBLib.SQLStdExceptionAction(e);
		}
		
		// The weight is cast to int before being stored, so a sum of 12.9 is stored as 12.
		bufWaga.set( (int) sum_waga );
		bufJM1.set( sum_jm1 );
		bufJM2.set( sum_jm2 );
		bufJM3.set( sum_jm3 );
		
		return 0;
	}
}
