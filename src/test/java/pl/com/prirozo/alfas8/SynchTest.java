package pl.com.prirozo.alfas8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Synchronization, multimedia download and licence screen against the stand-in server (stubs/server.py),
 *  which each test starts on free ports and stops after. */
@RunWith(RobolectricTestRunner.class)
public class SynchTest {

	AppRun.StandIn srv;

	@Before
	public void startServer() throws Exception {
		srv = new AppRun.StandIn();
		AppRun.device();
		AppRun.ini(1, 7, srv.login, srv.data);
		AlfaSActSynch.syncPhases = 0;	// the screen's choices as at a fresh start
		AlfaSActSynch.syncDldAll = AlfaSActSynch.syncDldMag = AlfaSActSynch.syncDldDok = true;
	}

	@After
	public void stopServer() throws Exception {
		srv.delete();
	}

	static long count(String sql) {
		return DatabaseUtils.longForQuery(AlfaS.DBObj.alfasDB, "SELECT count(*) FROM " + sql, null);
	}

	/** The client list's menu "Synchronizacja" (no unmarked documents: no question). */
	static AlfaSActSynch openSynch(Activity lkli) {
		shadowOf(lkli).clickMenuItem(R.id.menu_alfas_synchro);
		return (AlfaSActSynch) AppRun.next(lkli);
	}

	/** Types the passwords as the user does: tick "Zmień hasła synchronizacji" (the company field gets the focus),
	 *  type on the screen's keyboard, tap the rep field, type, untick (saves them). */
	static void passwords(AlfaSActSynch s, String comp, String rep) {
		AppRun.click(s, "Zmień hasła synchronizacji");
		type(s, comp);
		s.ind_pass.requestFocus();
		type(s, rep);
		AppRun.click(s, "Zmień hasła synchronizacji");
	}

	/** Taps the keys of the keyboard alfa_num_klaw: first backspace over what the focused field holds. */
	static void type(AlfaSActSynch s, String text) {
		AlfaSVKlawAlfaNum kb = s.findViewById(R.id.alfa_num_klaw);
		AppRun.idle();
		TextView f = (TextView) s.getWindow().getDecorView().findFocus();
		shadowOf(s).setCurrentFocus(f);		// Robolectric's getCurrentFocus tells only what is set here
		float w = kb.getWidth() / 10f, h = kb.getHeight() / 4f;
		for (int n = f.length(); n > 0; n--) AppRun.touch(kb, 9.5f * w, 3.5f * h, 0);
		for (char c : text.toCharArray())
			for (int r = 0, col; r < 4; r++)
				if ((col = kb.sLineScrNormal[r].indexOf(c)) >= 0) { AppRun.touch(kb, (col + 0.5f) * w, (r + 0.5f) * h, 0); break; }
	}

	/** Clicks "Synchronizuj", waits for the sync thread and its messages. */
	static void synch(AlfaSActSynch s) throws Exception {
		AppRun.click(s, "Synchronizuj");
		waitThread();
	}

	static void waitThread() throws Exception {
		Thread t = ((DBLib_Synch) AlfaS.DBObj._synch).SyncThread;
		t.join(60000);
		assertFalse(t.isAlive());
		AppRun.idle();
	}

