/*
 * Holds one SQL text and optional bind arguments for a SQLiteDatabase. execute runs it as a
 * statement without results, and executeQuery runs it as a query wrapped in Fake_RS. Bind
 * arguments apply to one run only.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

class Fake_PS {
    String s;
    Object[] bindArgs;
    SQLiteDatabase db;

    Fake_PS() {
        s = null;
    }

    /**
     * Takes the database from AlfaS.gi().DBObj.alfasDB rather than from a Fake_Conn.
     */
    Fake_PS( String _s ) {
        db = AlfaS.gi().DBObj.alfasDB;
        s = new String( _s );
    }

    Fake_PS( String _s, SQLiteDatabase _db ) {
        db = _db;
        s = new String( _s );
    }

    void prepareRaw( String sql ) {
        s = sql.toString();
    }

    int execute()
            throws SQLException {
        int res;
        try {
            if ( bindArgs == null )
                db.execSQL( s );
            else
                db.execSQL( s, bindArgs );
            res = 0;
        } finally {
            // Cleared in finally so the arguments are dropped even when execSQL throws, and the
            // next run starts without them.
            bindArgs = null;
        }
        return res;
    }

    /**
     * bindArgs, when set, are passed to the query as text and then cleared; otherwise every value
     * must already be part of the SQL text.
     */
    Fake_RS executeQuery() {
        String[] args = null;
        if ( bindArgs != null ) {
            args = new String[ bindArgs.length ];
            for ( int i = 0; i < args.length; i++ )
                args[ i ] = String.valueOf( bindArgs[ i ] );
            bindArgs = null;
        }
        return new Fake_RS( db.rawQuery( s, args ) );
    }

    /**
     * Drops only the SQL text; the cursor is held and closed by Fake_RS.
     */
    void close() {
        s = null;
    }
}
