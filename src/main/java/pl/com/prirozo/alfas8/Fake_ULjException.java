/*
 * Supplies an SQLException subtype whose error code, from the instance method or the static one,
 * is always -1.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

class Fake_ULjException extends SQLException
{
  Fake_ULjException( SQLException e )
  {

  }

  public int getErrorCode()
  {
    return -1;
  }

  public static int getErrorCode( SQLException e )
  {
    return -1;
  }
}
