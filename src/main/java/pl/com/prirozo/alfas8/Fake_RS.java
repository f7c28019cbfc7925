/*
 * Wraps an Android Cursor behind getters that take 1-based column numbers, so column x reads
 * cursor index x-1. Null columns give fixed defaults: 0, 0.0, an empty string, null bytes or a
 * fixed Date.
 */
package pl.com.prirozo.alfas8;

import android.database.Cursor;

import java.util.Date;

class Fake_RS
{
  Cursor c;

  Fake_RS()
  {
    c = null;
  }

  Fake_RS( Cursor _c )
  {
    c = _c;
  }

  public boolean first()
  {
    return c.moveToFirst();
  }

  public boolean next()
  {
    return c.moveToNext();
  }

  public int getInt( int x )
  {
    if ( c.isNull( x-1 ) ) return 0;
    return c.getInt( x-1 );
  }

  public double getDouble( int x )
  {
    if ( c.isNull( x-1 ) ) return 0.0;
    return c.getDouble( x-1 );
  }

  public double getDecimalNumber( int x )
  {
    if ( c.isNull( x-1 ) ) return 0.0;
    return c.getDouble( x-1 );
  }

  public Date getDate(int x)
  {
    if ( c.isNull( x-1 ) ) return new Date( 2000, 1, 1 );
    long l = c.getLong(x-1);
    return new Date(l);
  }

  public String getString(int x)
  {
    if ( c.isNull( x-1 ) ) return "";
    return c.getString(x-1);
  }

  /**
   * The bytes come from the column's text in the platform's default charset.
   */
  public byte[] getBytes(int x)
  {
    if ( c.isNull( x-1 ) ) return null;
    String str = c.getString(x-1);
    return str.getBytes();
  }

  /**
   * The cursor field is nulled, so any later call on this object throws.
   */
  public void close() {
    c.close();
    c = null;
  }
}
