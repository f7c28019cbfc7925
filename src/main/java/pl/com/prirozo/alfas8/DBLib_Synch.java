/*
 * Runs a two-way sync between the local SQLite database and a server over HTTP or HTTPS. SynchDB
 * reads the login and sync addresses from the configuration into the sync parameters, then starts
 * a background thread that calls Synchronize on the application-wide DB object and reports the
 * outcome on the UI thread. Synchronize logs in, then uploads document tables in a begin,
 * per-table, commit sequence, then fetches a confirmation that moves acknowledged documents to
 * status 2. Depending on sync_phases it then downloads tables: for each table it first applies the
 * server's deletions, then streams the rows in through a reflection callback. SynchDB must have
 * set actSynch and SyncThread before Synchronize runs, because Synchronize reports progress
 * through the first and polls the second's interrupt flag.
 */
package pl.com.prirozo.alfas8;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one sync at a time: the worker thread, the activity that receives progress,
 * and the helpers that build upload JSON and parse downloaded JSON.
 */
class DBLib_Synch implements DBLib_Iface_Synch
{
    /**
     * Set by SynchDBStop and cleared by SynchDB. The download loop polls it before each table,
     * together with the thread's interrupt flag.
     */
    public boolean stopSyncThread=false;
    DBLib DBObj;
    /**
     * The most recently started worker. Synchronize reads its interrupt flag, so it must not be
     * null once the download phase starts.
     */
    Thread SyncThread;
    /**
     * Receives progress callbacks and is used to post work to the UI thread. SynchDB assigns it
     * before the worker starts.
     */
    AlfaSActSynch actSynch;
    /**
     * Upload builders are looked up on this object by method name through reflection, so they must
     * stay public and take one ArrayList.
     */
    DBLib_SynchJsonBuild jsonB;
    DBLib_SynchJsonScan jsonS;

    public DBLib_Synch(DBLib obj)
    {
        DBObj = obj;
        jsonB=new DBLib_SynchJsonBuild(obj);
        jsonS=new DBLib_SynchJsonScan(obj);
    }

    /**
     * Acts only while the worker is alive. It interrupts the thread and raises the flag; the
     * download loop sees either one at the next table boundary and rolls back. Always returns 0.
     */
    public int SynchDBStop(final AlfaSActSynch _actSynch)
    {
        if( SyncThread != null  && SyncThread.isAlive() )
        {
            SyncThread.interrupt();
            stopSyncThread=true;
        }
        return 0;
    }


    Fake_SyPa syncParms;

    String wyslano;
    String pobrano;
    int syncRes;

    Fake_SyRe syncResult;

