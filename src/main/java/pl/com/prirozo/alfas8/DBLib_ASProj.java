/*
 * Reads project names and builds sums from document lines, using the DBLib it is given.
 * BuildASProjList fills the shared AlfaS.aspList, and GetASProjData formats one computed value as
 * text.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.Vector;

	class DBLib_ASProj implements DBLib_Iface_ASProj {
	DBLib DBObj;
	
	DBLib_ASProj(DBLib lib) {
		this.DBObj = lib;
	}

	@Override
	public int BuildASProjList() {
		if( AlfaS.gi().uGlb.getAcVersion().compareTo( "7.0.074" ) < 0 ) return -1;
		String sql = "SELECT as_proj FROM AS_Proj";
		try {
			DBObj._ps = DBObj._conn.prepareStatement( sql );
			DBObj._rs = DBObj._ps.executeQuery();
			while( DBObj._rs.next() ) {
				AlfaS.aspList.add(new AS_Proj(DBObj._rs.getString(1)));
			}
			DBObj._rs.close();  		DBObj._rs = null;
			DBObj._ps.close();  		DBObj._ps = null;
		}
		catch( SQLException e ) {
			return DBLib.SQLStdExceptionAction( e );
		}
		
		return 0;
	}

	public String GetASProjData( int typ, int idDok, Vector<Integer> idKatList ) {
		
		String res = "";
		doubleObj dObj = new doubleObj( 0.0 );

		switch ( typ ) {
		// Sum of quantity times unit price after a percent discount, with the unit price rounded
		// to 2 decimals. For example, cena 10.00 and upust 15 give 8.50; ilosc 3 then gives 25.50.
		case 100:
			String sql = "SELECT sum( DP.ilosc * Round( DP.cena * ( ( 100.0 - DP.upust ) / 100.0 ), 2 ) ) FROM Dokument_Pozycja DP, Towar T WHERE DP.id_rep = "
				 	+ DBObj.sIdRep + " AND DP.id_dokumentu = " + Integer.toString(idDok) + " AND DP.id_towaru = T.id AND T.id_kategorii in (";
			boolean first = true;
			
			// Joins the ids with commas, so [3, 7] becomes "in (3,7)"; an empty list leaves "in
			// ()".
			for (Integer idKat : idKatList) {
				if (!first) 
					sql += ",";
				sql += idKat.toString();
				first = false;
			}
			
			sql += ")";
			
			int err = DBObj.SQLSimpleQueryDoubleExec( sql, dObj );
			// Any other typ, or a failed query, returns the empty string.
			if ( err == 0 ) res = Util.FormatKwota( dObj.get() );
			break;
		default:
			break;
		}
		
		return res;
	}
}
