/*
 * Stores and reads settings snapshots, a local key/value dictionary, and JSON renderings of any
 * SQLite query, all through the shared DBLib connection. A snapshot is one header row in
 * Mob_Ust_Nag plus key/value rows in Mob_Ust_Poz, linked by id_nag. SaveMyUstMob writes both kinds
 * of row in one transaction, and GetUstMob reads one header's pairs back. Header lists are read
 * through handles kept in fields: call OpenUstMobNagList, then GetNextLUstMobNag until it returns
 * 100, or CloseLUstMobNag to stop early. SQL errors in the int methods are mapped by
 * DBObj.SQLStdExceptionAction.
 */
package pl.com.prirozo.alfas8;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

class DBLib_Inne implements DBLib_Iface_Inne
{
	/**
	 * Shared database object: it supplies the connection, the current sIdRep and the commit,
	 * rollback and error-mapping helpers used below.
	 */
	DBLib		DBObj;
	/**
	 * Statement and rows of the open header list; they are non-null only between OpenUstMobNagList
	 * and either the end of GetNextLUstMobNag or a CloseLUstMobNag.
	 */
	private		Fake_PS		psLMun;
	private		Fake_RS		rsLMun;

	public	static final String LDKEY_KEY_COMP_PASS	 		= "compSynchPass";
	public	static final String LDKEY_KEY_REP_PASS	 			= "repSynchPass";

	DBLib_Inne( DBLib pDBObj )
	{
		DBObj = pDBObj;
	}

	// Podwaja apostrofy, by tekst nie wyszedl poza literal SQL
	private static String sqlText( String s )
	{
		return s == null ? null : s.replace( "'", "''" );
	}

	//Zwraca liste ustawien medium (tylko naglowki) chronologicznie posortowane wg. sIdRep
	@Override
	public int OpenUstMobNagList( int pIdRep )
	{
		//Zwraca liste ustawien medium (tylko naglowki) chronologicznie posortowane wg. sIdRep
		String			sql = "SELECT id_rep, id, kod, data_powstania, id_glb, id_dev, kod_dev, opis FROM Mob_Ust_Nag ";
		// pIdRep is an int, so it goes into the text without quoting; rows come oldest first by
		// data_powstania.
		sql += "WHERE id_rep = " + Integer.toString( pIdRep ) + " ORDER by data_powstania";

		try{
			// The statement and rows stay open in the fields, so that GetNextLUstMobNag can hand
			// out one header per call.
			psLMun = DBObj._conn.prepareStatement( sql );
			rsLMun = psLMun.executeQuery();
		} catch( Fake_ULjException ex ) {
			return DBObj.SQLStdExceptionAction( ex );
		}

		return 0;
	}


	// Zwraca kolejny wiersz listy z nagłówkami z ustawieniami medium
	@Override
	public int	GetNextLUstMobNag( CPrefNag pCN )
	{
		// -1 means no buffer was passed; -2 means no list is open, either never opened or already
		// read to its end.
		if( pCN == null )
			return -1;

		if( rsLMun == null )
			return -2;

		try {
			if( rsLMun.next() ) {
					pCN.idRep		= rsLMun.getInt( 1 );
					pCN.id			= rsLMun.getInt( 2 );
					// Text columns arrive as bytes and are turned into strings by Util.b2S.
					pCN.kod			= Util.b2S( rsLMun.getBytes( 3 ) );
					pCN.dataPowstania= rsLMun.getDate( 4 );

					pCN.idDev		= rsLMun.getInt( 6 );
					pCN.kodDev		= Util.b2S( rsLMun.getBytes( 7 ) );
					pCN.opis		= Util.b2S( rsLMun.getBytes( 8 ) );
					return 0;
				}
				else {
					// At the end both handles are closed and cleared, so the caller does not need
					// CloseLUstMobNag after a 100.
					rsLMun.close();
					rsLMun = null;
					psLMun.close();
					psLMun = null;
					return 100;
				}
		} catch( SQLException ex ) {
			return DBObj.SQLStdExceptionAction( ex );
		}
	}
	
	@Override
	public int	CloseLUstMobNag()
	{
		// Stops a list before its end; each handle is cleared after closing, so a second call
		// finds nothing to close.
		try{
			if( rsLMun != null ) {
				rsLMun.close();
				rsLMun = null;
			}
			if( psLMun != null ){
				psLMun.close();
				psLMun = null;
			}
		} catch( SQLException ex ) {
			return DBObj.SQLStdExceptionAction( ex );
		}
		return 0;
	}
	
	// Zwraca wektor z ustawieniami zachowanymi w bazie
	// pIdNag - kluczem nagłówka USTmob
	@Override
	public int GetUstMob( int pIdRep, int pIdNag, Vector<CPrefKluczWart> pV )
	{
		String		sql = 	"SELECT MUP.klucz, MUP.wart FROM Mob_Ust_Poz MUP "+
							"WHERE MUP.id_rep = "	+ Integer.toString( pIdRep ) +
							" AND MUP.id_nag = "	+ Integer.toString( pIdNag );
		Fake_PS 	myPs;
		Fake_RS 	myRs = null;
		
		try {
			// Pairs are appended to pV without clearing it; when there are no rows, pV is
			// unchanged and 0 is still returned.
			myPs 	= DBObj._conn.prepareStatement( sql );
			myRs	= myPs.executeQuery();

			while( myRs.next() ) {
				CPrefKluczWart	buf = new CPrefKluczWart();
	
				// Ze strony bazy tekst z utf8. Przekonwertowac Trzeba.
				buf.klucz		= Util.b2S( myRs.getBytes( 1 ) );
				buf.wart		= Util.b2S( myRs.getBytes( 2 ) );
				pV.add( buf );	
			}
			myRs.close();
			myPs.close();
		} catch( SQLException ex ) {
			if( myRs != null )
				myRs.close();
			return DBObj.SQLStdExceptionAction( ex );
		}
		
		return 0;
		
	}
	
