/*
 * Declares access to mobile settings, read as an open/next/close sequence, plus SQL-to-JSON
 * conversion and a local key-value dictionary.
 */
package pl.com.prirozo.alfas8;

import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

interface DBLib_Iface_Inne {
	public int OpenUstMobNagList( int idRep );
	public int GetNextLUstMobNag( CPrefNag pref );
	public int CloseLUstMobNag();	
	public int GetUstMob( int idRep, int id_PrefNag, Vector<CPrefKluczWart> vecGet );	
	public int SaveMyUstMob( Vector<CPrefKluczWart> w, intObj res );	
	public String sqlToJson( SQLiteDatabase dbHandler, String sql );
	String getLocalDictVal(String key);
	int setLocalDictVal(String key, String val);

}