	/** Taps the picture button with this description. */
	static void tap(Activity a, String desc) {
		ArrayList<View> v = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(v, desc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		v.get(0).performClick();
		AppRun.idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---- jobs

	@Test
	public void fullSyncFillsEmptyDatabase() throws Exception {
		Activity lkli = AppRun.start(AlfaSActLKli.class);
		assertEquals(0, count("Klient"));
		AlfaSActSynch s = openSynch(lkli);
		passwords(s, "firma1", "rep7");
		synch(s);
		assertEquals("Synchronizacja OK!", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		AppRun.result(lkli, s, 10);
		String d = AppRun.dump(lkli);
		assertTrue(d, d.contains("Sklep Pod Lipą") && d.contains("Kiosk Na Rogu"));
		assertEquals(5, count("Towar"));
	}

	@Test
	public void markedDocumentIsUploadedAndBecomesSent() throws Exception {
		AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Dokument_Naglowek(id, id_klienta, data_wystawienia, status, wartosc, typ_dokumentu, id_rep)"
				+ " VALUES(50, 101, ?, 0, 12.3, 'ZA', 7)", new Object[] { System.currentTimeMillis() });
		AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Dokument_Pozycja(id_dokumentu, id, id_towaru, ilosc, upust, wartosc, status, cena,"
				+ " stawka_VAT, id_rep, typ_upustu) VALUES(50, 1, 1, 1, 0, 12.3, 0, 12.3, 23, 7, 0)");
		Activity lkli = AppRun.start(AlfaSActLKli.class);
		tap(lkli, "Menu");			// this time from the operations menu
		Activity menu = AppRun.next(lkli);
		tap(menu, "Synchronizacja");
		AppRun.result(lkli, menu, 150);
		AlertDialog q = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(q).getMessage().toString().startsWith("Jest 1 dokumentów"));
		q.getButton(AlertDialog.BUTTON_POSITIVE).performClick();	// "Tak": marked for sending
		AppRun.idle();
		assertEquals(1, count("Dokument_Naglowek WHERE id = 50 AND status = 1"));
		AlfaSActSynch s = (AlfaSActSynch) AppRun.next(lkli);
		passwords(s, "firma1", "rep7");
		synch(s);
		assertEquals(1, count("Dokument_Naglowek WHERE id = 50 AND status = 2"));
		String held = get("http://localhost:" + srv.data + "/data/asrl/dld/as80_dld_tab/inc/1/7/Dokument_Pozycja");
		assertTrue(held, held.contains("\"id_dokumentu\": 50"));
	}

	@Test
	public void passwordsAreKeptBetweenRuns() throws Exception {
		AlfaSActSynch s = openSynch(AppRun.start(AlfaSActLKli.class));
		passwords(s, "firma1", "rep7");
		AppRun.click(s, "Anuluj");
		AppRun.ini(1, 7, srv.login, srv.data);	// the app starts again
		s = openSynch(AppRun.start(AlfaSActLKli.class));
		assertEquals("firma1", s.comp_pass.getText().toString());
		assertEquals("rep7", s.ind_pass.getText().toString());
	}

	@Test
	public void licenceDownloadIsRefused() throws Exception {
		Activity about = AppRun.start(AlfaSActAbout.class);
		AppRun.click(about, "Licencja");
		Activity lic = AppRun.next(about);
		assertEquals("Brak licencji!", text(lic, R.id.lic_status));
		byte[] ini = Files.readAllBytes(new File(Util_Glb_Konf.GetAlfaSIniFullName()).toPath());
		PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx).edit().putString("Serwis.LicUrl", "http://localhost:" + srv.files + "/lic8/").commit();
		AppRun.click(lic, "Pobierz pliki");
		assertEquals("B??d!", text(lic, R.id.status_alfas_ini));
		assertEquals("Brak licencji!", text(lic, R.id.lic_status));
		assertEquals(new String(ini), new String(Files.readAllBytes(new File(Util_Glb_Konf.GetAlfaSIniFullName()).toPath())));
		String log = new String(Files.readAllBytes(new File(srv.dir, "log.txt").toPath()));
		assertTrue(log, log.contains("GET /lic8/" + AlfaS.uGlb.devImei + ".ini") && log.contains("403"));
	}

	static String get(String url) throws Exception {
		try (Scanner sc = new Scanner(new URL(url).openStream(), "UTF-8")) { return sc.useDelimiter("\\A").next(); }
	}

