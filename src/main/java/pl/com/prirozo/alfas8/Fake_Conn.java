/*
 * Wraps one SQLiteDatabase: it hands out statements bound to that database and ends an open
 * transaction on commit or rollback.
 */
package pl.com.prirozo.alfas8;

import android.database.sqlite.SQLiteDatabase;

class Fake_Conn
{
    SQLiteDatabase db;

    Fake_Conn()
    {
        db = null;
    }

    Fake_Conn(SQLiteDatabase _db)
    {
        db = _db;
    }

    public Fake_PS prepareStatement( String sql )
    {
        return new Fake_PS( sql, db );
    }

    /**
     * Marks the transaction successful before ending it so its changes are kept. With no
     * transaction open it does nothing; it always returns 0.
     */
    public int commit()
    {
        if ( db.inTransaction() ) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return 0;
    }

    public int rollback()
    {
        if ( db.inTransaction() ) {
            db.endTransaction();
        }
        return 0;
    }
}