    /**
     * Returns 0 as soon as the worker starts, so the caller never sees the sync result. Success or
     * failure shows up only as a toast, plus CloseOK on success. A null _sp is replaced by a fresh
     * syncParms.
     */
    public  int SynchDB(final syncParms _sp, TypSynch typS, final AlfaSActSynch _actSynch)
    {
        final syncParms sp = (_sp==null) ? new syncParms() : _sp;

        actSynch=_actSynch;
        stopSyncThread=false;   // a stop asked for an earlier run must not end this one

        String lineSrvLogin,lineSrvASRL;

        // Both branches read the same login address; only the key for the sync address differs for
        // a local sync.
        if( typS ==  TypSynch.typSynchLocal)
        {
            lineSrvLogin = AlfaS.gi().uGlb.uKonf.ReadFileConfigString( Util_Glb_Konf.PRIMARY_LOGIN_ADDRESS );
            lineSrvASRL  = AlfaS.gi().uGlb.uKonf.ReadFileConfigString( Util_Glb_Konf.PRIMARY_SYNC_ADDRESS_LOCAL );
        }
        else
        {
            lineSrvLogin = AlfaS.gi().uGlb.uKonf.ReadFileConfigString( Util_Glb_Konf.PRIMARY_LOGIN_ADDRESS );
            lineSrvASRL  = AlfaS.gi().uGlb.uKonf.ReadFileConfigString( Util_Glb_Konf.PRIMARY_SYNC_ADDRESS );
        }


        // Holders are passed to GetAlfaSIniPortAndHost to be filled from a config line. If it
        // leaves a holder unchanged, these starting values are read back. A prot above 0 later
        // selects https, so the start value 2 means https.
        intObj port    = new intObj(80);
        intObj prot    = new intObj(2);

        stringObj host = new stringObj("10.0.2.2");

        Util_Glb_Konf.GetAlfaSIniPortAndHost( lineSrvLogin, host,port,prot );

        sp.login_host = new String(host.get());
        sp.login_port = port.get();
        sp.login_prot = prot.get();

        // The same holders are reused, so any value the sync line leaves unchanged keeps what the
        // login line set, not the starting value.
        Util_Glb_Konf.GetAlfaSIniPortAndHost( lineSrvASRL,host,port,prot );

        sp.asrl_host = new String(host.get());
        sp.asrl_port = port.get();
        sp.asrl_prot = prot.get();

        // The previous password comes from the local dictionary entry repSynchPass and travels
        // with the other parameters.
        sp.repPrevPass = DBObj.getLocalDictVal("repSynchPass");
        sp.compId = DBObj.idComp;
        sp.repId  = DBObj.idRep;

        SyncThread = new Thread(new Runnable() {
            public void run()
                {
                    try
                    {
                        // A non-zero code is turned into an exception whose message is the number.
                        // The catch then shows it in the error toast, for example a failed commit
                        // upload gives "-4".
                        int err = AlfaS.gi().DBObj.Synchronize(sp);
                        if(err != 0)
                        {
                            String msg = String.format("%d",err);
                            throw new Exception(msg);
                        }
                        // Klient_Status_nosync is emptied only after a sync returns 0, and the
                        // change is committed explicitly.
                        String sql = "DELETE FROM Klient_Status_nosync";
                        DBObj.SQLSimpleExec( sql );
                        DBObj.SQLCommit();

                        // Config reload and UI calls must run on the UI thread. The Gazetka is
                        // rebuilt only when the current price list and its gaz both exist.
                        actSynch.runOnUiThread(new Runnable() {
                            public void run() {

                                AlfaS.gi().uGlb.uKonf.ReadDBConfig();

                                if (AlfaS.gi().uGlb.glb_curCen != null) {
                                    if (AlfaS.gi().uGlb.glb_curCen.gaz != null) {
                                        AlfaS.gi().uGlb.glb_curCen.gaz.Build_Gazetka();
                                    }
                                }

                                Util.displayToast("Synchronizacja OK!");
                                actSynch.CloseOK();
                            }
                        });
                    }
                    catch(Exception e)
                    {
                        // The message goes into the shared glb_s field so that the UI-thread
                        // runnable can read it later.
                        AlfaS.gi().uGlb.glb_s = e.getMessage();
                        actSynch.runOnUiThread(new Runnable() {
                            public void run() {
                                Util.displayToast("Błąd synchronizacji! "  + AlfaS.gi().uGlb.glb_s );
                            }
                        });
                    }
                }
            }
        );

        SyncThread.start();

        return 0;
    }