	@Test
	public void wrongPasswordFailsLogin() throws Exception {
		AlfaSActSynch s = openSynch(AppRun.start(AlfaSActLKli.class));
		passwords(s, "firma1", "zle");
		synch(s);
		assertEquals("Błąd logowania do serwera 500.", text(s, R.id.t_synch_state_pob));
		assertEquals("Błąd synchronizacji! 500", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		assertEquals(0, count("Klient"));
	}

	/** Login line on plain HTTP, data line on HTTPS (to a port where nothing listens): the login goes over the
	 *  login line's own scheme and succeeds; the first data call then fails. */
	@Test
	public void loginUsesItsOwnLinesProtocol() throws Exception {
		int closed = AppRun.freePort();
		File ini = new File(Util_Glb_Konf.GetAlfaSIniFullName());
		String[] l = new String(Files.readAllBytes(ini.toPath()), "UTF-8").split("\n", -1);
		l[3] = "asrl_host=localhost;asrl_port=" + closed + ";asrl_prot=1";
		Files.write(ini.toPath(), String.join("\n", l).getBytes("UTF-8"));
		AppRun.restart();	// the app starts again with this ini
		AlfaSActSynch s = openSynch(AppRun.start(AlfaSActLKli.class));
		passwords(s, "firma1", "rep7");
		synch(s);
		assertEquals("Błąd synchronizacji! -1", ShadowToast.getTextOfLatestToast());
	}

	/** The reader the sync hands each downloaded table to: a JSON null is stored as NULL; a table whose text
	 *  breaks off keeps none of its rows and says so. */
	@Test
	public void downloadedNullStaysNullAndCutTableFails() throws Exception {
		DBLib_Synch sy = (DBLib_Synch) AlfaS.DBObj._synch;
		String row = "{\"id\": 1, \"id_reprezentanta\": 7, \"kod\": \"K1\", \"nazwa\": \"A\", \"miasto\": \"B\", \"uwagi\": null}";
		assertEquals(0, sy.ProcessDLDTabJson(new JsonReader(new StringReader("{\"table\": \"Klient\", \"rows\": [" + row + "]}")), "Klient"));
		assertEquals(1, count("Klient WHERE id = 1 AND uwagi IS NULL"));
		String cut = "{\"table\": \"Klient\", \"rows\": [" + row.replace("\"id\": 1", "\"id\": 2") + ", {\"id\": 3";
		assertEquals(-2, sy.ProcessDLDTabJson(new JsonReader(new StringReader(cut)), "Klient"));
		assertEquals(1, count("Klient"));
	}

	@Test
	public void cancelLeavesNextSyncWorking() throws Exception {
		Activity lkli = AppRun.start(AlfaSActLKli.class);
		AlfaSActSynch s = openSynch(lkli);
		passwords(s, "firma1", "rep7");
		AppRun.click(s, "Synchronizuj");
		AppRun.click(s, "Anuluj");	// while it logs in
		assertTrue(s.isFinishing());
		waitThread();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Błąd synchronizacji!"));
		synch(openSynch(lkli));
		assertEquals("Synchronizacja OK!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectionLightsShowHttpServerThenNone() throws Exception {
		AlfaSActSynch s = openSynch(AppRun.start(AlfaSActLKli.class));
		assertEquals("Serwer: brak odpowiedzi", text(s, R.id.t_image_http_is_s));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("Serwer: HTTP (bez szyfrowania)", text(s, R.id.t_image_http_is_s));
		srv.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("Serwer: brak odpowiedzi", text(s, R.id.t_image_http_is_s));
	}

	/** A screen recreated (turned) stops the old one's light checks; the new one's run. */
	@Test
	public void connectionLightsStopWithTheRecreatedScreen() {
		ActivityController<AlfaSActSynch> c = Robolectric.buildActivity(AlfaSActSynch.class).setup();
		AlfaSActSynch old = c.get();
		c.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("Serwer: brak odpowiedzi", text(old, R.id.t_image_http_is_s));
		assertEquals("Serwer: HTTP (bez szyfrowania)", text(c.get(), R.id.t_image_http_is_s));
	}

	/** With the key click on ("Klik"), each key of the screen's keyboard plays it on a player that is released once
	 *  it has played. */
	@Test
	public void keyClickPlayersAreReleased() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx).edit().putString("Klawiatura.Dzwiek", "2").commit();
		AlfaS.uGlb.LoadGlbVarFromPrefs();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
		ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, smp) -> players.add(smp));
		AlfaSActSynch s = openSynch(AppRun.start(AlfaSActLKli.class));
		AppRun.click(s, "Zmień hasła synchronizacji");
		type(s, "ab");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(players.isEmpty());
		for (ShadowMediaPlayer p : players)
			assertEquals(ShadowMediaPlayer.State.END, p.getState());
	}

	/** An alfas.ini that ends after its login line, given as host and port only like the defaults: the light finds the
	 *  server over HTTP (protocol 2: HTTPS, then HTTP), and the missing addresses keep their defaults. */
	@Test
	public void shortIniWithHostAndPortOnly() throws Exception {
		Files.write(new File(Util_Glb_Konf.GetAlfaSIniFullName()).toPath(), ("1\n7\nasrl_host=localhost;asrl_port=" + srv.login + "\n").getBytes());
		AppRun.restart();
		AlfaSActSynch s = openSynch(AppRun.start(AlfaSActLKli.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("Serwer: HTTP (bez szyfrowania)", text(s, R.id.t_image_http_is_s));
		assertEquals("asrl_host=localhost;asrl_port=5001",
				PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx).getString("AlfasIni.synch_address", null));
	}

	/** The sample data set with its MM address pointed at this run's file port; MM folder = the app's files folder. */
	void mmSetUp() {
		AppRun.sampleData();
		AlfaS.DBObj.alfasDB.execSQL("UPDATE PriroZo SET value = ? WHERE id = 101", new Object[] { "http://localhost:" + srv.files + "/mm/" });
		PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx).edit().putString("MM.Pliki.Miejsce", "4").commit();
	}

	static AlfaSActSynchMM openMM(Activity lkli) {
		shadowOf(lkli).clickMenuItem(R.id.menu_alfas_synchro_mm);
		return (AlfaSActSynchMM) AppRun.next(lkli);
	}

	/** Chooses the row of this file, clicks "Pobierz", waits until the screen tells the end. */
	static String download(AlfaSActSynchMM mm, String file) throws Exception {
		((View) AppRun.find(mm.getWindow().getDecorView(), file).getParent()).performClick();
		AppRun.click(mm, "Pobierz");
		String st = "";
		for (int n = 0; n < 200 && !(st.equals("Zakończono!") || st.contains("B??d") || st.contains("błąd")); n++) {
			Thread.sleep(50);
			AppRun.idle();
			st = text(mm, R.id.t_synch_state_pob);
		}
		return st;
	}

	@Test
	public void multimediaZipIsDownloadedUnpackedAndLeavesList() throws Exception {
		mmSetUp();
		Activity lkli = AppRun.start(AlfaSActLKli.class);
		AlfaSActSynchMM mm = openMM(lkli);
		assertEquals("Zakończono!", download(mm, "katalog2025.zip"));
		String d = AlfaS.uGlb.glb_MMDir;
		assertTrue(new File(d + "foto/t101.png").isFile() && new File(d + "opis/info.txt").isFile());
		mm.finish();
		assertFalse(AppRun.dump(openMM(lkli)).contains("katalog2025.zip"));
	}

	// ---- rules and error paths

	/** "Nie" to marking: only the document already marked is sent; another rep's marked one stays as it is. */
	@Test
	public void onlySentDocumentsAreConfirmed() throws Exception {
		for (int[] d : new int[][] { { 50, 1, 7 }, { 51, 0, 7 }, { 52, 1, 8 } })
			AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Dokument_Naglowek(id, id_klienta, data_wystawienia, status, id_rep) VALUES(?, 101, 0, ?, ?)",
					new Object[] { d[0], d[1], d[2] });
		Activity lkli = AppRun.start(AlfaSActLKli.class);
		shadowOf(lkli).clickMenuItem(R.id.menu_alfas_synchro);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();	// "Nie"
		AppRun.idle();
		AlfaSActSynch s = (AlfaSActSynch) AppRun.next(lkli);
		passwords(s, "firma1", "rep7");
		synch(s);
		assertEquals(1, count("Dokument_Naglowek WHERE id = 50 AND status = 2"));
		assertEquals(1, count("Dokument_Naglowek WHERE id = 51 AND status = 0"));
		assertEquals(1, count("Dokument_Naglowek WHERE id = 52 AND status = 1"));
		String held = get("http://localhost:" + srv.data + "/data/asrl/dld/as80_dld_tab/inc/1/7/Dokument_Naglowek");
		assertTrue(held, held.contains("\"id\": 50,") && !held.contains("\"id\": 51,"));
	}

	/** Only goods chosen: goods tables come with their delete list, clients not; a full sync then brings them. */
	@Test
	public void partialDownloadTakesChosenTablesAndDeleteLists() throws Exception {
		AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Towar(id, kod) VALUES(199, 'T199')");
		AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Klient(id, id_reprezentanta, kod, nazwa, miasto, region) VALUES(199, 7, 'K199', 'X', 'X', 1)");
		Activity lkli = AppRun.start(AlfaSActLKli.class);
		AlfaSActSynch s = openSynch(lkli);
		passwords(s, "firma1", "rep7");
		AppRun.click(s, "Pobierz wszystkie dane");
		AppRun.click(s, "Pobierz dokumenty");
		synch(s);
		assertEquals(0, count("Towar WHERE id = 199"));
		assertEquals(5, count("Towar"));
		assertEquals(1, count("Klient"));
		s = openSynch(lkli);
		AppRun.click(s, "Pobierz wszystkie dane");
		synch(s);
		assertEquals(4, count("Klient WHERE id_reprezentanta = 7 AND id <> 199"));
		assertEquals(0, count("Klient WHERE id = 199"));
	}

	/** A file that downloads but does not unpack, and one the server lacks: neither is recorded, both stay listed;
	 *  the download thread's error toast reaches the screen. */
	@Test
	public void failedDownloadOrUnzipIsNotRecorded() throws Exception {
		mmSetUp();
		Files.write(new File(srv.dir, "pub/mm/zly.zip").toPath(), "to nie jest zip".getBytes());
		AlfaS.DBObj.alfasDB.execSQL("INSERT INTO ASFile VALUES(32000, 2, 0, 'zly.zip', 'mmz', 15, 1), (32000, 3, 0, 'brak.zip', 'mmz', 9, 2)");
		Activity lkli = AppRun.start(AlfaSActLKli.class);
		AlfaSActSynchMM mm = openMM(lkli);
		assertTrue(download(mm, "zly.zip").startsWith("Plik pobrano, ale wystąpił błąd"));
		assertEquals("B??d przy pobieraniu pliku!", download(mm, "brak.zip"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("B??d, nie pobrano pliku!"));
		assertEquals(0, count("ASFile_DownloadLog"));
		mm.finish();
		String d = AppRun.dump(openMM(lkli));
		assertTrue(d, d.contains("zly.zip") && d.contains("brak.zip"));
	}
}
