/*
 * Serves as the single database entry point: it implements the area interfaces and forwards each
 * call to a helper built with this object, so helpers share its connections, prepared statement
 * and SQL utilities. Low-level helpers here prepare a statement into the shared _ps, run raw SQL,
 * read one value from the first row into a holder object, and commit or roll back. Results use one
 * convention: 0 for success, 100 when a query returns no row, and -1 or a driver error code on
 * failure. SetCurConn picks the connection only for the one-argument SQLPrep; the simple query,
 * exec, commit and rollback helpers use _conn unless given one. The constructor caches the company
 * and representative ids read from the file config.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

class DBLib implements
        DBLib_Iface_Global,
        DBLib_Iface_Synch,
        DBLib_Iface_Klient,
        DBLib_Iface_Towar,
        DBLib_Iface_Dokument,
        DBLib_Iface_Cennik,
        DBLib_Iface_Platnosci,
        DBLib_Iface_Kursy,
        DBLib_Iface_Wizyta,
        DBLib_Iface_MultiMedia,
        DBLib_Iface_Inne {

    protected static final int _debugLevel = 0;
    public boolean klientFiltrIsSet = false;

    /**
     * _conn is the default target of the simple query, exec, commit and rollback helpers; _conn1
     * is reachable through SetCurConn or by passing it to the overloads that take a connection.
     */
    Fake_Conn _conn, _conn1;
    /**
     * Connection used by SQLPrep(sql); it stays null until SetCurConn runs, so SetCurConn must be
     * called before the one-argument SQLPrep.
     */
    Fake_Conn _connX;
    /**
     * Holds the statement from the latest successful SQLPrep; each call replaces it, so callers
     * read it right after preparing.
     */
    Fake_PS _ps;
    /**
     * The single-value query methods declare a local _rs that shadows this field, so those methods
     * leave it untouched.
     */
    Fake_RS _rs;
    String _sql;

    /**
     * Field initializers run before the constructor body, so when each helper receives this,
     * idComp, idRep and their string forms still hold 0 and null; helpers see the configured ids
     * only if they read them at call time.
     */
    DBLib_Iface_Global _global = new DBLib_Global(this);
    DBLib_Iface_Synch _synch = new DBLib_Synch(this);
    DBLib_Iface_Klient _klient = new DBLib_Klient(this);
    DBLib_Iface_Towar _towar = new DBLib_Towar(this);
    DBLib_Iface_Magazyn _magazyn = new DBLib_Magazyn(this);
    DBLib_Iface_Dokument _dokument = new DBLib_Dokument(this);
    DBLib_Iface_Cennik _cennik = new DBLib_Cennik(this);
    DBLib_Iface_Platnosci _platnosci = new DBLib_Platnosci(this);
    DBLib_Iface_Kursy _kursy = new DBLib_Kursy(this);
    DBLib_Iface_Wizyta _wizyta = new DBLib_Wizyta(this);
    DBLib_Iface_MultiMedia _multimedia = new DBLib_MultiMedia(this);
    DBLib_Iface_Promocje _promo = new DBLib_Promocje(this);
    DBLib_Iface_Logistyka _logistyka = new DBLib_Logistyka(this);
    DBLib_Iface_Raporty _raporty = new DBLib_Raporty(this);
    DBLib_Iface_ASProj _asproj = new DBLib_ASProj(this);
    DBLib_Iface_Inne _inne = new DBLib_Inne(this);

    CRep curRep = new CRep();
    /**
     * Set once in the constructor from the file config; the string copies sIdComp and sIdRep hold
     * the same numbers as text, for example 12 becomes "12".
     */
    int idComp, idRep;
    String sIdComp, sIdRep;

    /**
     * en-US symbols give '.' as the decimal separator whatever the device locale, so numbers
     * formatted with them look the same on every phone.
     */
    DecimalFormatSymbols UL_dfs;

    /**
     * Value 1 selects _conn1; 0 and any other value fall to _conn, so SetCurConn(2) behaves like
     * SetCurConn(0).
     */
    public void SetCurConn(int conn) {
        switch (conn) {
            case 1:
                _connX = _conn1;
                break;
            case 0:
            default:
                _connX = _conn;
                break;
        }
    }

    /**
     * Prepares on whichever connection SetCurConn last chose and stores the result in _ps.
     */
    int SQLPrep(String sql) {
        return SQLPrep(sql, _connX);
    }

    /**
     * On success the statement goes into _ps and 0 is returned; on a driver exception two toasts
     * show the message with its code and then the SQL, and the driver error code is returned
     * instead of -1.
     */
    int SQLPrep(String sql, Fake_Conn _c) {
        try {
            _ps = _c.prepareStatement(sql);
            return 0;
        } catch (Fake_ULjException e) {
            int err = e.getErrorCode();
            Util.displayToast("B?\ufffdd 'Prepare Satement':\n" + e.getMessage() + Integer.toString(err));
            Util.displayToast("Oryginalny SQL:\n" + sql);
            return err;
        }
    }

    /**
     * Runs a statement that returns no rows directly on the connection's SQLiteDatabase; an
     * SQLException gives -1 with no toast and no call to SQLStdExceptionAction, so the caller
     * alone learns of the failure.
     */
    int SQLPrepExec(String sql, Fake_Conn _c) {
        try {
            _c.db.execSQL(sql);
            return 0;
        } catch (SQLException e) {
            return -1;
        }
    }

    /**
     * Always targets _conn, whatever SetCurConn selected.
     */
    public int SQLSimpleExec(String sql) {
        return SQLSimpleExec(sql, _conn);
    }

    // //////////////////////////////////////////////////////////////////////
    // proste zapytania - rozbudowac precyzyjna obsluge bledow
    public int SQLSimpleExec(String sql, Fake_Conn _c) {
        return SQLPrepExec(sql, _c);
    }

    /**
     * Reads the first column of the first row as an int; further rows are ignored. Returns -1
     * without touching the database when the holder is null, 0 when a row was read, 100 when none
     * was.
     */
    public int SQLSimpleQueryIntExec(String sql, intObj i) {
        if (i == null)
            return -1;
        try {
            Fake_PS ps = _conn.prepareStatement(sql);
            // The local _rs shadows the class field, so this result set is closed here and not
            // left in shared state.
            Fake_RS _rs = ps.executeQuery();
            if (_rs.next()) {
                i.set(_rs.getInt(1));
                _rs.close();
                ps.close();
                return 0;
            } else {
                // An empty result still writes 0 into the holder, so a caller that ignores the 100
                // code reads 0, as for a query whose row holds 0.
                i.set(0);
                _rs.close();
                ps.close();
                return 100;
            }
        } catch (Fake_ULjException e) {
            // Statement and result set are not closed on this path; the exception goes to the
            // current activity and -1 comes back.
            return SQLStdExceptionAction(e);
        }
    }

    /**
     * Same codes as the int variant, but with no row the holder keeps its previous value, and only
     * the statement is closed on either path.
     */
    public int SQLSimpleQueryDoubleExec(String sql, doubleObj d) {
        // zwraca wartosc double pierwszej kolumny;
        // do zaadaptowania dla double jedno w class w UL
        if (d == null)
            return -1;
        try {
            Fake_PS ps = _conn.prepareStatement(sql);
            Fake_RS _rs = ps.executeQuery();
            if (_rs.next()) {
                d.set(_rs.getDouble(1));
                ps.close();
                return 0;
            }
            ps.close();
            return 100;
        } catch (Fake_ULjException e) {
            return SQLStdExceptionAction(e);
        }
    }

    /**
     * Works like the double variant: the holder keeps its old value when no row comes back, and
     * only the statement is closed.
     */
    public int SQLSimpleQueryStringExec(String sql, stringObj s) {
        // zwraca wartosc string pierwszej kolumny;
        if (s == null)
            return -1;
        try {
            Fake_PS ps = _conn.prepareStatement(sql);
            Fake_RS _rs = ps.executeQuery();
            // A NULL column is passed on as whatever getString returns, so the holder can end up
            // null while the code is 0.
            if (_rs.next()) {
                s.set(_rs.getString(1));
                ps.close();
                return 0;
            }
            ps.close();
            return 100;
        } catch (Fake_ULjException e) {
            return SQLStdExceptionAction(e);
        }
    }

    /**
     * Commits on _conn; use the overload to commit on another connection.
     */
    public int SQLCommit() {
        return SQLCommit(_conn);
    }

    /**
     * Catches the Android SQLException here, unlike rollback, which catches the driver's own
     * exception type; both routes report through SQLStdExceptionAction and return -1.
     */
    public int SQLCommit(Fake_Conn _c) {
        try {
            _c.commit();
        } catch (SQLException e) {
            return SQLStdExceptionAction(e);
        }
        return 0;
    }

    /**
     * Rolls back on _conn only; a call to SetCurConn does not change the target.
     */
    public int SQLRollback() {
        return SQLRollback(_conn);
    }

    /**
     * Returns 0 after a successful rollback and -1 after a reported failure.
     */
    public int SQLRollback(Fake_Conn _c) {
        try {
            _c.rollback();
        } catch (Fake_ULjException e) {
            return SQLStdExceptionAction(e);
        }
        return 0;
    }

    // //////////////////////////////////////////////////////////////////////
    public static int SQLStdExceptionAction(Throwable e) {
        // Reports to the activity on top of the AlfaS activity stack; if that activity is not an
        // AlfaSAct nothing is shown, yet -1 is still returned, so callers can always forward this
        // value as their own error code.
        Activity curA = AlfaS.stosA.peek();
        if (curA instanceof AlfaSAct)
            ((AlfaSAct) curA).StdExceptionActionA(e);
        //zalogowac ostatnie polecenie SQL - musi byc wystawiane ze specjalnej listy
        return -1;
    }

    public static int SQLStdExceptionAction(SQLException e) {
        // The cast is required: without it overload resolution would pick this same SQLException
        // method and recurse without end.
        return SQLStdExceptionAction((Throwable) e);
    }

    /**
     * The Throwable cast sends AssertionError to the general handler in the same way, rather than
     * back to this overload.
     */
    public static int SQLStdExceptionAction(AssertionError e) {
        return SQLStdExceptionAction((Throwable) e);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// General
/////////////////////////////////////////////////////////////////////////////////////////

    DBLib(Context context) {
        // Reads both ids from the file config, not from the database, so they are known before
        // StartDB opens it.
        idComp = AlfaS.uGlb.uKonf.ReadFileConfigInt(Util_Glb_Konf.COMP_ID);
        sIdComp = Integer.toString(idComp);
        idRep = AlfaS.uGlb.uKonf.ReadFileConfigInt(Util_Glb_Konf.REP_ID);
        sIdRep = Integer.toString(idRep);

        // Kept for number formatting elsewhere; the Locale is fixed here and does not follow the
        // device setting.
        UL_dfs = new DecimalFormatSymbols(new Locale("en", "US"));
    }

    /**
     * Public handles to the SQLite database and its helper; nothing in this class assigns them.
     */
    public SQLiteDatabase alfasDB;
    public SQLiteOpenHelper alfasDBHelper;

    @Override
    public String getDBFileName() {
        return _global.getDBFileName();
    }

    @Override
    public String getDBPathName() {
        return _global.getDBPathName();
    }

    @Override
    public int StartDB(Context c) {
        // Opening, closing and deleting the database file are handled by the global helper; the
        // Context is passed through unchanged.
        return _global.StartDB(c);
    }

    @Override
    public int StopDB(Context c) {
        return _global.StopDB(c);
    }

    @Override
    public int DelDB(Context c) {
        return _global.DelDB(c);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Synchronizacja
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int Synchronize(syncParms sp) {
        // Both synchronisation entry points and the stop call go to the same synch helper, so any
        // state a running sync keeps lives there, not here.
        return _synch.Synchronize(sp);
    }

    @Override
    public int SynchDB(syncParms sp, TypSynch typS, AlfaSActSynch actSynch) {
        return _synch.SynchDB(sp, typS, actSynch);
    }

    @Override
    public int SynchDBStop(AlfaSActSynch _actSynch) {
        return _synch.SynchDBStop(_actSynch);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Global/konfiguracja
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int ReadDBConfigInt(String sec, String item, intObj res) {
        // The result comes back through the intObj holder; the returned int is the helper's status
        // code.
        return _global.ReadDBConfigInt(sec, item, res);
    }

    @Override
    public int GetRep(CRep cr) {
        return _global.GetRep(cr);
    }

    @Override
    public int Fun_Spec_Req(int idFunc, int par) {
        return _global.Fun_Spec_Req(idFunc, par);
    }

    @Override
    public int StoreAppVersion(String sver) {
        return _global.StoreAppVersion(sver);
    }

    @Override
    public int StartAsyncComputing(int typWywolania, CKlient ck) {
        return _global.StartAsyncComputing(typWywolania, ck);
    }

    @Override
    public boolean AsyncComputingFinished() {
        return _global.AsyncComputingFinished();
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Klient
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void SetSzukajLKlientow(String skodGen, String snazwaAEOrInp, String smNazwa, String sulAEOrInp, String skodPoleca, String snip, boolean addProc) {
        // smNazwa and sulAEOrInp are swapped here because DBLib_Klient's setter takes the street
        // third; its getter gives the city third, so the getter below passes them in order.
        _klient.SetSzukajLKlientow(skodGen, snazwaAEOrInp, sulAEOrInp, smNazwa, skodPoleca, snip, addProc);
    }

    @Override
    public void GetSzukajLKlientow(stringObj skodGen, stringObj snazwaAEOrInp, stringObj smNazwa, stringObj sulAEOrInp, stringObj skodPoleca, stringObj snip, boolObj addProc) {
        _klient.GetSzukajLKlientow(skodGen, snazwaAEOrInp, smNazwa, sulAEOrInp, skodPoleca, snip, addProc);
    }

    @Override
    public int OpenLKlient(CKlient buf, int szukNormalni, int trybSzukaniaKlientow) {
        // The open, next and close calls all go to the one klient helper, which keeps any list
        // position; the search mode argument is forwarded on each call and this class stores none
        // of it.
        return _klient.OpenLKlient(buf, szukNormalni, trybSzukaniaKlientow);
    }

    @Override
    public int GetNextLKlient(CKlient buf, int trybSzukaniaKlientow) {
        return _klient.GetNextLKlient(buf, trybSzukaniaKlientow);
    }

    @Override
    public int CloseLKlient(int trybSzukaniaKlientow) {
        return _klient.CloseLKlient(trybSzukaniaKlientow);
    }

    @Override
    public int GetKlient(CKlient buf) {
        return _klient.GetKlient(buf);
    }

    @Override
    public int OpenLKontakt(COsobaKontaktowa ok) {
        return _klient.OpenLKontakt(ok);
    }

    @Override
    public int GetNextLKontakt(COsobaKontaktowa ok) {
        return _klient.GetNextLKontakt(ok);
    }

    @Override
    public int GetKlientGeoLiczby(intObj liczbaKlientow, intObj liczbaGeo) {
        // Both counts come back through the intObj holders; the area variant forwards the four
        // coordinates in the same order it receives them.
        return _klient.GetKlientGeoLiczby(liczbaKlientow, liczbaGeo);
    }

    @Override
    public int GetKlientGeoLiczbyObszar(double wsp_geo_ln, double wsp_geo_lg, double wsp_geo_rn, double wsp_geo_rg, intObj liczbaKlientow, intObj liczbaGeo) {
        return _klient.GetKlientGeoLiczbyObszar(wsp_geo_ln, wsp_geo_lg, wsp_geo_rn, wsp_geo_rg, liczbaKlientow, liczbaGeo);
    }

    @Override
    public int OpenLKlientGeo(double wsp_geo_ln, double wsp_geo_lg, double wsp_geo_rn, double wsp_geo_rg, int porcja) {
        // The porcja value is forwarded to the helper; later calls to GetNextNKlientGeo add
        // results to the caller's ArrayList, not to a list kept here.
        return _klient.OpenLKlientGeo(wsp_geo_ln, wsp_geo_lg, wsp_geo_rn, wsp_geo_rg, porcja);
    }

    @Override
    public int GetNextNKlientGeo(ArrayList<CKlientGeo> lista) {
        return _klient.GetNextNKlientGeo(lista);
    }

    @Override
    public int CloseLKlientGeo() {
        return _klient.CloseLKlientGeo();
    }

/////////////////////////////////////////////////////////////////////////////////////////
    // Towary
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int OpenLTowar(CTowar buf, int use_id_kand, int use_id_kat, boolean zeropoz, boolean useStatus, short status, boolean show_normalne, int id_mag, int id_grp, int sortMode) {
        // All ten filter and sort arguments are forwarded in order; sortMode is passed again to
        // GetNextLTowar and CloseLTowar, and this class keeps no copy.
        return _towar.OpenLTowar(buf, use_id_kand, use_id_kat, zeropoz, useStatus, status, show_normalne, id_mag, id_grp, sortMode);
    }

    @Override
    public int GetNextLTowar(CTowar buf, int sortMode) {
        return _towar.GetNextLTowar(buf, sortMode);
    }

    @Override
    public int CloseLTowar(int sortMode) {
        return _towar.CloseLTowar(sortMode);
    }

    @Override
    public int GetTowar(CTowar buf) {
        return _towar.GetTowar(buf);
    }

    @Override
    public boolean GetTowMMsciezka(int idTow, stringObj sciezka) {
        return _towar.GetTowMMsciezka(idTow, sciezka);
    }

    @Override
    public int OpenLKategoria(CKategoria buf) {
        return _towar.OpenLKategoria(buf);
    }

    @Override
    public int GetNextLKategoria(CKategoria buf) {
        return _towar.GetNextLKategoria(buf);
    }

    @Override
    public int CloseLKategoria() {
        return _towar.CloseLKategoria();
    }

    @Override
    public int GetKategoria(CKategoria buf) {
        return _towar.GetKategoria(buf);
    }

    @Override
    public int GetKategoriaByName(CKategoria buf) {
        return _towar.GetKategoriaByName(buf);
    }

    @Override
    public int OpenLGrupaTow(CGrupaTow gt) {
        return _towar.OpenLGrupaTow(gt);
    }

    @Override
    public int NextLGrupaTow(CGrupaTow gt) {
        return _towar.NextLGrupaTow(gt);
    }

    @Override
    public int CloseLGrupaTow() {
        return _towar.CloseLGrupaTow();
    }

    @Override
    public int GetGrupaTow(CGrupaTow cg) {
        return _towar.GetGrupaTow(cg);
    }

    @Override
    public int FillJednMiarTab(int idTow, ArrayList<CJednMiary> JMTab) {
        // Fills the caller's list for one product id; the list object is owned by the caller.
        return _towar.FillJednMiarTab(idTow, JMTab);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Magazyn
/////////////////////////////////////////////////////////////////////////////////////////

    public int ModifyTowarIlosc(int skad, String typ_dok, int id_tow, double ilosc, boolean commit) {
        // Unlike the sections above, these methods carry no @Override and DBLib_Iface_Magazyn is
        // not among the interfaces this class implements.
        return _magazyn.ModifyTowarIlosc(skad, typ_dok, id_tow, ilosc, commit);
    }

    /**
     * The adapter is typed as Object here, so what it must be is decided inside the warehouse
     * helper; the count comes back through the holder.
     */
    public int FillMagazynAdapter(Object ad, intObj count) {
        return _magazyn.FillMagazynAdapter(ad, count);
    }

    public int GetMagazyn(CMagazyn cm) {
        return _magazyn.GetMagazyn(cm);
    }

    public boolean ExistAnyMag() {
        return _magazyn.ExistAnyMag();
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Dokumenty
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int OpenLDokument(int ID_Klient, Date datOd, Date datDo, int idTow, String sTypDok, int curRep) {
        // The filter values, including the representative id curRep, are forwarded unchanged; this
        // parameter shadows the curRep field, which is not used here.
        return _dokument.OpenLDokument(ID_Klient, datOd, datDo, idTow, sTypDok, curRep);
    }

    @Override
    public int NextLDokument(CDokument buf) {
        return _dokument.NextLDokument(buf);
    }

    @Override
    public int GetNextOrderNum(String sTypDok, intObj liczba) {
        return _dokument.GetNextOrderNum(sTypDok, liczba);
    }

    @Override
    public int GetDokument(CDokument buf) {
        return _dokument.GetDokument(buf);
    }

    @Override
    public int SetDokument(CDokument buf) {
        // Each SetDokument overload goes to the matching helper overload; this class supplies no
        // default for usePZ.
        return _dokument.SetDokument(buf);
    }

    @Override
    public int SetDokument(CDokument buf, boolean usePZ) {
        // Same document write as the overload above, with the usePZ flag passed on.
        return _dokument.SetDokument(buf, usePZ);
    }

    @Override
    public int GetPozycja(CPozycja buf) {
        return _dokument.GetPozycja(buf);
    }

    @Override
    public int SetPozycja(CPozycja buf) {
        return _dokument.SetPozycja(buf);
    }

    @Override
    public int SetPozycja(CPozycja buf, boolean usePZ) {
        return _dokument.SetPozycja(buf, usePZ);
    }

    @Override
    public int SetPozycjaUwagi(int idDok, int numPoz, String newUwagi) {
        return _dokument.SetPozycjaUwagi(idDok, numPoz, newUwagi);
    }

    @Override
    public int OpenLPozycja(CPozycja buf) {
        return _dokument.OpenLPozycja(buf);
    }

    @Override
    public int OpenLPozycja(CPozycja buf, int tPoz) {
        // Each tPoz overload of open, next and close forwards to the helper's tPoz overload, and
        // the plain forms to the plain ones; nothing here maps one to the other.
        return _dokument.OpenLPozycja(buf, tPoz);
    }

    @Override
    public int NextLPozycja(CPozycja buf) {
        return _dokument.NextLPozycja(buf);
    }

    @Override
    public int NextLPozycja(CPozycja buf, int tPoz) {
        return _dokument.NextLPozycja(buf, tPoz);
    }

    @Override
    public int CloseLPozycja() {
        return _dokument.CloseLPozycja();
    }

    @Override
    public int CloseLPozycja(int tPoz) {
        return _dokument.CloseLPozycja(tPoz);
    }

    @Override
    public int OpenLPoz2CenaOstCenaSprz(int idKli, int idTow, int idDok) {
        // The last-price values come back through five holder objects filled by the helper on each
        // GetNextLPoz2CenaOstCenaSprz call.
        return _dokument.OpenLPoz2CenaOstCenaSprz(idKli, idTow, idDok);
    }

    @Override
    public int GetNextLPoz2CenaOstCenaSprz(doubleObj d_CenaOstCenaSprz, doubleObj d_UpustOstCenaSprz, dateObj d_DataOst, stringObj s_WOstAlfaSName, intObj idDok) {
        return _dokument.GetNextLPoz2CenaOstCenaSprz(d_CenaOstCenaSprz, d_UpustOstCenaSprz, d_DataOst, s_WOstAlfaSName, idDok);
    }

    @Override
    public int CloseLPoz2CenaOstCenaSprz() {
        return _dokument.CloseLPoz2CenaOstCenaSprz();
    }

    @Override
    public int Resend_Doc(int idDok) {
        return _dokument.Resend_Doc(idDok);
    }

    @Override
    public ArrayList<Integer> getIdsOfNewDoks() {
        // Returns the list built by the document helper as is.
        return _dokument.getIdsOfNewDoks();
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Platnosci
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int OpenLPlatnosci(int idKli, boolean fBok, boolean fszukPrzezs, boolean fpopTerminu, boolean pokSald0) {
        return _platnosci.OpenLPlatnosci(idKli, fBok, fszukPrzezs, fpopTerminu, pokSald0);
    }

    @Override
    public int OpenLPlatnosci(int idKli, boolean fBok, boolean fszukPrzezs, boolean fpopTerminu, boolean pokSald0, boolean l_fpor_data, Date l_data_od_s, Date l_data_do_s) {
        // The longer overload adds a date filter flag and its range; the five-argument form
        // forwards to the helper's five-argument form, not to this one.
        return _platnosci.OpenLPlatnosci(idKli, fBok, fszukPrzezs, fpopTerminu, pokSald0, l_fpor_data, l_data_od_s, l_data_do_s);
    }

    @Override
    public int NextLPlatnosc(CPlatnosc buf) {
        return _platnosci.NextLPlatnosc(buf);
    }

    @Override
    public int CloseLPlatnosc() {
        return _platnosci.CloseLPlatnosc();
    }

    @Override
    public int GetPlatnosc(CPlatnosc buf) {
        return _platnosci.GetPlatnosc(buf);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Wizyty
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int OpenLWizyta(int ID_Klient, CWizyta buf) {
        return _wizyta.OpenLWizyta(ID_Klient, buf);
    }

    @Override
    public int NextLWizyta(CWizyta buf) {
        return _wizyta.NextLWizyta(buf);
    }

    @Override
    public int SetWizyta(CWizyta buf) {
        return _wizyta.SetWizyta(buf);
    }

    @Override
    public int CloseLWizyta() {
        return _wizyta.CloseLWizyta();
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Cennik
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int GetTowarCena(CTowar ct, int id_mag, CKlient ck, AS_Dok dok, AS_Cennik_Settings ascs) {
        // Price lookup is forwarded whole to the pricelist helper; results are written into the
        // passed objects or holders by the helper.
        return _cennik.GetTowarCena(ct, id_mag, ck, dok, ascs);
    }

    @Override
    public int GetUpustInd(CKlient ck, CTowar ct, doubleObj upust_na_poz) {
        return _cennik.GetUpustInd(ck, ct, upust_na_poz);
    }

    @Override
    public int GetElseCenaGazetka(CKlient ck, CTowar ct, doubleObj cena_z_gazetki) {
        return _cennik.GetElseCenaGazetka(ck, ct, cena_z_gazetki);
    }

    @Override
    public int GetElseCenaPromocyjna(CKlient ck, CTowar ct, doubleObj cena_prom) {
        return _cennik.GetElseCenaPromocyjna(ck, ct, cena_prom);
    }

    @Override
    public int createGazKlientTids(HashSet<Integer> set, int mode, int ID_Klient) {
        return _cennik.createGazKlientTids(set, mode, ID_Klient);
    }

    @Override
    public int createGazKlientTids(HashSet<Integer> set, int mode, int ID_Klient, Fake_Conn _c) {
        // This overload lets the caller give the connection explicitly; the one without it leaves
        // that choice to the helper.
        return _cennik.createGazKlientTids(set, mode, ID_Klient, _c);
    }

    @Override
    public int createGazTids(HashSet<Integer> set, int mode, int idKategoria) {
        return _cennik.createGazTids(set, mode, idKategoria);
    }

    @Override
    public int ElseGazetkaPrep(CKlient ck, Fake_Conn _c) {
        // Takes its connection from the caller, like the createGazKlientTids overload above.
        return _cennik.ElseGazetkaPrep(ck, _c);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Kursy
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int GetDomKursId(int dzien, int typAdresu) {
        return _kursy.GetDomKursId(dzien, typAdresu);
    }

    @Override
    public int OpenLKurs(int sort) {
        return _kursy.OpenLKurs(sort);
    }

    @Override
    public int GetNextLKurs(CKurs ck) {
        return _kursy.GetNextLKurs(ck);
    }

    @Override
    public int CloseLKurs(CKurs ck) {
        return _kursy.CloseLKurs(ck);
    }

    @Override
    public int GetKurs(CKurs ck) {
        return _kursy.GetKurs(ck);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Inne
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int OpenUstMobNagList(int idRep) {
        // Settings lists are read by the inne helper; the representative id is a parameter here,
        // not the idRep field.
        return _inne.OpenUstMobNagList(idRep);
    }

    @Override
    public int GetNextLUstMobNag(CPrefNag cpn) {
        return _inne.GetNextLUstMobNag(cpn);
    }

    @Override
    public int CloseLUstMobNag() {
        return _inne.CloseLUstMobNag();
    }

    @Override
    public int GetUstMob(int idRep, int id_PrefNag, Vector<CPrefKluczWart> vecGet) {
        return _inne.GetUstMob(idRep, id_PrefNag, vecGet);
    }

    @Override
    public int SaveMyUstMob(Vector<CPrefKluczWart> vecSet, intObj affectedClients) {
        return _inne.SaveMyUstMob(vecSet, affectedClients);
    }

    @Override
    public String sqlToJson(SQLiteDatabase db, String sql) {
        // Runs against the SQLiteDatabase the caller passes, not against _conn or alfasDB.
        return _inne.sqlToJson(db, sql);
    }

    @Override
    public int setLocalDictVal(String key, String val) {
        // Key and value strings go through unchanged; the status code comes from the helper.
        return _inne.setLocalDictVal(key, val);
    }

    @Override
    public String getLocalDictVal(String key) {
        return _inne.getLocalDictVal(key);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// MultiMedia
/////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int FileDownloadListOpen() {
        // File info comes back through the stringObj and intObj holders filled by the multimedia
        // helper.
        return _multimedia.FileDownloadListOpen();
    }

    @Override
    public int FileDownloadListGetNext(intObj idFile, stringObj sciezka, intObj dlugoscPliku) {
        return _multimedia.FileDownloadListGetNext(idFile, sciezka, dlugoscPliku);
    }

    @Override
    public int ASFileInfoGet(int idFile, stringObj sciezka, intObj dlugosc) {
        return _multimedia.ASFileInfoGet(idFile, sciezka, dlugosc);
    }

    @Override
    public String GetMMAdres(int wariant) {
        return _multimedia.GetMMAdres(wariant);
    }

    @Override
    public int ASFileDownloadLogSet(int idPliku) {
        return _multimedia.ASFileDownloadLogSet(idPliku);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Promocje
/////////////////////////////////////////////////////////////////////////////////////////

    public int GetPromo(CPromocja buf) {
        // Like the warehouse section, these promotion methods have no @Override and their helper
        // interface is not among those implemented.
        return _promo.GetPromo(buf);
    }

    public int OpenLPromo(int trybSortu) {
        return _promo.OpenLPromo(trybSortu);
    }

    public int GetNextLPromo(CPromocja cp) {
        return _promo.GetNextLPromo(cp);
    }

    public int CloseLPromo(CPromocja cp) {
        return _promo.CloseLPromo(cp);
    }

    public int CheckIfGratExist(CPozycja p) {
        return _promo.CheckIfGratExist(p);
    }

    /**
     * The caller's TreeSet is filled by the helper, so its ordering comes from how CPromocja
     * elements compare.
     */
    public int dbBuildJareksPromoListForTowar(int towar_id, TreeSet<CPromocja> ts_promocje) {
        return _promo.dbBuildJareksPromoListForTowar(towar_id, ts_promocje);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Logistyka
/////////////////////////////////////////////////////////////////////////////////////////

    public int GetSamochod(CSamochod buf) {
        // Vehicle and logistics lookups go to the logistics helper; weight and unit totals are
        // returned through the holders.
        return _logistyka.GetSamochod(buf);
    }

    public int GetSamochodByNrRej(CSamochod buf) {
        return _logistyka.GetSamochodByNrRej(buf);
    }

    public int GetZamLogisticData(int idZam, doubleObj sumaWagi, intObj sumaJm1, intObj sumaJm2, intObj sumaJm3) {
        return _logistyka.GetZamLogisticData(idZam, sumaWagi, sumaJm1, sumaJm2, sumaJm3);
    }

    public int GetKursData(int idKurs, Date dostawa, doubleObj sumaWagi, intObj sumaJm1, intObj sumaJm2, intObj sumaJm3) {
        return _logistyka.GetKursData(idKurs, dostawa, sumaWagi, sumaJm1, sumaJm2, sumaJm3);
    }

    /**
     * Adds the tylkoNiewyslane flag; the six-argument form above calls the helper's six-argument
     * form directly and does not route through this one.
     */
    public int GetKursData(int idKurs, Date dostawa, doubleObj sumaWagi, intObj sumaJm1, intObj sumaJm2, intObj sumaJm3, boolean tylkoNiewyslane) {
        return _logistyka.GetKursData(idKurs, dostawa, sumaWagi, sumaJm1, sumaJm2, sumaJm3, tylkoNiewyslane);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// Raporty
/////////////////////////////////////////////////////////////////////////////////////////

    public int OpenLRapSprzedazAllGBK(Date relDataOd, Date relDataDo) {
        // The report rows are then read with NextLRapSprzedazAllGBK, which fills the group name
        // and value holders.
        return _raporty.OpenLRapSprzedazAllGBK(relDataOd, relDataDo);
    }

    public int NextLRapSprzedazAllGBK(stringObj grp, doubleObj war) {
        return _raporty.NextLRapSprzedazAllGBK(grp, war);
    }

/////////////////////////////////////////////////////////////////////////////////////////
// ASProj
/////////////////////////////////////////////////////////////////////////////////////////

    public int BuildASProjList() {
        // BuildASProjList and GetASProjData both delegate to the same helper, so any list
        // BuildASProjList prepares is kept there.
        return _asproj.BuildASProjList();
    }

    /**
     * The returned String comes straight from the helper; the Vector argument is passed as is.
     */
    public String GetASProjData(int idKat, int nt, Vector<Integer> vintPrzed) {
        return _asproj.GetASProjData(idKat, nt, vintPrzed);
    }

/////////////////////////////////////////////////////////////////////////////////////////

    private void executeDDL(String sql) {
    }

}
