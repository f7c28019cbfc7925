/*
 * Lists and stores client visits the same way as the product lists. OpenLWizyta runs the query for
 * one client and keeps the statement and cursor in psLWiz and rsLWiz. NextLWizyta copies one row
 * per call into a CWizyta and returns 100 once the rows run out, and CloseLWizyta releases
 * anything still open. SetWizyta inserts a new visit and commits it.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

class DBLib_Wizyta implements	DBLib_Iface_Wizyta
{
    DBLib DBObj;
    private Fake_PS		psLWiz;
    private Fake_RS		rsLWiz;

    DBLib_Wizyta (DBLib lib)
    {
        DBObj = lib;
    }

    /**
     * The client id is bound as a query argument rather than added to the SQL text. Rows are
     * sorted by planned date, then actual date, then client code, and the left outer join keeps
     * visits that have no order.
     */
    public int OpenLWizyta ( int klient, CWizyta buf )
    {
        String sKlient =  Integer.toString(klient);
        try
        {
            String sql =
                    "	SELECT " +
                            "	W.id, W.data_dz, W.data_dz_plan, W.uwagi, W.id_typ_wizyty,  K.id, K.kod, K.nazwa, Z.wew_nr_dokumentu, " +
                            "ifnull(W.id_zam, 0)	" +
                            " FROM " +
                            "Wizyta W join Klient K on K.id = W.id_klienta left outer join Dokument_Naglowek Z on W.id_zam = Z.id " +
                            " WHERE W.id_klienta = ?" +
                            " ORDER BY " +
                            "W.data_dz_plan, W.data_dz, K.kod"
            ;
            psLWiz =  DBObj._conn.prepareStatement( sql );
            psLWiz.bindArgs = new Object[] { sKlient };
            rsLWiz = psLWiz.executeQuery ();
        }
        catch ( Fake_ULjException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
        return 0;
    }

    /**
     * Columns are read by 1-based position in the order of the select in OpenLWizyta. The stored
     * visit type is one above buf.idTypWizyty (see SetWizyta), so 1 is read back as 0.
     */
    public int NextLWizyta ( CWizyta buf )
    {
        try
        {
            if ( rsLWiz.next() )
            {
                buf.id = rsLWiz.getInt( 1 );
                buf.dataFakt = rsLWiz.getDate( 2 );
                buf.dataWgPlanu = rsLWiz.getDate( 3 );
                buf.uwagi = rsLWiz.getString( 4 );
                buf.idTypWizyty = rsLWiz.getInt( 5 ) - 1;
                buf.idKlienta = rsLWiz.getInt( 6 );
                buf.kodKlienta = rsLWiz.getString( 7 );
                buf.nazwaKlienta = rsLWiz.getString( 8 );
                // A visit without an order has a null document number, which getInt reads as 0.
                buf.nrZam = rsLWiz.getInt( 9 );
                buf.idZam = rsLWiz.getInt( 10 );
            }
            else
            {
                rsLWiz.close ();
                rsLWiz = null;
                psLWiz.close ();
                psLWiz = null;
                return 100;
            }
        }
        catch ( Fake_ULjException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
        return 0;
    }

    /**
     * Each field is checked on its own, so this can be called after NextLWizyta has already
     * released the list.
     */
    public int CloseLWizyta ()
    {
        try
        {
            if ( rsLWiz != null )
            {
                rsLWiz.close ();
                rsLWiz = null;
            }
            if ( psLWiz != null )
            {
                psLWiz.close ();
                psLWiz = null;
            }
            return 	0;
        }
        catch ( SQLException e )
        {
            return DBLib.SQLStdExceptionAction(e);
        }
    }

    /**
     * Stores a new visit with the type one above buf.idTypWizyty and both dates as milliseconds
     * from getTime, so both dates must be set. On success buf.id gets the new id and the work is
     * committed. On error it shows a toast, rolls back and returns -1.
     */
    public int SetWizyta(CWizyta buf)
    {

        try
        {
            intObj idPop = new intObj(0);
            String sql = "SELECT ifnull( max( id ), 0 ) FROM Wizyta";
            DBObj.SQLSimpleQueryIntExec( sql, idPop);
            // The new id is one above the current maximum, for example 41 gives 42; an empty table
            // gives 0 through ifnull, so the first id is 1.
            int idNew = idPop.get()+ 1;
            String sql1 = "INSERT INTO Wizyta( id, id_klienta, uwagi, id_typ_wizyty, data_dz, data_dz_plan, id_zam ) VALUES ( "
                    + idNew + ", " + buf.idKlienta + ", '" +  String.valueOf( buf.uwagi ).replace( "'", "''" ) + "', "+ ( buf.idTypWizyty + 1 ) + ", " + buf.dataFakt.getTime() + ", " +
                    buf.dataWgPlanu.getTime() + "," + " " + buf.idZam + " )";

            Fake_PS ps = DBObj._conn.prepareStatement ( sql1 );
            ps.execute();
            ps.close();
            buf.id = idNew;
            DBObj.SQLCommit();
            return 0;
        }
        catch ( SQLException e )
        {
            Util.displayToast ( e.getMessage() );
            DBObj.SQLRollback();
            return Fake_ULjException.getErrorCode ( e );
        }
    }
}