    /**
     * Result codes: 0 means success; a value above 0 is the HTTP status from a failed login; -1
     * means begin failed; -3 means building a table's JSON failed or its upload threw; -2 means a
     * table upload failed, a download failed, or any other exception reached the outer catch; -4
     * means commit failed; -5 means confirm failed; -100 means a stop request. An interrupt during
     * Thread.sleep also ends in the outer catch and gives -2.
     */
    public int Synchronize(syncParms sp)
    {
        stringObj sObj_JSON = new stringObj();
        stringObj sErr = new stringObj();

        final String compASRId = DBObj.sIdComp;

        // The mode "inc" is part of every upload and download URL.
        final String syncMode = "inc";

// ################################
// Login do serwera

        final boolean isHttps  = sp.asrl_prot > 0;

        final String sUrl = isHttps ? "https://"+sp.asrl_host+":"+sp.asrl_port : "http://"+sp.asrl_host+":"+sp.asrl_port;

        stringObj token = new stringObj();
        final String compGUID ="", repGUID="";

        try
        {

            // One callback object is reused, with its msg changed for each login step.
            final callbackObj callback = new callbackObj(0,0,"Logowanie do serwera...");
            actSynch.CallGeneralCallback(0, callback);

            int err;
            // login2ASRL returns either 0 or an HTTP status above 200, so the check above 0
            // catches exactly the failures.
            if( (err = login2ASRL(sp, DBObj.idComp, DBObj.idRep, compGUID, repGUID, actSynch, 0)) > 0 )
            {
                callback.msg = String.format("Błąd logowania do serwera %d.",err);
                actSynch.CallGeneralCallback(0, callback);
                return err;
            }

            callback.msg = "Zalogowano OK.";
            actSynch.CallGeneralCallback(0, callback);

// ################################
// Upload danych

        ArrayList<uplTabRec> tabs_upl = getUplTableNames();
        // The buffer is reset to "{}" before each request because one stringObj is shared by all
        // the calls. The upload order is begin, then one tab call per table, then commit, then
        // confirm.
        sObj_JSON.set("{}");
        if( ! Util_Net.UploadStringToUrl(sUrl+"/data/asrl8/api_v02/as80_2_asrl8/begin/"+ compASRId + "/"+ DBObj.sIdRep+"/"+syncMode
                , "JSON", sObj_JSON, sErr) )
            return -1;


        for(uplTabRec uplTab : tabs_upl)
        {
            final callbackObj o = new callbackObj(0,0,uplTab.tableName);
            actSynch.CallGeneralCallback(0, o);

            sObj_JSON.set("{}");
            try {

                // A table with no builder method is still uploaded, with the body "{}".
                if (uplTab.methodName != null)
                {
                    Class c = jsonB.getClass();
                    // getMethod finds only public methods. A renamed or non-public builder throws
                    // here and the sync ends with -3.
                    Method m = c.getMethod(uplTab.methodName,ArrayList.class);
                    sObj_JSON.set((String) m.invoke(jsonB,uplTab.dokNagIdList));
                }
            }
            catch (Exception e)
            {
                DBLib.SQLStdExceptionAction(e);
                return -3;
            }

            try
            {
                if(!Util_Net.UploadStringToUrl(sUrl+"/data/asrl8/api_v02/as80_2_asrl8/tab/"+ compASRId + "/"+ DBObj.sIdRep + "/" +uplTab.tableName+"/"+syncMode
                        , "JSON", sObj_JSON, sErr))
                    return -2;
            }
            catch (Exception e)
            {
                DBLib.SQLStdExceptionAction(e);
                return -3;
            }
        }


        sObj_JSON.set("{}");
        if( ! Util_Net.UploadStringToUrl(sUrl+"/data/asrl8/api_v02/as80_2_asrl8/commit/"+ compASRId + "/"+ DBObj.sIdRep+"/"+syncMode
                , "JSON", sObj_JSON, sErr) )
            return -4;

        sObj_JSON.set("{}");
        if( ! Util_Net.DownloadStringFromUrl(sUrl+"/data/asrl8/api_v02/as80_2_asrl8/confirm/"+ compASRId + "/"+ DBObj.sIdRep+"/"+syncMode
                , sObj_JSON, sErr) )
            return -5;

        // The confirmation marks the uploaded documents the server acknowledged.
        ProcessUploadConfirmation("confirm_upload", sObj_JSON);

        boolean doDld;
        boolean commitDld = doDld = false;

        ArrayList<String> tabs_dld=null;

        // Phase 1 does no download at all. Phase 2 downloads only the partial list and never sends
        // dld_end_commit. Any other value downloads every table and commits.
        if( sp.sync_phases == 1 )
        {
            doDld = commitDld;
        }
        else
        {
            if( sp.sync_phases == 2)
            {
                // Any non-zero flag builds the partial list, but only do_towary or do_dokumenty
                // equal to 1 add tables to it. So a request with only do_klienci set yields an
                // empty list and no download.
                if( sp.do_klienci != 0 || sp.do_towary != 0 || sp.do_dokumenty != 0 || sp.do_cenniki != 0 )
                {
                    tabs_dld = getDldTableNamesPartial(sp);
                    doDld=tabs_dld.size() > 0;
                }
            }
            else
            {
                doDld=true;
                commitDld=true;
                tabs_dld = getDldTableNames();
            }


        }


        if( doDld )
        {
            // Opens the download session. The close call below is either dld_end_rollback or
            // dld_end_commit.
            Util_Net.DownloadStringFromUrl(sUrl+"/data/asrl/dld/as80_dld/"+syncMode+"/" + compASRId + "/"+ DBObj.sIdRep + "/dld_begin", sObj_JSON, sErr);
        }



        if( doDld )
            for(String tab_name : tabs_dld)
            {
                // Checked before each table. A stop sends dld_end_rollback and returns -100,
                // leaving the tables already loaded as they are.
                if( SyncThread.isInterrupted() || stopSyncThread )
                {
                    sObj_JSON.set("");
                    Util_Net.DownloadStringFromUrl(sUrl+"/data/asrl/dld/as80_dld/"+syncMode+"/"+ compASRId + "/"+ DBObj.sIdRep + "/dld_end_rollback", sObj_JSON, sErr );
                    return -100;
                }

                Thread.sleep(50);

                final callbackObj o=new callbackObj(0,0,tab_name);
                actSynch.CallGeneralCallback( 0, o);


                sObj_JSON.set("");  // czyszczenie bufora przed odbiorem

                // The server's deletions for a table are applied before that table's rows are
                // fetched, so rows deleted remotely go before the new data arrives.
                Util_Net.DownloadStringFromUrl(sUrl+"/data/asrl/dld/as80_dld_del_tab/"+syncMode+"/"+ compASRId + "/"+ DBObj.sIdRep + "/"+tab_name, sObj_JSON, sErr);
                ProcessDLDDELTab(tab_name, sObj_JSON);


                try {
                    // DownloadJsonFromUrl calls back into ProcessDLDTabJson by reflection, so that
                    // method must stay public with the signature (JsonReader, String).
                    Method cbM = this.getClass().getMethod("ProcessDLDTabJson", JsonReader.class, String.class);

                    String xUrl     = sUrl+"/data/asrl/dld/as80_dld_tab/"+syncMode+"/"+ compASRId + "/"+ DBObj.sIdRep + "/"+tab_name;

                    // A table that did not load whole ends the run before dld_end_commit.
                    if( Util_Net.DownloadJsonFromUrl(xUrl, this, cbM, tab_name) != 0 )
                        return -2;
                }
                catch (Exception e)
                {
                    DBLib.SQLStdExceptionAction(e);
                    return -2;
                }
            }

        if( commitDld )
        {
            // Only a full download reaches this step and commits the session on the server.
            sObj_JSON.set("");  // czyszczenie bufora przed odbiorem
            Util_Net.DownloadStringFromUrl(sUrl+"/data/asrl/dld/as80_dld/"+syncMode+"/"+ compASRId + "/"+ DBObj.sIdRep + "/dld_end_commit", sObj_JSON, sErr);
        }

        return 0;
        }
        catch (Exception e)
        {
            DBLib.SQLStdExceptionAction(e);
            return -2;

        }

    }



