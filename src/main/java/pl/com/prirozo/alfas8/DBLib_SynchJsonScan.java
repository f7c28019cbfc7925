/*
 * Loads table data received as JSON of the form {"table": name, "rows": [ {...}, ... ]} into the
 * SQLite table of that name, replacing rows whose keys already exist. processDLDTabJson checks
 * this envelope with a streaming JsonReader, then passes the reader, positioned at the rows array,
 * to processDLDTabJsonRowsTable. ProcessDLDTabString does the same job from a whole string using
 * org.json. Both keep only JSON keys that are real column names, as listed by getColumns, and both
 * write through AlfaS.DBObj.alfasDB. The debug writer fields are opened only by processDLDTabJson,
 * so the row reader needs that call to have run first whenever debug is on.
 */
package pl.com.prirozo.alfas8;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DBLib_SynchJsonScan {

	DBLib DBObj;

		/**
		 * processDLDTabJson resets both of these on every call. Most trace writes happen only when
		 * the table name equals debugTN, ignoring case.
		 */
		protected boolean debug = false;
		protected String debugTN =  null;
		
		/**
		 * This log file chain is opened only in debug mode for the matching table, so bfw stays
		 * null otherwise.
		 */
		protected File dir, logFile;
		protected FileOutputStream fos;
		protected OutputStreamWriter osw;
		protected BufferedWriter bfw = null;
	public DBLib_SynchJsonScan(DBLib DBObjParam) {this.DBObj = DBObjParam;}
	public static  Set<String> getColumns(String sTabName) {
	  	SQLiteDatabase db = AlfaS.DBObj.alfasDB;
	    Set<String> validColumns = new HashSet<>();
	    Cursor cursor = db.rawQuery("PRAGMA table_info(" + sTabName + ")", null);

	    try {
	        if (cursor.moveToFirst()) {
	        	final int nameIndex = cursor.getColumnIndex("name");
	        	do {
		                final String columnName = cursor.getString(nameIndex);
		                validColumns.add(columnName);
	                } 
	        	while (cursor.moveToNext());
	            }
	        }
	        finally {cursor.close();}
	    return validColumns;
		}
	/*
	 * start JsonRowsTable
	 */
	private int processDLDTabJsonRowsTable(String sTabName, JsonReader reader) {
		// Expects the reader to be at the start of the rows array. Returns 0 on success, -1 if
		// that array start is missing or if debug is on with no writer, and -2 for any failure
		// inside the transaction. insertedRows only feeds the debug log and is not returned.
		int insertedRows = 0;
	    StringBuilder sb = new StringBuilder();
		ContentValues values = new ContentValues();
		SQLiteDatabase db = AlfaS.DBObj.alfasDB;
		try {
			if( reader.peek() != JsonToken.BEGIN_ARRAY) {throw new AssertionError();}
	  	    if (debug) {
	  	    	if (bfw != null) {
			  	    bfw.write("processDLDTabJsonRowsTable-START\n");
		  		    bfw.flush(); fos.getFD().sync();
	  	    	} else {throw new AssertionError("bfw null");}
	  	    }
		} catch (AssertionError e) {DBLib.SQLStdExceptionAction(e);   return(-1);
		} catch (Exception e) {DBLib.SQLStdExceptionAction(e);	return(-2);}
  	    
  		Set<String> validColumns = getColumns(sTabName);
		// Every row of the table goes into one transaction. Any exception in the loop skips
		// setTransactionSuccessful, so endTransaction rolls back all rows, and -2 is returned.
		db.beginTransaction();
		try {
			try {
				reader.beginArray(); if (debug && sTabName.equalsIgnoreCase(debugTN)) {bfw.write("[BA]\n");bfw.flush(); fos.getFD().sync();}
				while(reader.hasNext()) {
					// The builder and the values object are reused for every row, so both are
					// cleared first to stop columns carrying over from the previous row.
					sb.setLength(0); values.clear();
					if (reader.peek() != JsonToken.BEGIN_OBJECT) {throw new AssertionError();}
						reader.beginObject();
						if (debug) {bfw.write("[BR:]"); bfw.flush(); fos.getFD().sync();}
						while(reader.hasNext()) {
							String key,sVal;
							Boolean bVal;
							if (reader.peek() != JsonToken.NAME) {throw new AssertionError();}
							key = reader.nextName(); 
						    if (debug && sTabName.equalsIgnoreCase(debugTN)) {sb.append("\"").append(key).append("\":");}
						    // Keys that are not table columns are skipped together with their
						    // whole value, however deeply nested. This way extra fields in the
						    // data do not break the insert.
						    if(!validColumns.contains(key)) {reader.skipValue(); continue;}
							JsonToken iVal = reader.peek();
							switch (iVal) {
							  case NUMBER:
								// Reading a number with nextString keeps its exact text, so
								// "12.50" stays "12.50" instead of becoming a double. The column's
								// SQLite affinity then decides the stored type.
								sVal = reader.nextString();
							    if (debug && sTabName.equalsIgnoreCase(debugTN)) {	sb.append("\"").append(sVal).append("\"");}
			  					values.put(key, sVal);	
								   break;
							  case STRING:
								  sVal = reader.nextString();
							      if (debug && sTabName.equalsIgnoreCase(debugTN)) {	sb.append("\"").append(sVal).append("\"");}
			  					  values.put(key, sVal);
			  					  break;
							  case BOOLEAN:
								  bVal = reader.nextBoolean();
							      if (debug && sTabName.equalsIgnoreCase(debugTN)) {	sb.append("\"").append(bVal).append("\"");}
			  					  // Booleans are stored as the text "true" or "false", while
			  					  // ProcessDLDTabString stores them as 1 or 0.
			  					  values.put(key, bVal.toString());
			  					  break;
							  case NULL:
								  reader.nextNull();
							      if (debug && sTabName.equalsIgnoreCase(debugTN)) {	sb.append("\"").append("[NULL]").append("\"");}
			  					  values.putNull(key);
			  					  break;
							  // Array or object values are skipped, so that column is simply left
							  // out of the row.
							  default:
								  reader.skipValue();
							}
						}
						if (debug && sTabName.equalsIgnoreCase(debugTN)) {bfw.write(sb.toString()); bfw.flush(); fos.getFD().sync();bfw.write("[ER:]\n");bfw.flush(); fos.getFD().sync();}
			  		    // With CONFLICT_REPLACE, a row that clashes on a primary or unique key
			  		    // replaces the existing row instead of failing. Only a result of -1 counts
			  		    // as not inserted.
			  		    if (db.insertWithOnConflict(sTabName, null , values, SQLiteDatabase.CONFLICT_REPLACE ) != -1) {insertedRows = insertedRows + 1;	}
						if (reader.peek() != JsonToken.END_OBJECT) {throw new AssertionError();}
						reader.endObject();
				}
				try {
					// A missing array end is only reported here. The transaction is still marked
					// successful, so the rows already inserted are kept.
					if( reader.peek() != JsonToken.END_ARRAY) {throw new AssertionError();}
					reader.endArray();
					if (debug && sTabName.equalsIgnoreCase(debugTN)) {bfw.write(String.format("[EA:%d]\n",insertedRows));bfw.flush(); fos.getFD().sync();}
				} catch (AssertionError e) {DBLib.SQLStdExceptionAction(e);}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				if(debug && sTabName.equalsIgnoreCase(debugTN)) { try {bfw.write("\nEXP: " + e.getMessage());} 
				catch (IOException e1) {DBLib.SQLStdExceptionAction(e1);}}
				DBLib.SQLStdExceptionAction(e);
				return(-2);
			}
			finally {db.endTransaction();}
			return(0);
		} finally {
			} 
	}
	/*
	 * end JsonRowsTable
	 */
	/*
	 * start public 
	 */
	public int processDLDTabJson(String sTabName, JsonReader reader) {
		// Returns 0 without touching the database when the reader has no more tokens.
		debug = false;
		debugTN = "Cennik_Pozycja";
		// Lenient mode lets JsonReader accept non-strict JSON, such as unquoted names or
		// single-quoted strings.
		reader.setLenient(true);
		try  {
		    if (debug && sTabName.equalsIgnoreCase(debugTN)) {
		    	this.dir = AlfaS.ctx.getFilesDir(); this.logFile = new File(dir, "testlog.txt");
		    	this.fos = new FileOutputStream(logFile); this.osw = new OutputStreamWriter(this.fos, StandardCharsets.UTF_8);
		    	this.bfw = new BufferedWriter(this.osw);
		    	this.bfw.write("START\n");this.bfw.flush(); this.fos.getFD().sync();
		    }
			if (!reader.hasNext()) {return(0);}
			// The envelope must start with "table", whose value must equal sTabName exactly
			// (case-sensitive), followed directly by "rows". Any other key order gives -1. The
			// closing brace of the envelope is not read here.
			if (reader.peek() != JsonToken.BEGIN_OBJECT) {throw new AssertionError("[BE]");}  reader.beginObject();
			String s;
			if (reader.peek() != JsonToken.NAME) {throw new AssertionError("[Name]");}
			s = reader.nextName(); 
			if (!s.equals("table")) {throw new AssertionError();}
			if (reader.peek() != JsonToken.STRING) {throw new AssertionError("[String]");}
			s = reader.nextString();
			if (!s.equals(sTabName)) {throw new AssertionError();}
			if (reader.peek() != JsonToken.NAME) {throw new AssertionError("[Name]");}
			s = reader.nextName(); 
			if (!s.equals("rows")) {throw new AssertionError();}
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {throw new AssertionError("[BA]");}
			if (debug && sTabName.equalsIgnoreCase(debugTN)) {bfw.write("TABNAME-OK\n");bfw.flush(); fos.getFD().sync();}
	  		int res = processDLDTabJsonRowsTable(sTabName, reader);
			if (debug && sTabName.equalsIgnoreCase(debugTN)) {bfw.write("\nEND-OK!"); bfw.close();}
	  		return res;
		} 	
		catch (AssertionError e){ Log.i("AlfaS",String.valueOf(e.getMessage()));
			return(-1);
		} catch (IOException e) {Log.i("AlfaS",String.valueOf(e.getMessage())); return(-3);} 
		catch (Exception e) {Log.i("AlfaS",String.valueOf(e.getMessage())); return(-2);}
	}
	/*
	 * end public 
	 */
	/*
	 * start JsonString
	 */
	protected int ProcessDLDTabString(String _sTabName, stringObj sObj_JSON) {
		// Parses the whole string at once. Returns -1 for invalid JSON or when the table name does
		// not match, and 0 otherwise. The valid column list comes from _sTabName and is read
		// before parsing starts.
		int insertedRows = 0;
		debug = false;
		final String jsonString = sObj_JSON.get();
		SQLiteDatabase db = AlfaS.DBObj.alfasDB;
		final Set<String> validColumns = getColumns(_sTabName);
	    try {
			JSONObject jsonObject = new JSONObject(jsonString);
	        String sTabName = jsonObject.getString("table");
			if (!sTabName.equals(_sTabName) ) {return(-1);}
			JSONArray jsonArray = jsonObject.getJSONArray("rows");
			db.beginTransaction();
			try {
				// All rows share one transaction. A JSONException part way through, for example a
				// row that is not an object, skips setTransactionSuccessful, so endTransaction
				// rolls back every row and -1 is returned.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonRow = jsonArray.getJSONObject(i);
	                ContentValues values = new ContentValues();
	                Iterator<String> keys = jsonRow.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (validColumns.contains(key)) {
	                        Object value = jsonRow.get(key);
	                        // Values keep their JSON types: numbers stay numeric, booleans become
	                        // 1 or 0 and null becomes SQL NULL. Anything else, such as a nested
	                        // array or object, is stored as its JSON text.
	                        if (value instanceof Integer) {values.put(key, (Integer) value);}
	                        else if (value instanceof Long) {values.put(key, (Long) value);}
	                        else if (value instanceof Double) {values.put(key, (Double) value);}
	                        else if (value instanceof Boolean) {values.put(key, (Boolean) value ? 1 : 0);}
	                        else if (value instanceof String) {values.put(key, (String) value);}
	                        else if (value == JSONObject.NULL) {values.putNull(key);}
	                        else {values.put(key, value.toString());}
						}
					}
					// sTabName is known to equal _sTabName here, so rows go into the same table
					// whose columns were checked.
					if (db.insertWithOnConflict(sTabName , null , values, SQLiteDatabase.CONFLICT_REPLACE ) != -1) {
	                    insertedRows = insertedRows + 1;
	                }
	            }
				db.setTransactionSuccessful();
	        } finally {
	            db.endTransaction();
	        }
	    } catch (JSONException e) {
	        return(-1);
	    }
	    return(0);
	}
	/*
	 * end JsonString
	 */
}
