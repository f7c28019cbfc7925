/*
 * Works out prices, discounts and leaflet (gazetka) prices for a client and product through
 * DBLib's simple-query helpers and its shared connection. Most methods return 0 on success, 100
 * when no value is found, and other codes from failed queries. GetElseCenaPromocyjna walks the
 * client's group chain for a fixed-amount price and then lets GetElseCenaGazetka override it. The
 * createGaz* methods and ElseGazetkaPrep build the sets of products in leaflets, either in memory
 * or in the Tow_Add_Prop_nosync table.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.HashSet;

class DBLib_Cennik implements DBLib_Iface_Cennik {
	DBLib DBObj;

	DBLib_Cennik( DBLib lib ) { this.DBObj = lib; }

    /**
     * Ustawia cenę towaru: cena kartotekowa albo cena z cennika globalnego klienta
     *
     * @param ct CTowar
     * @param id_mag int id magazynu
     * @param ck CKlient
     * @param dok AS_Dok
     * @param ascs AS_Cennik_Settings
     * @return int errno
     */
	@Override
	public int GetTowarCena( CTowar ct, int id_mag, CKlient ck, AS_Dok dok, AS_Cennik_Settings ascs ) {
		doubleObj _cena = new doubleObj();
		// Starts from the card price, so a missing or failed global price-list lookup leaves
		// cenaKart in place. id_mag, dok and ascs are not read, and the method returns 0 on every
		// path.
		ct.cena = ct.cenaKart;
		if( ck.idGlobCennik != -1 ) {
			String sql = "SELECT cena FROM Cennik_Glob_Pozycja WHERE  id_glob_cennik = " + Integer.toString( ck.idGlobCennik ) + " AND id_tow = " + Integer.toString( ct.id );
			int err = DBObj.SQLSimpleQueryDoubleExec( sql, _cena );
			if( err == 0 ) ct.cena = _cena.get();
		}
		
		return 0;
	}

	@Override
	public int GetUpustInd( CKlient ck, CTowar ct, doubleObj upust ) {
		doubleObj d = new doubleObj();
		// An item-level discount takes priority; the category-level one is tried only when the
		// item query does not succeed.
		String sql = "SELECT upust FROM Cennik_Pozycja	WHERE id_kli = " + Integer.toString( ck.id ) + " AND id_tow = " + Integer.toString( ct.id );
		if( DBObj.SQLSimpleQueryDoubleExec( sql, d ) == 0 ) {
			upust.set( d.get() );
			return 0;
		}
		
		sql = "SELECT upust FROM Cennik_Pozycja_Kat	WHERE id_kli = " + Integer.toString( ck.id ) + " AND id_kat = " + Integer.toString( ct.idKategorii );
		if( DBObj.SQLSimpleQueryDoubleExec( sql, d ) == 0 ) {
			upust.set( d.get() );
			return 0;
		}
		
		upust.set( 0.0 );
		return 100;
	}

	@Override
	public int GetElseCenaGazetka( CKlient ck, CTowar ct, doubleObj d ) {
		int err;
		String sql;
		doubleObj d1 = new doubleObj(), d2 = new doubleObj();
		
		// With the setting equal to 1, the client-group leaflet minimum and the general leaflet
		// minimum (id_grp = 0) are read separately; ifnull turns "no rows" into -1.
		if( AlfaS.uGlb.uKonf.ReadDBConfigInt( Util_Glb_Konf.GAZETKA_GRUPY_KLI ) == 1 ) {
			sql = "SELECT ifnull( min( cena ), -1.00 ) FROM Gazetka G, Gazetka_Poz GP, U_T1_T2 U, K_KG WHERE G.id_gaz = GP.id_gaz and G.id_gaz = U.id_t2 and U.id_t1 = K_KG.id_kgrp  AND K_KG.id_kli = " 
				+ Integer.toString( ck.id ) + " AND GP.id_tow = " + Integer.toString( ct.id );
			DBObj.SQLSimpleQueryDoubleExec( sql, d1 );
		
			sql = "SELECT ifnull( min( cena ), -1.00 ) FROM Gazetka G, Gazetka_Poz GP WHERE G.id_gaz = GP.id_gaz and G.id_grp = 0 " 
					+ " AND GP.id_tow = " + Integer.toString( ct.id );
			DBObj.SQLSimpleQueryDoubleExec( sql, d2 );
			
			err = 0;
			// Picks the lower positive value: d1 = 4.50 and d2 = 3.99 give 3.99; d1 = 4.50 and d2
			// = -1 give 4.50.
			if( d1.get() > 0.0 && d2.get() > 0.0 ) d.set( Math.min( d1.get(), d2.get() ) );
			else if( d1.get() > 0.0 && d2.get() <= 0.0 ) d.set( d1.get() );
			else if( d1.get() <= 0.0 && d2.get() > 0.0 ) d.set( d2.get() );
			else {
				d.set( -1.0 );
				err = 100;
			}
		}
		else {
			sql = "SELECT ifnull( min( cena ), -1.00 ) FROM Gazetka G, Gazetka_Poz GP WHERE G.id_gaz = GP.id_gaz AND GP.id_tow = " 
				+ Integer.toString( ct.id );
			err = DBObj.SQLSimpleQueryDoubleExec( sql, d );
		}
		
		if( err != 0 ) return err;
		else {
			// A successful query that found no leaflet row still yields -1 from ifnull, so it is
			// reported as 100.
			if( d.get() == -1.0 ) return 100;
		}
		
		return 0;
	}


	@Override
	public int createGazTids(HashSet<Integer> gazTIds, int mode, int idKli) {
		if( gazTIds == null ) return -1;
		
		// Mode 1 returns at once and leaves the set untouched. Any other mode replaces the
		// contents with the product ids of leaflets whose id_grp is 0.
		switch( mode ) {
		case 1:
			return 0;
		default:
			gazTIds.clear();
			String sql = "select GP.id_tow from Gazetka_Poz GP, Gazetka G where G.id_gaz = GP.id_gaz and G.id_grp = 0";
			Fake_RS rsGaz = null;
			Fake_PS psGaz = null;
			try {
				psGaz = DBObj._conn.prepareStatement( sql );
				rsGaz = psGaz.executeQuery();
				while( rsGaz.next() ) {
					gazTIds.add(  rsGaz.getInt( 1 ) );
				}
				rsGaz.close();
				psGaz.close();
			}
			catch( SQLException e ) {
				if( rsGaz != null ) rsGaz.close();
				if( psGaz != null ) psGaz.close();
				return DBLib.SQLStdExceptionAction( e );
			}
			break;
		}
		
		return 0;
	}

	@Override
	public int createGazKlientTids(HashSet<Integer> gazKliTIds, int mode, int idKli) {
		// Uses the shared DBObj._conn as the connection.
		return createGazKlientTids( gazKliTIds, mode, idKli, DBObj._conn );
	}

	@Override
	public int createGazKlientTids(HashSet<Integer> gazKliTIds, int mode, int idKli, Fake_Conn _c) {
		String sql;
		String s_gaz_KG = "123";
		
		if( gazKliTIds == null ) return -1;
		
		switch( mode ) {
		case 1:
			return 0;
		default:
			gazKliTIds.clear();
			// Collects the distinct products in group leaflets (id_grp > 0) that are linked to any
			// group of the client, with U.id_u fixed to the s_gaz_KG literal.
			sql = "select distinct GP.id_tow "
					+ " from Gazetka_Poz GP, Gazetka G, U_T1_T2 U, K_KG where "
					+ " GP.id_gaz = G.id_gaz and G.id_gaz = U.id_t2 and G.id_grp > 0 "
					+ " and U.id_t1 = K_KG.id_kgrp "
					+ " and U.id_u = " + s_gaz_KG + " and K_KG.id_kli = " + Integer.toString( idKli );
			Fake_RS rsGaz = null;
			Fake_PS psGaz = null;
			try {
				psGaz = _c.prepareStatement( sql );
				rsGaz = psGaz.executeQuery();
				while( rsGaz.next() ) {
					gazKliTIds.add(  rsGaz.getInt( 1 ) );
				}
				rsGaz.close();
				psGaz.close();
			}
			catch( SQLException e ) {
				if( rsGaz != null ) rsGaz.close();
				if( psGaz != null ) psGaz.close();
				return DBLib.SQLStdExceptionAction( e );
			}
			break;
		}
		
		return 0;

	}

	@Override
	public int ElseGazetkaPrep(CKlient ck, Fake_Conn _c) {
		String sql;
		int err;
		
		// Empties the whole table first; if this fails, its code is returned before any insert or
		// rollback.
		sql = "DELETE FROM Tow_Add_Prop_nosync";
		err = DBObj.SQLSimpleExec( sql, _c );
		if( err !=0 ) return err;

		String s_gaz_KG = "123";
			
		// Fills the table with the same product set as createGazKlientTids, each row tagged with
		// int_prop_1 = 64. It then rolls back on failure and commits on success.
		sql = "insert Tow_Add_Prop_nosync( id_tow, int_prop_1 )"
				+ " select distinct GP.id_tow, 64 " 
			+ " from Gazetka_Poz GP, Gazetka G, U_T1_T2 U, K_KG where "
				+ " GP.id_gaz = G.id_gaz and G.id_gaz = U.id_t2 and G.id_grp > 0 "
				+ " and U.id_t1 = K_KG.id_kgrp "
				+ " and U.id_u = " + s_gaz_KG + " and K_KG.id_kli = " + Integer.toString( ck.id );
		err = DBObj.SQLSimpleExec( sql, _c );
		if( err !=0 ) {
			DBObj.SQLRollback( _c );
			return err;
		}
		else {
			DBObj.SQLCommit( _c );

		}
		
		return 0;
	}


	@Override
	public int GetElseCenaPromocyjna(CKlient ck, CTowar ct, doubleObj d1) {
		int k_kg_id_kgrp, err;
		String sql;
		doubleObj _d = new doubleObj();
		intObj _x = new intObj();
		// cena_promo_max starts high so that the first price found is always taken. After that,
		// only strictly lower prices replace it.
		double cena_promo = 0.0, cena_promo_max = 999999.99;
		Fake_RS rsElse1 = null;
		Fake_PS psElse1 = null;

		try {
			sql = "SELECT id_kgrp FROM K_KG WHERE id_kli = " + Integer.toString( ck.id );
			psElse1 = DBObj._conn.prepareStatement( sql );
			rsElse1 = psElse1.executeQuery();
			
			while( rsElse1.next() ) {
				k_kg_id_kgrp = rsElse1.getInt( 1 );
				
				int x = k_kg_id_kgrp;
				// For each of the client's groups, follows the parent chain until the lookup
				// fails. For example, group 5 is checked, the K_KG lookup with id_kli = -5 gives
				// 2, group 2 is checked, and no row for -2 stops the loop.
				while( true ) {
					sql = "SELECT upust_kwotowy FROM KGRP_Cennik_Pozycja WHERE id_kgrp = " + Integer.toString( x ) 
							+ " AND id_tow = " + Integer.toString( ct.id )
							+ " AND id_mag = " + Integer.toString( AlfaS.gi().uGlb.glb_curMagId )
							+ " AND typ_sprz = '*'"
							;
					
					// The price lookup is limited to the current warehouse, glb_curMagId, and
					// typ_sprz '*'.
					if( DBObj.SQLSimpleQueryDoubleExec( sql, _d ) == 0 ) {
						if( _d.get() < cena_promo_max ) {
							cena_promo = _d.get();
							cena_promo_max = cena_promo;
						}
					}
					
					// grupa nadrzędna zapisana w K_KG pod ujemnym id grupy
					x = -x;
					sql = "SELECT id_kgrp FROM K_KG WHERE id_kli = " + Integer.toString( x );
					
					if( DBObj.SQLSimpleQueryIntExec( sql, _x ) != 0 ) break;
					x = _x.get();
				}
			}
			
			rsElse1.close();
			rsElse1 = null;
			psElse1.close();
			psElse1 = null;
			// A leaflet price found here replaces the group price whether or not it is lower. A
			// result of 100 keeps the group price, and any other code is returned.
			err = GetElseCenaGazetka( ck, ct, _d );
			switch( err ) {
			case 0:
				cena_promo = _d.get();
				break;
			case 100:
				break;
			default:
				return err;
			}
		}
		catch( Exception e ) {
			if( rsElse1 != null ) rsElse1.close();
			if( psElse1 != null ) psElse1.close();
			return DBLib.SQLStdExceptionAction( e );
		}
		
		d1.set( cena_promo );
		// A price of 0.0 is treated as no promotion found.
		if( cena_promo == 0.0 ) return 100;
		return 0;
	}

}
