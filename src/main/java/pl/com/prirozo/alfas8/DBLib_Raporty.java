package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.util.Date;

class DBLib_Raporty implements
  DBLib_Iface_Raporty
{
  DBLib_Raporty( DBLib obj )
  {
    this.DBObj = obj;
  }
  /**
   * For each category name, sums ilosc*(cena-upust_kwotowy) over the listed document types in this
   * rep. data_wystawienia holds milliseconds, so it is divided by 1000. The range runs from
   * 00:00:00 of dataOd to 23:59:59 of dataDo, both inclusive, compared in local time.
   */
  public int OpenLRapSprzedazAllGBK( Date dataOd, Date dataDo )
  {
    String sql =
      " SELECT TK.nazwa, "+
      "sum( ZP.ilosc * ( ZP.cena - ZP.upust_kwotowy ) ) AS ile "+
      " FROM Towar_Kategoria TK, Towar T, Dokument_Naglowek ZN, Dokument_Pozycja ZP " + 
      " WHERE TK.id = T.id_kategorii AND T.id = ZP.id_towaru AND ZN.id = ZP.id_dokumentu " +
      " AND ZN.id_rep = ZP.id_rep\tAND ZN.id_rep = "+DBObj.sIdRep+
      " AND datetime( ZN.data_wystawienia / 1000, 'unixepoch', 'localtime' )"+
      " BETWEEN '"+
      Util.DateFormat( dataOd, "yyyy-MM-dd" ) + " 00:00:00' AND '" +
      Util.DateFormat( dataDo, "yyyy-MM-dd" ) + " 23:59:59' " +
      " AND ZN.typ_dokumentu in ( 'ZA', 'ZP', 'ZF', 'ZW', 'FV', 'RK', 'PR', 'PF', 'WZ' ) " +
      " GROUP BY TK.nazwa ";

    try
    {
      psLRap = DBObj._conn.prepareStatement( sql );
      rsLRap = psLRap.executeQuery();
      return 0;
    }
    catch( SQLException e )
    {
      return DBLib.SQLStdExceptionAction( e );
    }
  }

  public int NextLRapSprzedazAllGBK( stringObj name, doubleObj value )
  {
    try
    {
      // At end both handles are closed and 100 is returned, so reading to the end releases them.
      if ( rsLRap.next() )
      {
        name.set( Util.b2S( rsLRap.getBytes( 1 ) ) );
        value.set( rsLRap.getDouble( 2 ) );
        return 0;
      }
      else
      {
        rsLRap.close();
        psLRap.close();
        return 100;
      }
    }
    catch ( SQLException e )
    {
      return DBLib.SQLStdExceptionAction( e );
    }
  }

  // Private Area
  private Fake_PS       psLRap;
  private Fake_RS       rsLRap;
  DBLib                 DBObj;
}