    /**
     * Builds the URL from the login_ fields, not the asrl_ ones. A status of 200 or below maps to
     * 0; for example, 401 is returned as 401, while 200 gives 0.
     */
    public static int login2ASRL(syncParms sp, int compId, int repId, String compGUID, String repGUID, AlfaSActSynch actSynch, int reqno)
    {
        // Scheme, host and port all come from the login line.
        final boolean isHttps = sp.login_prot > 0;
        String sUrl = isHttps ? "https://"+sp.login_host+":"+sp.login_port : "http://"+sp.login_host+":"+sp.login_port;

        int httperr = Util_Net.ASRLLoginReadToken(sUrl+"/asrl8/apiv01/auth_admin", sp, actSynch, reqno);

        return httperr > 200 ? httperr : 0;
    }

    /**
     * One upload step: the remote table name, the name of the builder method in
     * DBLib_SynchJsonBuild (null to send "{}"), and the document header ids handed to that
     * builder.
     */
    class uplTabRec
    {
        String tableName;
        String methodName;
        ArrayList<Integer> dokNagIdList;

        public ArrayList<Integer> getDokNagIdList() {
            return dokNagIdList;
        }


        uplTabRec(String _tableName, String _methodName, ArrayList<Integer> _dokNagIdList)
        {
            tableName  = _tableName;
            methodName = _methodName;
            dokNagIdList = _dokNagIdList;
        }
    }


