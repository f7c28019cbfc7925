/*
 * Turns SQLite query results into JSON array text so that selected order headers and their line
 * items can be sent out. cursorToJson maps each cursor row to a JSON object keyed by column name,
 * and queryToJson runs a raw query through it and then closes the cursor. Each prepare method
 * joins the given ids into an IN list, limits rows to the representative id held by DBObj, and
 * runs the query on DBObj._conn.db.
 */
package pl.com.prirozo.alfas8;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DBLib_SynchJsonBuild {
	DBLib DBObj;
	/**
	 * Starts at the first row and maps each column by its SQLite type: integers become long,
	 * floats become double, text stays a string and NULL becomes JSON null. Blobs and other types
	 * become fixed placeholder strings. A null cursor or an empty result gives "[]", but any
	 * exception gives "{}", so callers get an object rather than an array on failure.
	 */
	public static String cursorToJson(Cursor DSData) {
	    JSONArray jsonArray = new JSONArray();
	    if (DSData != null) {
	        try {
	            if (DSData.moveToFirst()) {
	                String[] columnNames = DSData.getColumnNames();
	                do {
	                    JSONObject jsonObject = new JSONObject();
	                    for (int i = 0; i < columnNames.length; i++) {
	                        String columnName = columnNames[i];
	                        int columnIndex = i;
	                        switch (DSData.getType(columnIndex)) {
	                            case Cursor.FIELD_TYPE_NULL:
	                                jsonObject.put(columnName, JSONObject.NULL);
	                                break;
	                            case Cursor.FIELD_TYPE_INTEGER:
	                                jsonObject.put(columnName, DSData.getLong(columnIndex));
	                                break;
	                            case Cursor.FIELD_TYPE_FLOAT:
	                                jsonObject.put(columnName, DSData.getDouble(columnIndex));
	                                break;
	                            case Cursor.FIELD_TYPE_STRING:
	                                jsonObject.put(columnName, DSData.getString(columnIndex));
	                                break;
	                            case Cursor.FIELD_TYPE_BLOB:
	                            	jsonObject.put(columnName, "BLOB Data");
	                                break;
	                            default:
	                            	jsonObject.put(columnName, "Unknown Type");
	                                break;
	                        }
	                    }
	                    jsonArray.put(jsonObject);
	                } while (DSData.moveToNext());
	            }
	        } catch (Exception e) {
	            return "{}";
	        }
	    }
	    return jsonArray.toString();
	}
	/**
	 * Only SQLException is caught here and turned into "{}". The finally block still closes the
	 * cursor after cursorToJson returns, which is fine because the JSON text is fully built by
	 * then.
	 */
	public static String queryToJson(SQLiteDatabase db, String query) {
        Cursor DSData = null;
        try{
            DSData = db.rawQuery(query, null);
            return cursorToJson(DSData);
        }catch (SQLException e) {return "{}";}
        finally {
            if(DSData != null) {DSData.close();}
        }
    }
	public  DBLib_SynchJsonBuild(DBLib DBObjParam) {this.DBObj = DBObjParam;}
	
	public String prepareJSON_4_DokNag(ArrayList<Integer> ListofId) {
		String sListofID = "";
		for (Integer sID : ListofId) {
			// A comma is added before every id except the first, so [5, 7, 9] becomes "5,7,9".
			if (!sListofID.equals("")) {sListofID = sListofID + ",";}
			sListofID = sListofID + sID.toString();
		}
		// Millisecond timestamps are divided by 1000 and formatted in UTC, because 'unixepoch' is
		// used without 'localtime'. For example, 1700000000000 becomes "2023-11-14 22:13:20". The
		// id_rep column is sent under the name id_reprezentanta.
		String sql = "Select id,id_klienta,id_rep as id_reprezentanta,"+
		"strftime('%Y-%m-%d %H:%M:%S', datetime(data_wystawienia / 1000, 'unixepoch')) AS data_wystawienia, "+
		"strftime('%Y-%m-%d %H:%M:%S', datetime(termin_realizacji / 1000, 'unixepoch')) AS termin_realizacji, "+
		"status,wartosc,uwagi_przedstawiciela,uwagi_zwrotne,wew_nr_dokumentu, typ_dokumentu,nr_dokumentu, "+
		"strftime('%Y-%m-%d %H:%M:%S', datetime(termin_platnosci / 1000, 'unixepoch')) AS termin_platnosci, "+
		"forma_platnosci,zaplacono,strftime('%Y-%m-%d %H:%M:%S', datetime(data_zaplaty / 1000, 'unixepoch')) AS data_zaplaty, "+
		"id_faktury, zostalo_do_zaplaty,id_sprzedawcy,nr_dok_wlasny,upust_dok_wyliczony, "+
		"upust_dok_dodany,flagi,upust1,upust2,upust3, "+
		"id_magazynu,id_kursu,id_faktury_rep,kdwt_kli_nr_wersji,kdwt_pla_nr_wersji,liczba_wydrukow, "+
		"status_realizacji"+
		" FROM Dokument_Naglowek WHERE id IN ("+sListofID+")  AND id_rep = " + this.DBObj.sIdRep;
		return queryToJson(this.DBObj._conn.db, sql);
	}
	
	/**
	 * The ids here are document ids, matched against id_dokumentu, so every line item of those
	 * documents that belongs to the current representative is returned.
	 */
	public String prepareJSON_4_DokPoz(ArrayList<Integer> ListofId) {
		String sListofID = "";
		for (Integer sID : ListofId) {
			if (!sListofID.equals("")) {sListofID = sListofID + ",";}
			sListofID = sListofID + sID.toString();
		}
		String sql = "Select "+
		" id_dokumentu, id, id_towaru, ilosc, upust, "+
		" wartosc, status, cena, stawka_VAT, id_rep as id_reprezentanta, typ_upustu, "+
		" upust_kwotowy, ilosc2, gratis, kdwt_tow_nr_wersji, uwagi "+
		" FROM Dokument_Pozycja WHERE id_dokumentu IN ("+sListofID+") AND id_rep = " + this.DBObj.sIdRep;
		return queryToJson(this.DBObj._conn.db, sql);
	}
}
