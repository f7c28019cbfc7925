package pl.com.prirozo.alfas8;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

// metody bazodanowe globalne: otwarcie/zamknięcie bazy, konfiguracja, przedstawiciel

class DBLib_Global implements DBLib_Iface_Global {

	private DBLib DBObj;
	private Thread asyncThread;

	/**
	 * Built while DBLib's fields are initialised, so idRep/sIdRep are read only when used.
	 */
	DBLib_Global( DBLib db ) {
		DBObj = db;
	}

	// same naming as the ini and licence files: alfas.db, alfas_2.db for instance 2
	@Override
	public String getDBFileName() {
		return "alfas" + AlfaS.gi().uGlb.uKonf.GetInstanceNumberSufix() + ".db";
	}

	@Override
	public String getDBPathName() {
		return AlfaS.gi().getApplicationContext().getDatabasePath( getDBFileName() ).getPath();
	}

	/**
	 * Opens (or creates with the full schema) the database and sets the connections of DBLib.
	 */
	@Override
	public int StartDB( Context ctx ) {
		DBObj.alfasDBHelper = new SQLiteOpenHelper( ctx, getDBFileName(), null, 1 ) {
			@Override
			public void onCreate( SQLiteDatabase db ) {
				try {
					new DBLib_SchemaCreator( db ).createTables();
				}
				catch ( Exception e ) {
					Log.e( "AlfaS", "createTables", e );
				}
			}

			@Override
			public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
			}
		};
		try {
			DBObj.alfasDB = DBObj.alfasDBHelper.getWritableDatabase();
		}
		catch ( SQLException e ) {
			Log.e( "AlfaS", "StartDB", e );
			return -1;
		}
		DBObj._conn = new Fake_Conn( DBObj.alfasDB );
		DBObj._conn1 = new Fake_Conn( DBObj.alfasDB );
		DBObj.SetCurConn( 0 );
		return 0;
	}

	@Override
	public int StopDB( Context ctx ) {
		if ( DBObj.alfasDBHelper != null )
			DBObj.alfasDBHelper.close();
		DBObj.alfasDBHelper = null;
		DBObj.alfasDB = null;
		return 0;
	}

	/**
	 * Closes and deletes the database file; the next StartDB creates a fresh, empty one.
	 */
	@Override
	public int DelDB( Context ctx ) {
		StopDB( ctx );
		return SQLiteDatabase.deleteDatabase( new File( getDBPathName() ) ) ? 0 : -1;
	}

	/**
	 * 0 with the value, 100 when the entry is missing or has no int value.
	 */
	@Override
	public int ReadDBConfigInt( String section, String key, intObj val ) {
		Cursor c = DBObj.alfasDB.rawQuery( "SELECT war_int FROM Konfiguracja WHERE grupa = ? AND klucz = ? AND war_int IS NOT NULL",
				new String[] { section, key } );
		try {
			if ( !c.moveToFirst() ) return 100;
			val.set( c.getInt( 0 ) );
			return 0;
		}
		finally {
			c.close();
		}
	}

	@Override
	public int GetRep( CRep rep ) {
		Cursor c = DBObj.alfasDB.rawQuery( "SELECT status, ifnull( id_mag, 0 ) FROM Reprezentant WHERE id = ?",
				new String[] { Integer.toString( rep.id ) } );
		try {
			if ( !c.moveToFirst() ) return 100;
			rep.status = c.getInt( 0 );
			rep.idMag = c.getInt( 1 );
			return 0;
		}
		finally {
			c.close();
		}
	}

	/**
	 * A request to the head office (e.g. resend a document's e-mail): kept for this rep in
	 * Rep_Extra_Info_allsync under the request code, with val as its argument.
	 */
	@Override
	public int Fun_Spec_Req( int reqCode, int val ) {
		try {
			DBObj.alfasDB.execSQL( "INSERT OR REPLACE INTO Rep_Extra_Info_allsync( id_rep, id, ival ) VALUES( ?, ?, ? )",
					new Object[] { DBObj.idRep, reqCode, val } );
		}
		catch ( SQLException e ) {
			return DBLib.SQLStdExceptionAction( e );
		}
		return 0;
	}

	@Override
	public int StoreAppVersion( String version ) {
		try {
			DBObj.alfasDB.execSQL( "INSERT OR REPLACE INTO PriroZo( id, value ) VALUES( ?, ? )",
					new Object[] { PRIROZO_AC_VER_ENTRY, version } );
		}
		catch ( SQLException e ) {
			return DBLib.SQLStdExceptionAction( e );
		}
		return 0;
	}

	/**
	 * Mode 100: builds the leaflet products of the client's groups (the gaz set behind the 0x40
	 * check) in the background on the second connection. Returns 1 while an earlier job runs.
	 */
	@Override
	public int StartAsyncComputing( int mode, final CKlient kli ) {
		if ( mode != 100 ) return -1;
		if ( !AsyncComputingFinished() ) return 1;
		asyncThread = new Thread( new Runnable() {
			@Override
			public void run() {
				AlfaS.gi().uGlb.glb_mainCen.gaz.Build_GazetkaKlient( kli.id, DBObj._conn1 );
			}
		} );
		asyncThread.start();
		return 0;
	}

	@Override
	public boolean AsyncComputingFinished() {
		return asyncThread == null || !asyncThread.isAlive();
	}
}