    /**
     * The fixed upload order is headers, then positions, then position options, then visits. The
     * three document tables share one id list from getIdsOfNewDoks; Wizyta has no builder and no
     * list.
     */
    public ArrayList<uplTabRec> getUplTableNames()
    {
        ArrayList<uplTabRec> uplTabList = new ArrayList<uplTabRec>();
        ArrayList<Integer> dnIds = DBObj.getIdsOfNewDoks();

        uplTabList.add(new uplTabRec("Dokument_Naglowek",       "prepareJSON_4_DokNag" ,dnIds));
        uplTabList.add(new uplTabRec("Dokument_Pozycja",        "prepareJSON_4_DokPoz" ,dnIds));
        uplTabList.add(new uplTabRec("Dokument_Pozycja_Opcja",  null                   ,dnIds));
        uplTabList.add(new uplTabRec("Wizyta",                  null                   ,null ));

       return uplTabList;
    }


    private int ProcessUplTab(String _sTabName, stringObj sObj_JSON)
    {
        String jsonString = sObj_JSON.get();

        SQLiteDatabase alfasDB = AlfaS.gi().DBObj.alfasDB;

        return 0;
    }

    /**
     * Lists every table in sqlite_master except android_metadata, sqlite_sequence and names ending
     * in "nosync"; SQLite LIKE ignores case for ASCII letters. If the query fails, it shows a
     * toast and returns the names gathered so far, which may be none.
     */
    public ArrayList<String> getDldTableNames()
    {
        ArrayList<String> tableNames = new ArrayList<>();

        Cursor cursor = null;

        try
        {
            String sql = "SELECT name FROM sqlite_master WHERE type='table'" +
                    " AND name not in ('android_metadata', 'sqlite_sequence') " +
                    " AND name not like '%nosync'";

            cursor = DBObj.alfasDB.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    String tableName = cursor.getString(0);
                    tableNames.add(tableName);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            Util.displayToast(e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tableNames;
    }


    /**
     * Keeps only requested tables that also exist locally, in the order of getDldTableNames rather
     * than the order of the set. For example, do_towary=1 with do_dokumenty=0 gives just the
     * product and warehouse tables found in the database.
     */
    private ArrayList<String> getDldTableNamesPartial(syncParms sp)
    {
        ArrayList<String> allLocalTables  = getDldTableNames();
        ArrayList<String> partialTables = new ArrayList<String>();

            HashSet<String> reqTabs = new HashSet<String>();

            if (sp.do_towary == 1) {
                reqTabs.add("Towar_Kategoria");
                reqTabs.add("Towar_Grupa");
                reqTabs.add("T_TG");
                reqTabs.add("Towar");
                reqTabs.add("Towar_Opcja");
                reqTabs.add("Towar_Zestaw");
                reqTabs.add("Magazyn");
                reqTabs.add("Magazyn_Rep");
                reqTabs.add("stan_magazynowy");

                reqTabs.add("T_TO");
            }

                if( sp.do_dokumenty ==1 )
                {
                    reqTabs.add("Dokument_Naglowek");
                    reqTabs.add("Dokument_Pozycja");
                    reqTabs.add("Dokument_Pozycja_Opcja");
                    reqTabs.add("Zam_Nag_Braki");
                    reqTabs.add("Zam_Poz_Braki");
                  }

        for(String tn : allLocalTables)
         {
            if( reqTabs.contains(tn) )
                partialTables.add(tn);
         }

        return partialTables;
    }


    /**
     * Public so that Util_Net can call it by reflection for each streamed table. It passes on the
     * parser's return value.
     */
    public int ProcessDLDTabJson(JsonReader jsonReader, String _sTabName)
    {
        return jsonS.processDLDTabJson(_sTabName,jsonReader);
    }


    private int ProcessDLDTab(stringObj sObj_JSON, String _sTabName)
    {
        return jsonS.ProcessDLDTabString(_sTabName,sObj_JSON);
    }



    /**
     * Deletes local rows named by the server and returns how many went, or -1 if the JSON does not
     * parse or names another table; an empty buffer also gives -1. Each JSON row becomes one
     * equality filter over its keys that are real columns, leaving out asr_last_modified. For
     * example, {"id":5,"id_rep":3,"x":1}, where x is not a column, gives "id=? AND id_rep=?" with
     * arguments "5" and "3". A row with no matching keys deletes nothing.
     */
    private int ProcessDLDDELTab(String _sTabName, stringObj sObj_JSON)
    {
        int deletedRows = 0;
        String jsonString = sObj_JSON.get();
        SQLiteDatabase alfasDB = AlfaS.gi().DBObj.alfasDB;

        Set<String> validColumns = new HashSet<>();
        // The column names gathered here decide which JSON keys may enter the WHERE clause.
        Cursor cursor = alfasDB.rawQuery("PRAGMA table_info(" + _sTabName + ")", null);

        try
        {
            if (cursor.moveToFirst())
            {
                int nameIndex = cursor.getColumnIndex("name");
                do
                {
                    validColumns.add(cursor.getString(nameIndex));
                } while (cursor.moveToNext());
            }
        }
        finally
        {
            cursor.close();
        }

        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            String sTabName = jsonObject.getString("table");
            if (!sTabName.equals(_sTabName))
                return -1;

            JSONArray jsonArray = jsonObject.getJSONArray("rows");

            // All the deletions share one transaction. If parsing a row throws, the finally ends
            // the transaction without marking it successful, so earlier deletions in this call are
            // rolled back.
            alfasDB.beginTransaction();

            try
            {

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonRow = jsonArray.getJSONObject(i);
                    StringBuilder whereClauseBuilder = new StringBuilder();
                    List<String> whereArgs = new ArrayList<>();

                    Iterator<String> keys = jsonRow.keys();
                    while (keys.hasNext())
                    {
                        String key = keys.next();
                        if (!validColumns.contains(key))
                            continue;

                        if (key.equalsIgnoreCase("asr_last_modified"))
                            continue;

                        Object obj = jsonRow.get(key);

                        if (whereClauseBuilder.length() > 0)
                        {
                            whereClauseBuilder.append(" AND ");
                        }
                        whereClauseBuilder.append(key).append("=?");
                        whereArgs.add(obj.toString());
                    }

                    if (whereClauseBuilder.length() > 0)
                    {
                        int rowsDeleted = alfasDB.delete(sTabName, whereClauseBuilder.toString(), whereArgs.toArray(new String[0]));
                        deletedRows += rowsDeleted;
                    }
                }

                alfasDB.setTransactionSuccessful();
            }
            finally
            {
                alfasDB.endTransaction();
            }
        }
        catch (JSONException e)
        {
            return -1;
        }

        return deletedRows;
    }

