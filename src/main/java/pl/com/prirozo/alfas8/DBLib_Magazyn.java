/*
 * Reads warehouse records, lists the warehouses of type 'Z' into an adapter or list, and applies
 * stock quantity changes. The list uses a cursor kept in psLMag and rsLMag. OpenLMagazyn runs the
 * query, GetNextLMagazyn returns 0 per row and 100 at the end, where it closes the statement, and
 * CloseLMagazyn closes it early. FillMagazynAdapter drives that sequence. Stock changes go either
 * to the per-warehouse STAN_MAGAZYNOWY table or to TOWAR.na_magazynie, depending on the useStMag
 * configuration flag.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class DBLib_Magazyn implements DBLib_Iface_Magazyn {
        DBLib   DBObj;
        /**
         * Statement and result set of the open warehouse list, shared by OpenLMagazyn,
         * GetNextLMagazyn and CloseLMagazyn, so only one list can be iterated at a time per
         * instance.
         */
        private Fake_PS psLMag      = null;
        private Fake_RS rsLMag      = null;
        
        DBLib_Magazyn(DBLib DBObj) {
                this.DBObj = DBObj;
        }
        @Override
        public int GetMagazyn( CMagazyn cm ) {
                try {
                        String sql =
                                         "SELECT nazwa, uwagi, ifnull(kod_vansellera,''), " +
                                         "ifnull(nazwa_w_magazynowym,''), ifnull(typ_magazynu,'z'), " +
                                         "ifnull(id_lok,0) " +
                                         "FROM MAGAZYN " +
                                         "WHERE id_mag = " + Integer.toString( cm.idMag );
                        Fake_PS ps = DBObj._conn.prepareStatement(sql);
                        Fake_RS rs = ps.executeQuery();
                        if ( rs.next() ) {
                                cm.nazwa               = rs.getString(1);
                                cm.uwagi               = rs.getString(2);                               
                                cm.kodVANSellera       = rs.getString(3);
                                cm.nazwaWMagazynowym   = rs.getString(4);
                                cm.typ                 = rs.getString(5);
                                cm.idLokalizacji       = rs.getInt(6);
                                ps.close();
                                return 0;
                        }
                        ps.close();
                        return 100;
                } catch (SQLException e) {
                        return DBLib.SQLStdExceptionAction(e);
                }

        }

        public int OpenLMagazyn() {
                try {
                        String sql =
                                         "SELECT " +
                                         "id_mag, nazwa, ifnull(kod_vansellera,'') " +
                                         "FROM Magazyn " +
                                         "WHERE typ_magazynu = 'Z' " +
                                         "ORDER BY nazwa";

                        psLMag = DBObj._conn.prepareStatement(sql);
                        rsLMag = psLMag.executeQuery();
                        return 0;
                } catch (SQLException e) {
                        return DBLib.SQLStdExceptionAction(e);
                }
        }

        /**
         * Must follow a successful OpenLMagazyn; each call copies one row into m, with name and
         * code read as bytes and converted by Util.b2S.
         */
        public int GetNextLMagazyn(CMagazyn m) {
                try {
                        if ( rsLMag.next() ) {
                                m.idMag = rsLMag.getInt(1);
                                m.nazwa =  Util.b2S( rsLMag.getBytes(2) );
                                m.kodVANSellera =  Util.b2S( rsLMag.getBytes(3) );
                        } else {
                                // At the end of the list the statement is closed and cleared, so a
                                // later CloseLMagazyn has nothing left to do.
                                psLMag.close();
                                psLMag = null;
                                return 100;
                        }
                } catch ( SQLException e) {
                        return DBLib.SQLStdExceptionAction(e);
                }

                return 0;
        }

        public int CloseLMagazyn() {
                try {
                        // The null check lets this run after the list was exhausted or never
                        // opened.
                        if ( psLMag != null ) {
                                psLMag.close();
                                psLMag = null;
                        }
                } catch ( SQLException e) {
                        return DBLib.SQLStdExceptionAction(e);
                }
                return 0;
        }

        @Override
        public int FillMagazynAdapter(Object ad, intObj count) {
                CMagazyn cm;
                count.set(0);
                int err = OpenLMagazyn();
                while ( err == 0 ) {
                        // A fresh object per row is needed because the adapter or list keeps the
                        // reference.
                        cm = new CMagazyn();
                        err = GetNextLMagazyn( cm );
                        if ( err == 0 ) {
                                if ( ad instanceof ArrayAdapter )
                                        ((ArrayAdapter)ad).add( cm );
                                if ( ad instanceof ArrayList ) 
                                        ((ArrayList)ad).add( cm );
                                count.set( count.get() + 1 );
                        }
                }

                return 0;
        }	


        @Override
        public boolean ExistAnyMag() {
                // The holder starts at 0, so the result is false if the count query does not set
                // it.
                intObj o = new intObj(0);
                String sql = "SELECT count(1) FROM MAGAZYN";
                DBObj.SQLSimpleQueryIntExec(sql, o);
                
                return ( o.get() > 0 );
        }

        @Override
        public int ModifyTowarIlosc( int magId, String typDok, int towaId, double ilosc, boolean commit ) {
                if ( "MV".equals( typDok ) || "VM".equals( typDok ) || "SP".equals( typDok ) )
                        return 0;

                AlfaS.uGlb.uKonf.ReadDBConfigInt( Util_Glb_Konf.TRYB_OBSLUGI_STANOW_MAG ); 
                String sql_mod; 
                // Sign and absolute value are written as text, so an ilosc of -2.5 gives " - 2.5"
                // and the update reads "ilosc = ilosc - 2.5".
                String strzm = ilosc >= 0 ? " + " : " - ";
                strzm += new Double( Math.abs(ilosc) ).toString();

                if ( AlfaS.uGlb.uKonf.useStMag ) {
                        sql_mod =
                        "UPDATE STAN_MAGAZYNOWY SET ilosc = ilosc " +
                        strzm +
                        " WHERE id_magazynu = " + Integer.toString( magId ) +
                        " AND id_towaru = " + Integer.toString( towaId );
                } else {
                        sql_mod = 
                        "UPDATE TOWAR SET na_magazynie = na_magazynie " +
                        strzm +
                        " WHERE id = " + Integer.toString( towaId );
                }

                DBObj.SQLSimpleExec( sql_mod );
                // With commit false no commit is issued here, and the change stays pending for the
                // caller.
                if ( commit ) DBObj.SQLCommit();
                return 0;
        }

}
