/*
 * Reads sales promotions from the database into CPromocja objects, and looks up one document line.
 * GetPromo loads one promotion by id together with its Promocja_Poz positions. OpenLPromo,
 * GetNextLPromo and CloseLPromo walk the promotions active now through a cursor held in psLPromo
 * and rsLPromo. dbBuildJareksPromoListForTowar reuses those same two fields, so calling it while a
 * list is open replaces that cursor. The methods return 0 on success, 100 when no row is found or
 * the list ends, -1 on an unexpected error, and otherwise the code from
 * DBLib.SQLStdExceptionAction.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.TreeSet;
import java.util.Vector;

class DBLib_Promocje implements
  DBLib_Iface_Promocje
{
  DBLib_Promocje( DBLib obj )
  {
    this.DBObj = obj;
  }
  public int GetPromo( CPromocja cp )
  {
    Fake_RS       rs, rs1;
    Fake_PS       ps, ps1;
    String        sql;
    CPromocjaPoz  cpp;

    try
    {
      // The inner join on Towar means a promotion whose id_gratisu has no Towar row is reported as
      // not found (100). Missing start and end dates default to 2001-01-01 and 2100-12-31. The
      // dates are stored in epoch seconds (compared so in OpenLPromo); getDate reads ms.
      sql = 
      "SELECT P.nazwa,"+
      "ifnull( P.data_od, CAST( strftime('%s','2001-01-01') AS INTEGER ) ) * 1000, "+
      "ifnull( P.data_do, CAST( strftime('%s','2100-12-31') AS INTEGER ) ) * 1000,"+
      "ifnull(P.regulamin,''),"+
      "P.id_kateg, "+
      "P.id_tow," +
      "P.id_grp," +
      "P.typ_promo_towkatgrp," +
      "ifnull( P.typ_promo_sztwar, 'p' ),"+
      "P.prog_szt, "+
      "P.prog_war," +
      "P.id_gratisu," +
      "P.ile, "+
      "T.nazwa " +
      "FROM Promocja P, Towar T WHERE P.id_gratisu = T.id AND P.id = "+Integer.toString( cp.id );
      
      ps = DBObj._conn.prepareStatement( sql );

      rs = ps.executeQuery();

      // Only the first matching row is read.
      if ( rs.next() )
      {
        cp.nazwa    = rs.getString( 1 );
        cp.dataOd   = rs.getDate( 2 );
        cp.dataDo   = rs.getDate( 3 );
        cp.opis     = rs.getString( 4 );
        cp.progSzt  = rs.getInt( 10 );
        cp.idTow    = rs.getInt( 6 );
        cp.idKat    = rs.getInt( 5 );
        cp.idGrp    = rs.getInt( 7 );
        cp.idGratisu= rs.getInt( 12 );
        cp.ile      = rs.getInt( 13 );
        cp.nazwaTow = rs.getString( 14 );
        // Column 9 falls back to 'p' when null, so only an empty string can fail here, and that
        // exception returns -1.
        cp.typSztWar = rs.getString( 9 ).charAt(0);
      }
      else
      {
        // Both handles are closed before returning 100, so a missing promotion leaves nothing
        // open.
        ps.close();
        rs.close();
        return 100;
      }
      
      ps.close();
      rs.close();

      sql = "SELECT id_Promo, id_Promo_Poz, typ_Poz, id_Tow, id_Kat, id_Grp, ile, cena FROM Promocja_Poz PP WHERE PP.id_promo = "+
      Integer.toString( cp.id )+ " ORDER BY PP.id_promo_poz";

      ps1 = DBObj._conn.prepareStatement( sql );
      rs1 = ps1.executeQuery();
      // Each call replaces pozList, so positions from an earlier load are dropped. When the
      // promotion has no positions the list is left empty.
      cp.pozList = new Vector<CPromocjaPoz>();

      while( rs1.next() )
      {
        cpp = new CPromocjaPoz();
        // This equals column 1, because the query filters on id_promo = cp.id.
        cpp.idPromo     = cp.id;
        cpp.idPromoPoz  = rs1.getInt( 2 );
        cpp.typPoz      = Util.b2S( rs1.getBytes( 3 ) );
        cpp.idTow       = rs1.getInt( 4 );
        cpp.idKat       = rs1.getInt( 5 );
        cpp.idGrp       = rs1.getInt( 6 );
        cpp.ile         = rs1.getDouble( 7 );
        cpp.cena        = rs1.getDouble( 8 );
        cp.pozList.add( cpp );
      }
      rs1.close();
      ps1.close();
    }
    catch ( Fake_ULjException e )
    {
      return DBLib.SQLStdExceptionAction( e );
    }
    catch( Exception e )
    {
      return -1;
    }
    
    return 0;
  }  
  public int OpenLPromo( int sort )
  {
    String sql;
    try
    {
      // A promotion is listed only if data_od is before now and data_do, or 2100-12-31 when it is
      // null, is after now, in local time. Rows with a null data_od drop out, because a comparison
      // with NULL is never true.
      sql = 
        "SELECT " +
        "P.id,"+
        "P.nazwa," +
        "ifnull( P.data_od, CAST( strftime('%s','2001-01-01', 'localtime' ) AS INTEGER) ), " +
        "ifnull( P.data_do, CAST( strftime('%s', '2100-12-31', 'localtime' ) AS INTEGER ) )," +
        "ifnull( P.id_kateg, -1)," +
        "ifnull(P.regulamin,'')," +
        "ifnull(P.id_tow, -1), " +
        "ifnull(P.id_grp, -1), " +
        "ifnull(P.typ_promo_towkatgrp,'t'),"+
        "ifnull(P.typ_promo_sztwar,'s'),"+
        "ifnull(P.prog_szt, -1)," +
        "ifnull(P.prog_war, -1),"+
        "P.id_gratisu,"+
        "ifnull(P.ile, 1),"+
        "T.nazwa " +
        "FROM Promocja P, Towar T " +
        "WHERE P.id_gratisu = T.id "+
        "AND P.data_od < CAST( strftime('%s','now', 'localtime' ) AS INTEGER) " +
        "AND ifnull( P.data_do, CAST( strftime('%s', '2100-12-31' ) AS INTEGER ) ) > CAST( strftime('%s', 'now', 'localtime' ) AS INTEGER ) ORDER BY P.nazwa";

      psLPromo = DBObj._conn.prepareStatement( sql );

      rsLPromo = psLPromo.executeQuery();

    }
    catch ( SQLException e )
    {
      return DBLib.SQLStdExceptionAction( e );
    }
    catch( Exception e )
    {
      return -1;
    }
    return 0;
  }
  /**
   * OpenLPromo must have succeeded first, or rsLPromo is null and the call returns -1.
   */
  public int GetNextLPromo( CPromocja cp )
  {
    try
    {
      if ( rsLPromo.next() )
      {
        cp.id            = rsLPromo.getInt( 1 );
        cp.nazwa         = Util.b2S( rsLPromo.getBytes( 2 ) );
        cp.progSzt       = rsLPromo.getInt( 11 );
        cp.idTow         = rsLPromo.getInt( 7 );
        cp.idKat         = rsLPromo.getInt( 5 );
        cp.idGrp         = rsLPromo.getInt( 8 );
        cp.idGratisu     = rsLPromo.getInt( 13 );
        cp.ile           = rsLPromo.getInt( 14 );
        cp.nazwaTow      = Util.b2S( rsLPromo.getBytes( 15 ) );
      }
      else
      {
        // At the end the cursor closes itself and the fields are nulled. A later CloseLPromo then
        // finds nothing to close.
        rsLPromo.close();
        rsLPromo = null;
        psLPromo.close();
        psLPromo = null;
        return 100;
      }
    }
    catch ( SQLException e )
    {
      return DBLib.SQLStdExceptionAction( e );
    }
    catch( Exception e )
    {
      return -1;
    }
    return 0;
  }  
  public int CloseLPromo( CPromocja cp )
  {
    try
    {
      // The null checks let this run whether or not the cursor is still open.
      if ( rsLPromo != null )
      {
        rsLPromo.close();
        rsLPromo = null;
      }
      if ( psLPromo != null )
      {
        psLPromo.close();
        psLPromo = null;
      }
    }
    catch ( SQLException e )
    {
      return DBLib.SQLStdExceptionAction( e );
    }
    catch( Exception e )
    {
      return -1;
    }
    return 0;
  }
  public int dbBuildJareksPromoListForTowar( int idTow, TreeSet<CPromocja> cpList )
  {
    String sql;
    int errCode = 0;
    CPromocja cp;
    
    try
    {
      // Picks the active promotions that have a position for idTow, with that position's quantity
      // (-1 when null) and price.
      sql = 
                 "SELECT " +
                 "P.id, ifnull(PP.ile, -1), PP.cena "+
                 "FROM Promocja P, Promocja_Poz PP "+
                 "WHERE P.id = PP.id_promo and PP.id_tow = "
                 +Integer.toString( idTow )+
                 " AND P.data_od < CAST( strftime('%s','now', 'localtime' ) AS INTEGER) AND ifnull( P.data_do, CAST( strftime('%s', '2100-12-31' ) AS INTEGER ) ) > CAST( strftime('%s', 'now', 'localtime' ) AS INTEGER) " + 
                 "ORDER BY P.nazwa";

      psLPromo = DBObj._conn.prepareStatement( sql );
      rsLPromo = psLPromo.executeQuery();
      // GetPromo below uses its own local statements, so it does not disturb rsLPromo while this
      // loop reads it.
      while ( rsLPromo.next() )
      {
        cp = new CPromocja();
        cp.id = rsLPromo.getInt( 1 );
        // A promotion that cannot be loaded in full is left out of the list.
        if ( GetPromo( cp ) != 0 )
          continue;
        // ustawiamy tez ilość i cene promocji dla aktualnego dokumentu.
        cp.progSzt = (int)rsLPromo.getDouble( 2 );
        cp.cenaPromo = rsLPromo.getDouble( 3 );
        // progSzt from GetPromo was overwritten just above with the position quantity cast to int,
        // so 2.9 becomes 2. The set skips a promotion its ordering treats as equal to one already
        // present.
        cpList.add( cp );
      }
      rsLPromo.close();
      rsLPromo = null;
      psLPromo.close();
      psLPromo = null;
    }
    catch ( SQLException e )
    {
      errCode = DBLib.SQLStdExceptionAction( e );
    }
    catch( Exception e )
    {
      errCode = -1;
    }
    return errCode;
  }
  public int CheckIfGratExist( CPozycja cpoz )
  {
    Fake_RS rs;
    Fake_PS ps;
    String  sql;
    int     errCode = 0;
    try
    {
      // Matches lines of the given document in this rep that have the same gratis flag and
      // product. The tab characters act as plain SQL whitespace.
      sql = "SELECT id, ilosc FROM DOKUMENT_POZYCJA WHERE id_rep = "
            +DBObj.sIdRep+
            "\tAND id_dokumentu = "+Integer.toString( cpoz.idDokumentu )+
            "\tAND gratis = "+Integer.toString( cpoz.gratis )+
            "\tAND id_towaru = "+Integer.toString( cpoz.idTowaru );

      ps = DBObj._conn.prepareStatement( sql );
      rs = ps.executeQuery();
      // On a match, cpoz gets the first row's id and quantity. Otherwise it is left unchanged and
      // 100 is returned.
      if ( rs.next() )
      {
        cpoz.id = rs.getInt( 1 );
        cpoz.ilosc = rs.getDouble( 2 );
        ps.close();
        rs.close();
        errCode = 0;
      }
      else
      {
        ps.close();
        rs.close();
        errCode = 100;
      }
    }
    catch ( SQLException e )
    {
      errCode = DBLib.SQLStdExceptionAction( e );
    }
    catch( Exception e )
    {
      errCode = -1;
    }
    return errCode;
  }
  
  // Private Area
  private Fake_PS       psLPromo;
  private Fake_RS       rsLPromo;
  /**
   * Supplies the connection and the sIdRep value used in the queries.
   */
  DBLib                 DBObj;
}