    /**
     * Expects the table "confirm_upload". It collects the id of each row whose id_rep equals this
     * rep's id; optInt gives 0 for a missing field. Matching headers still at status 1 are then
     * set to 2. For example, rows {id:10,id_rep:3} and {id:11,id_rep:4} with idRep 3 give "id IN (
     * 10)". It returns -1 on a parse error or a wrong table name.
     */
    private int ProcessUploadConfirmation(String _sTabName, stringObj _sObj_JSON)
    {
        String jsonString = _sObj_JSON.get();
        SQLiteDatabase alfasDB = AlfaS.gi().DBObj.alfasDB;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String sTabNameFromDBCancel = jsonObject.getString("table");

            if ( !sTabNameFromDBCancel.equals(_sTabName) )                    // compare to expected tab name, if different error returned
                return -1;

            JSONArray jsonArray = jsonObject.getJSONArray("rows");           //extracting data array from JSON object

            StringBuilder rowsIdsSB = new StringBuilder();

            for (int i = 0; i < jsonArray.length(); i++)                      //reading data from JSON to extracting array of Ids
            {
                JSONObject rowObject = jsonArray.optJSONObject(i);            //and prepare IN modifier for status update
                if (rowObject != null)
                {
                    int repId = rowObject.optInt("id_rep");
                    if (repId == DBObj.idRep)
                    {
                        if (rowsIdsSB.length() > 0) {
                            rowsIdsSB.append(",");
                        }
                        rowsIdsSB.append(rowObject.optInt("id"));
                    }
                }
            }

            String sql = "UPDATE Dokument_Naglowek SET status = 2" +                        //all documents with status=1 and Id in extracted Ids
                         " WHERE id_rep = " + DBObj.sIdRep +                                //updated to status=2
                               " AND id IN ( " + rowsIdsSB.toString() + ")" +
                               " AND status = 1;";

            alfasDB.execSQL(sql);
        }
        catch (JSONException e)
        {
            return -1;
        }

        return 0;
    }

    class Fake_SyRe
    {
        int getSentByteCount()     { return 0;  }
        int getReceivedByteCount() { return 0; }
    }

    class Fake_SyPa
    {
        String host;
        String port;
    }

}