	@Override
	public int 	SaveMyUstMob( Vector<CPrefKluczWart> pV, intObj pId )
	{
		Date		myDate = new Date();
		intObj		myNewId = new intObj();
		
		try {
		
			// The new header number is one past the highest id for this sIdRep: a max of 4 gives
			// 5, and a 100 result (no row) starts at 1.
			String	sql = ("SELECT max( id ) from Mob_Ust_Nag where id_rep = " + DBObj.sIdRep);
			int err = DBObj.SQLSimpleQueryIntExec( sql, myNewId );
			if( err != 0 ) {
				if( err == 100 )
					// Brak wierszy więc to pierwszy wcis
					myNewId.set( 1 );
				else
					return err;
			}
			else
				myNewId.set( myNewId.get() + 1 );

			// Zapisujemy do tabeli nagłówków
			UUID	myUUID = UUID.randomUUID();
			// kod joins sIdRep and the date text, data_powstania holds milliseconds since the
			// epoch, and id_glb gets a random UUID.
			sql = "Insert into Mob_Ust_Nag( id_rep, id, kod, data_powstania, id_glb, opis ) VALUES ( " + 
						"'" + DBObj.sIdRep + "', "+ 
						myNewId.get() + ", " +
						"'" + DBObj.sIdRep + ":" + myDate.toString() + "', " +
						"'" + myDate.getTime() + "', " +
						"'" + myUUID.toString() + "', '' )";

			Fake_PS	ps = DBObj._conn.prepareStatement( sql );
			ps.execute();
			ps.close();
			
			// Zapisujemy wartości w tabeli pozycji.
			for( CPrefKluczWart elem : pV ) {
			
				// Each pair is stored under the new header through id_nag; keys and values pass
				// through sqlText.
				sql = "Insert into Mob_Ust_Poz( id_rep, id_nag, klucz, wart) VALUES ( "+
						"'" + DBObj.sIdRep + "', "+
						"'" + myNewId.get() + "', "+
						"'" + sqlText( elem.klucz ) + "', "+
						"'" + sqlText( elem.wart ) + "' )";
			
				ps = DBObj._conn.prepareStatement( sql );
				ps.execute();
				ps.close();
			}
			
			// Header and pairs are committed together; an SQL error rolls all of them back and
			// leaves pId unchanged.
			DBObj.SQLCommit();
		} 
		catch( SQLException ex ) {
			DBObj.SQLRollback();
			return DBObj.SQLStdExceptionAction( ex );
		}
		
		pId.set( myNewId.get() );
		
		return 0;
	}
	
	@Override
	public String sqlToJson(SQLiteDatabase db, String query) {
		JSONArray jsonArray = new JSONArray();
		Cursor cursor = null;
		try {
			// Any failure in the query or in building the JSON returns null, while a query with no
			// rows gives "[]".
			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {

				String[] columnNames = cursor.getColumnNames();
				do {
					JSONObject jsonObject = new JSONObject();

					for (String columnName : columnNames) {
						// Each column is mapped by its runtime type: integers as long, floats as
						// double, NULL as JSON null, and blobs only as the text BLOB.
						int columnIndex = cursor.getColumnIndex(columnName);
						final int type = cursor.getType(columnIndex);
						switch (type) {
							case Cursor.FIELD_TYPE_STRING:
								jsonObject.put(columnName, cursor.getString(columnIndex));
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								jsonObject.put(columnName, cursor.getLong(columnIndex));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								jsonObject.put(columnName, cursor.getDouble(columnIndex));
								break;
							case Cursor.FIELD_TYPE_NULL:
								jsonObject.put(columnName, JSONObject.NULL);
								break;
							case Cursor.FIELD_TYPE_BLOB:
								jsonObject.put(columnName, "BLOB");
								break;
						}
					}

					jsonArray.put(jsonObject);

				} while (cursor.moveToNext());
			}

		} catch (Exception e){
			return null;

		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
		}

		return jsonArray.toString();
	}


	@Override
	public int setLocalDictVal(String key, String val){
		// INSERT OR REPLACE overwrites the stored value when a row with the same key already
		// exists under a uniqueness constraint on dict_key.
		String sql = "INSERT OR REPLACE INTO AS_LocalDict_nosync(" +
				" dict_key, dict_value )" +
				"  VALUES( '" + sqlText(key) + "', '" + sqlText(val) + "')";
		return DBObj.SQLSimpleExec(sql);
	}

	@Override
	public String getLocalDictVal(String dict_key){
		stringObj res = new stringObj();
		String sql = "SELECT dict_value FROM AS_LocalDict_nosync WHERE dict_key = '" + sqlText(dict_key) + "'";

		// Any non-zero result yields an empty string, whether the key is missing or the query
		// failed.
		if (0 == DBObj.SQLSimpleQueryStringExec( sql, res ))
			return res.get();
		else
			return "";
	}
}
