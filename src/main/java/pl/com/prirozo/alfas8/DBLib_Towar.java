/*
 * Reads product data from the SQLite store through DBObj._conn and copies result columns, by
 * position, into CTowar, CKategoria and CGrupaTow buffers. Single-row lookups open and close their
 * own statement. The three lists (products, categories, groups) follow an Open, repeated Next,
 * Close order, and the open statement and cursor stay in the paired private fields between those
 * calls. Next returns 100 and releases its cursor once the rows run out, and Close releases
 * whatever is still open. Stock quantity comes either from Stan_Magazynowy for one warehouse or
 * from the product row, depending on the useStMag setting.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.ArrayList;

class DBLib_Towar implements DBLib_Iface_Towar
{
    /**
     * Set to 0 by OpenLTowar each time a product list is opened.
     */
    int towar_counter;
    /**
     * Product list state: OpenLTowar sets it, GetNextLTowar advances it, and it is released at the
     * end of the rows or by CloseLTowar.
     */
    private Fake_PS		psLTow = null;
    private Fake_RS		rsLTow = null;
    /**
     * Category list state, used by OpenLKategoria, GetNextLKategoria and CloseLKategoria in that
     * order.
     */
    private Fake_PS		psLKat = null;
    private Fake_RS		rsLKat = null;
    /**
     * Group list state, used by OpenLGrupaTow, NextLGrupaTow and CloseLGrupaTow in that order.
     */
    private Fake_PS		psLGrp = null;
    private Fake_RS		rsLGrp = null;
    /**
     * Shared database wrapper: its _conn builds every statement here, and GetGrupaTow keeps its
     * statement in the wrapper's own _ps and _rs.
     */
    DBLib DBObj;

    DBLib_Towar ( DBLib lib )
    {
        DBObj = lib;
    }

    /**
     * Fills buf with the product whose id is already in buf.id. Returns 0 when found, 100 when no
     * row matches, and -1 when the query fails.
     */
    public int GetTowar ( CTowar buf )
    {
        boolean useStMag = AlfaS.gi().uGlb.uKonf.useStMag;
        String sIdMag = Integer.toString( AlfaS.gi().uGlb.glb_curMagId );
        String sql_ilosc = useStMag ? "SM.ilosc" : "T.na_magazynie";
        Fake_PS ps = null;
        Fake_RS rs = null;
        try
        {
            String sql = "SELECT T.id_kategorii, T.kod, T.nazwa, T.cena, T.stawka_VAT, T.maks_upust, " +
                    sql_ilosc + ", T.opakowanie, T.opis, T.nazwa_jednostki_miary, T.pkwu, "  +
                    "ifnull( T.cenaA, 0.0 ), ifnull( T.cenaB, 0.0 ), ifnull( T.cenaC, 0.0 ), T.status, " +
                    "T.id_promocji, ifnull(T.cena_zakupu,0.0), T.cena_ewidencyjna, ifnull( T.cenaD, 0 ), ifnull( T.upust, 0 ), " +
                    "ifnull( T.waga_jm, 0 ), ifnull( T.typ_jednostki_logistycznej_jm, 0 ), ifnull(T.kod_kreskowy,0) ";
            String sql_from = "FROM Towar T ";
            String sql_where = "WHERE T.id = " + Integer.toString( buf.id ) + " ";
            // The stock table is joined in the where clause, so with useStMag a product that has
            // no stock row for glb_curMagId is reported as not found (100).
            if ( useStMag )
            {
                sql_from += ", Stan_Magazynowy SM ";
                sql_where += "AND T.id = SM.id_towaru AND SM.id_magazynu = " + sIdMag + " ";
            }
            sql = sql + sql_from;
            sql = sql + sql_where;

            ps = DBObj._conn.prepareStatement( sql );
            rs = ps.executeQuery();
            if ( rs.next() )
            {
                // Indexes must stay in step with the select list above: adding or moving a column
                // shifts every later position.
                buf.idKategorii = rs.getInt ( 1 );
                buf.kod = rs.getString ( 2 );
                buf.nazwa = rs.getString ( 3 );
                buf.cenaKart = rs.getDouble ( 4 );
                buf.stawkaVAT = rs.getInt ( 5 );
                buf.maksUpust = rs.getDouble ( 6 );
                buf.naMagazynie = rs.getDouble ( 7 );
                buf.opakowanie = rs.getString ( 8 );
                buf.opis = rs.getString ( 9 );
                buf.pkwu = rs.getString ( 11 );
                buf.cenaA = rs.getDouble ( 12 );
                buf.cenaB = rs.getDouble ( 13 );
                buf.cenaC = rs.getDouble ( 14 );
                buf.status = rs.getInt ( 15 );
                buf.idPromocji = rs.getInt ( 16 );
                buf.cenaZakupu = rs.getDouble ( 17 );
                buf.cenaEwidencyjna = rs.getDouble ( 18 );
                buf.cenaD = rs.getDouble ( 19 );
                buf.upust = rs.getDouble ( 20 );
                // The barcode number is formatted without decimals before
                // Util.ASANumericStringCutZeros, so 123.0 becomes "123". A null barcode is turned
                // into 0 by ifnull and gives "0".
                buf.kodKreskowy = Util.ASANumericStringCutZeros(String.format( "%.0f", rs.getDecimalNumber( 23 )));
                rs.close ();
                ps.close ();
            }
            else
            {
                rs.close ();
                ps.close ();
                return 100;
            }
        }
        catch ( SQLException e )
        {
            // A query failure shows a toast, closes the query and returns -1; buf may be partly
            // filled.
            Util.displayToast ( e.getMessage() );
            if ( rs != null ) rs.close ();
            if ( ps != null ) ps.close ();
            return -1;
        }
        // Only the existence of a Towar_mm row is checked (checkOnly true), so no path object is
        // needed here.
        if ( AlfaS.gi().uGlb.getMmEnabled() ) {
            buf.maObrazek = GetTowMMsciezka(buf.id, null, true);
        }

        // status flag TOWFLAG_GAZETKA is verified against the group lists when config entry 148 is set
        if ( ((buf.status & Util_Glb.TOWFLAG_GAZETKA) == Util_Glb.TOWFLAG_GAZETKA) && ( AlfaS.gi().uGlb.uKonf.ReadDBConfigInt( Util_Glb_Konf.GAZETKA_GRUPY_KLI )==1 ))
            gazPerKlientGroupCheckTowStatus( buf );

        return 0;
    }
    /**
     * Reads the multimedia path of product idTow into sObj and returns true when a Towar_mm row
     * exists.
     */
    public boolean GetTowMMsciezka( int idTow, stringObj sObj)
    {
        return GetTowMMsciezka(idTow, sObj, false);
    }
    /**
     * With checkOnly the query selects a constant and sObj is never touched, so it may be null. A
     * query error shows a toast and returns false, the same result as no row.
     */
    public boolean GetTowMMsciezka( int idTow, stringObj sObj, boolean checkOnly)
    {
        try
        {
            String sql = "SELECT " + (checkOnly ? "1" : "mm_sciezka") + " FROM Towar_mm where id_tow = " + Integer.toString( idTow );
            Fake_PS ps = DBObj._conn.prepareStatement( sql );
            Fake_RS rs = ps.executeQuery();
            if( rs.next() )
            {
                if ( !checkOnly )
                    sObj.set( rs.getString( 1 ) );
                rs.close();
                ps.close();
                return true;
            }
            rs.close ();
            ps.close ();
            return false;
        }
        catch ( SQLException e )
        {
            Util.displayToast ( e.getMessage() );
            return false;
        }
    }

    /**
     * Opens the product list that GetNextLTowar reads, sorted by name. use_id_kat 1 filters by
     * buf.idKategorii, zeropoz false drops items with quantity 0 or less, id_grp 1 or more limits
     * the list to that group, and useStatus filters by status bits. Returns 0, or -1 from
     * Fake_ULjException.getErrorCode.
     */
    public int OpenLTowar ( CTowar buf, int total, int use_id_kat, boolean zeropoz, boolean useStatus, short status, boolean show_normalne, int id_mag, int id_grp, int sortMode )
    {
        // '*' becomes the SQL wildcard, a trailing '%' is added and quotes are doubled, so "ab*c"
        // gives LIKE 'ab%c%'.
        String wzorzec = ( buf.nazwa.replace( '*', '%' ) + "%" ).replace( "'", "''" );
        towar_counter = 0;

        String s_IdKat = Integer.toString ( buf.idKategorii );
        String s_IdGrp = Integer.toString ( id_grp );
        String s_IdMag = Integer.toString( id_mag );
        String s_Status = Integer.toString ( status );
        String s_showNorm = show_normalne ? "1" : "0";
        boolean useStMag = AlfaS.gi().uGlb.uKonf.useStMag;

        try
        {
            String sql_ilosc = useStMag ? "SM.ilosc" : "T.na_magazynie";
            String sql = "SELECT T.id, T.kod, T.nazwa, T.cena, T.stawka_VAT, " +
                    sql_ilosc + ", T.status, ifnull(T.id_promocji, 0) ";
            String sql_from = "FROM Towar T ";
            String sql_where = "WHERE T.nazwa like '" + wzorzec + "' ";
            if ( use_id_kat == 1 ) sql_where = sql_where + "AND T.id_kategorii = " + s_IdKat + " ";
            if ( useStMag )
            {
                sql_from += ", Stan_Magazynowy SM ";
                sql_where += "AND T.id = SM.id_towaru AND SM.id_magazynu = " + s_IdMag + " ";	
            }
            // Uses the same quantity column as the select, so with useStMag the check is on stock
            // in warehouse id_mag.
            if ( !zeropoz ) sql_where = sql_where + "AND " + sql_ilosc + " > 0 ";
            if ( id_grp >= 1 )
            {
                sql_from += ", T_TG TTG, Towar_Grupa TG ";
                sql_where = sql_where + "AND T.id = TTG.id_tow AND TTG.id_grp = TG.id_grp AND TG.id_grp = " + s_IdGrp + " ";
            }
            if ( useStatus )
            {
                // A row passes when it shares any bit with status: for status 6, a product with
                // status 4 gives 4 & 6 = 4 and passes. A product with status 0 passes only when
                // show_normalne is true, because the clause becomes 1 = 1.
                sql_where = sql_where + "AND ( ( ( T.status & "  + s_Status + " ) > 0 ) OR ( T.status = 0 AND " + s_showNorm + " = 1 ) ) ";
            }
            String sql_sort = " ORDER by nazwa";
            sql = sql + sql_from;
            sql = sql + sql_where;
            sql = sql + sql_sort;


            // These assignments replace the fields, so the previous list should be read to its end
            // or closed with CloseLTowar before opening a new one.
            psLTow =  DBObj._conn.prepareStatement ( sql );
            rsLTow = psLTow.executeQuery ();
        }
        catch ( SQLException e )
        {
            return Fake_ULjException.getErrorCode ( e );
        }
        return 0;
    }

    /**
     * Copies the next row into buf and returns 0. At the end it closes the list and returns 100.
     * When no list is open it returns 0 and leaves buf unchanged.
     */
    public int GetNextLTowar ( CTowar buf, int sort )
    {
        try
        {
            if ( rsLTow != null )
            {
                if ( rsLTow.next () )
                {
                    buf.id = rsLTow.getInt ( 1 );
                    buf.kod = rsLTow.getString ( 2 );
                    buf.nazwa = rsLTow.getString ( 3 );
                    buf.cenaKart = rsLTow.getDouble ( 4 );
                    buf.stawkaVAT = rsLTow.getInt ( 5 );
                    buf.naMagazynie = rsLTow.getDouble ( 6 );
                    buf.status = (short)rsLTow.getInt ( 7 );
                    buf.idPromocji = rsLTow.getInt ( 8 );
                }
                else
                {
                    rsLTow.close ();
                    rsLTow = null;
                    psLTow.close ();
                    psLTow = null;
                    return 100;
                }
            }
            else
            {
                return 0;
            }
        } catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
        return 0;
    }

    /**
     * Can be called at any time: each field is closed only if it is set and is then nulled, so
     * repeated calls return 0.
     */
    public int CloseLTowar ( int sort )
    {
        try
        {
            if ( rsLTow != null ) { rsLTow.close (); rsLTow = null; }
            if ( psLTow != null ) { psLTow.close (); psLTow = null; }
            return 0;
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
    }

    /**
     * Looks up the category name for buf.id. Returns 0 when found, 100 when not, or the code from
     * DBLib.SQLStdExceptionAction on error.
     */
    public int GetKategoria ( CKategoria buf )
    {
        try
        {
            String sql = "SELECT nazwa FROM Towar_Kategoria WHERE id = " + Integer.toString ( buf.id );
            Fake_PS ps = DBObj._conn.prepareStatement ( sql );
            Fake_RS rs = ps.executeQuery ();
            if ( rs.next () )
            {
                buf.nazwa = rs.getString ( 1 );
                rs.close ();
                ps.close ();
                return 0;
            }
            else
            {
                ps.close ();
                return 100;
            }
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
    }

    public int GetKategoriaByName ( CKategoria buf )
    {
        try
        {
            // The match is exact against the trimmed stored name, with quotes doubled.
            // String.valueOf turns a null name into the text "null".
            String sql = "SELECT id FROM Towar_Kategoria WHERE trim(nazwa) = '" + String.valueOf( buf.nazwa ).replace( "'", "''" ) + "'";
            Fake_PS ps = DBObj._conn.prepareStatement ( sql );
            Fake_RS rs = ps.executeQuery ();
            if ( rs.next () )
            {
                buf.id = rs.getInt ( 1 );
                rs.close ();
                ps.close ();
                return 0;
            }
            else
            {
                ps.close ();
                return 100;
            }
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
    }

    /**
     * Uses the same name-pattern rules as OpenLTowar, without ordering, and leaves the result in
     * psLKat and rsLKat for GetNextLKategoria.
     */
    public int OpenLKategoria ( CKategoria buf )
    {
        String wzorzec = ( buf.nazwa.replace( '*', '%' ) + "%" ).replace( "'", "''" );
        try
        {
            String sql = "SELECT id, nazwa FROM TOWAR_KATEGORIA WHERE nazwa LIKE '" + wzorzec + "'";
            psLKat = DBObj._conn.prepareStatement ( sql );
            rsLKat = psLKat.executeQuery ();
            if ( rsLKat != null ) return 0;
        }
        catch ( SQLException e )
        {
            rsLKat = null;
            psLKat = null;
            return DBLib.SQLStdExceptionAction(e);
        }
        return 100;
    }

    /**
     * Needs a successful OpenLKategoria first, because rsLKat is used without a null check.
     * Returns 100 and releases the list at the end.
     */
    public int GetNextLKategoria ( CKategoria buf )
    {
        try
        {
            if ( rsLKat.next () )
            {
                buf.id = rsLKat.getInt ( 1 );
                buf.nazwa = rsLKat.getString ( 2 );
            }
            else
            {
                rsLKat.close ();
                rsLKat = null;
                psLKat.close ();
                psLKat = null;
                return 100;
            }
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
        return 0;
    }

    /**
     * Closes both fields only while the cursor is still set, so it does nothing after
     * GetNextLKategoria has returned 100.
     */
    public int CloseLKategoria ()
    {
        try
        {
            if ( rsLKat != null )
            {
                rsLKat.close ();
                rsLKat = null;
                psLKat.close ();
                psLKat = null;
            }
            return 0;
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
    }

    /**
     * Reads the name and type of group cg.idGrp through DBObj's shared _ps and _rs. On a hit it
     * returns 0 and the statement stays in those fields; on a miss it closes them and returns 100.
     */
    public int GetGrupaTow( CGrupaTow cg )
    {
        try
        {
            String sql = "SELECT nazwa_grupy, typ_grupy FROM Towar_Grupa where id_grp = " + Integer.toString ( cg.idGrp );
            DBObj._ps = DBObj._conn.prepareStatement ( sql );
            DBObj._rs = DBObj._ps.executeQuery ();
            if ( DBObj._rs.next() )
            {
                cg.nazwa = DBObj._rs.getString( 1 );
                cg.typGrp = DBObj._rs.getString( 2 );
                return 0;
            }
            else
            {
                DBObj._rs.close ();
                DBObj._ps.close ();
                return 100;
            }
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
    }

    /**
     * Uses the same name-pattern rules as OpenLTowar, sorted by group name, for NextLGrupaTow to
     * read.
     */
    public int OpenLGrupaTow( CGrupaTow gt )
    {
        String wzorzec = ( gt.nazwa.replace( '*', '%' ) + "%" ).replace( "'", "''" );
        try
        {
            String sql = "SELECT id_grp, nazwa_grupy FROM TOWAR_GRUPA WHERE nazwa_grupy like '" +
                    wzorzec + "' ORDER BY nazwa_grupy";
            psLGrp = DBObj._conn.prepareStatement ( sql );
            rsLGrp = psLGrp.executeQuery ();
        }
        catch ( SQLException e )
        {
            rsLGrp = null;
            psLGrp = null;
            return DBLib.SQLStdExceptionAction(e);
        }
        return 0;
    }

    /**
     * Returns -1 when no group list is open, and 100 once the rows run out.
     */
    public int NextLGrupaTow( CGrupaTow gt )
    {
        if ( rsLGrp == null ) return -1;
        try
        {
            if ( rsLGrp.next() )
            {
                gt.idGrp = rsLGrp.getInt ( 1 );
                // The name is read as bytes and turned back into text by Util.b2S.
                gt.nazwa = Util.b2S( rsLGrp.getBytes ( 2 ));
            }
            else
            {
                rsLGrp.close ();
                rsLGrp = null;
                psLGrp.close ();
                psLGrp = null;
                return 100;
            }
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
        return 0;
    }

    /**
     * Checks psLGrp only, because both fields are set and nulled together everywhere here.
     */
    public int CloseLGrupaTow ()
    {
        try
        {
            if ( psLGrp != null )
            {
                rsLGrp.close ();
                rsLGrp = null;
                psLGrp.close ();
                psLGrp = null;
            }
            return 0;
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
    }

    /**
     * Appends units for idTow to JMTab. "szt." with factor 1 is always added. "opak.zb." is added
     * only when the product's opakowanie text parses to a factor other than 1: "12" adds a second
     * unit with 12, while "1" or non-numeric text adds nothing more. Always returns 0.
     */
    public int FillJednMiarTab( int idTow, ArrayList<CJednMiary>JMTab )
    {
        CJednMiary jm = new CJednMiary();
        jm.idTow = idTow;
        jm.nazwa = "szt.";
        jm.mnoznik = 1.0;
        JMTab.add( jm );
        jm = new CJednMiary();
        jm.idTow = idTow;
        jm.nazwa = "opak.zb.";
        CTowar ct = new CTowar();
        ct.id = idTow;
        GetTowar( ct );
        doubleObj dO = new doubleObj();
        jm.mnoznik = Util_Dok.validDouble( ct.opakowanie, dO ) ? dO.get() : 1;
        if ( jm.mnoznik != 1.0 ) JMTab.add( jm );
        return 0;
    }

    /**
     * Keeps flag TOWFLAG_GAZETKA only for products found in one of the gaz lists, and otherwise clears it in
     * ct. Returns 0 when the flag is kept and -1 when it is cleared. GetTowar ignores the result.
     */
    int gazPerKlientGroupCheckTowStatus( CTowar ct )
    {
        if ( AlfaS.gi().uGlb.glb_mainCen.gaz.checkIfTowInGaz( ct.id ) ) return 0;
        if ( AlfaS.gi().uGlb.glb_mainCen.gaz.checkIfTowInKliGaz( ct.id ) ) return 0;
        // Clears only that one bit; the other status bits are kept.
        ct.status &= ~Util_Glb.TOWFLAG_GAZETKA;
        return -1;
    }

}
