/*
 * Robolectric tests that drive settings, saved interface settings, AS projects, admin tools,
 * upgrade, the test screen, the background service and the crash handler through the screens a
 * user would touch. Most tests follow the same path: startScreen confirms the about screen, oper
 * goes through the operations menu, and pick taps a chooser row and collects the screen it opens.
 * The tests share static app state (AlfaS.DBObj, AlfaS.ASS_Task) and the default
 * SharedPreferences, and the srv field. Tests that need the network call startSrv before start-up,
 * and the two @After methods cancel the service timer and delete the server's files.
 */
package pl.com.prirozo.alfas8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Settings, saved UI settings, AS projects, admin tools, upgrade, test screen, background service, crash handler. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAdminTest {

	// ---- the way a user goes: start screen, operations menu, choosers

	static Activity startScreen() {
		// The main menu opens the about screen on launch, so that screen has to be confirmed and
		// its result handed back under code 10 before the menu's buttons lead anywhere.
		Activity main = AppRun.launch();
		Activity about = AppRun.next(main);
		AppRun.click(about, "OK");
		AppRun.result(main, about, 10);
		return main;
	}

	/** Operations menu: group tab (or null), then the image button; returns the screen that opens. */
	static Activity oper(Activity main, String group, int buttonId) {
		// With a null group, no group tab is clicked and the menu shows its default group. In
		// MenuAndClientsTest the buttons of other groups are shown only after their tab is clicked
		// (7 versus 4 buttons).
		AppRun.click(main, "Operacje");
		Activity m = AppRun.next(main);
		if (group != null) AppRun.click(m, group);
		m.findViewById(buttonId).performClick();
		// The operations menu finishes itself once a button is pressed, and the screen it asks for
		// is started from main. The result must therefore reach main before AppRun.next can return
		// the new screen.
		AppRun.result(main, m, 80);
		return AppRun.next(main);
	}

	static void tap(View row) {
		AppRun.touch(row, 5, 5, 0);
		// The 500 ms idle is longer than the platform's double-tap timeout, so the tap is
		// confirmed as a single tap and the row is selected before the caller presses OK.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Taps the chooser's row with this label and OK; returns what the parent opens. */
	static Activity pick(Activity parent, Activity ch, String label) {
		// AppRun.find returns the label's own view, and its parent is the row that takes the
		// touch.
		tap((View) AppRun.find(ch.getWindow().getDecorView(), label).getParent());
		AppRun.click(ch, "OK");
		AppRun.result(parent, ch, 0);
		return AppRun.next(parent);
	}

	static Activity settings(Activity main, String row) {
		// The settings chooser sits in the menu's default group, so no group tab is clicked.
		return pick(main, oper(main, null, R.id.menu_an10emul_alfas_ustawienia), row);
	}

	/** What a preference's dialog does on OK. */
	@SuppressWarnings("deprecation")
	static void set(Activity prefs, String key, String v) {
		// The value is written straight into the preference with no dialog shown. A key that is
		// not a ListPreference is cast to EditTextPreference, so any other preference type fails
		// with ClassCastException, and an unknown key fails with NullPointerException.
		Preference p = ((PreferenceActivity) prefs).findPreference(key);
		if (p instanceof ListPreference) ((ListPreference) p).setValue(v);
		else ((EditTextPreference) p).setText(v);
	}

	/**
	 * The message is read before any button is clicked. Each of the three buttons whose text
	 * matches is clicked, so a label that matches none leaves the dialog open. The idle then runs
	 * whatever the click posted to the main thread.
	 */
	static String dialog(String button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String msg = shadowOf(d).getMessage().toString();
		for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
			if (d.getButton(b) != null && d.getButton(b).getText().toString().equals(button)) d.getButton(b).performClick();
		AppRun.idle();
		return msg;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The query must return at least one row, because moveToFirst's result is not checked. A
	 * count(*) query always returns one row.
	 */
	static int count(String sql) {
		android.database.Cursor c = AlfaS.DBObj.alfasDB.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** Lets worker and timer threads finish, running what they post to the main thread. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// The loop makes at most 200 rounds of 50 ms plus idling, about 10 s. Each round runs what
		// worker threads have posted, so text views set from those threads can change between
		// checks. A condition still false at the end fails the test.
		for (int n = 0; n < 200 && !cond.getAsBoolean(); n++) {
			Thread.sleep(50);
			AppRun.idle();
		}
		assertTrue(cond.getAsBoolean());
	}

	/** The background service, as Android would run it for the start-up's startService. */
	static ServiceController<AlfaSService> service() {
		// create() and then startCommand with flags 0 and start id 1 is the lifecycle that a
		// startService call from start-up would give the service.
		return Robolectric.buildService(AlfaSService.class).create().startCommand(0, 1);
	}

	/** The service's timer runs until the service is destroyed, which most tests don't do: stopped, so no later test
	 *  gets its toasts. */
	@After
	public void stopServiceTimer() {
		// AlfaS.ASS_Task is null in tests that never start the service, and the null check skips
		// those.
		if (AlfaS.ASS_Task != null) AlfaS.ASS_Task.ASSTimer.cancel();
	}

	// ---- the stand-in server (stubs/server.py) on free ports

	AppRun.StandIn srv;
	/**
	 * files is the base address of the server's file port, ending in a slash. Tests join paths to
	 * it and compare it with the address of the opened upgrade page.
	 */
	String files;

	void startSrv() throws Exception {
		srv = new AppRun.StandIn();
		files = "http://localhost:" + srv.files + "/";
		// commit writes the preferences synchronously. startSrv runs before AppRun.ini in the
		// tests that use it, because start-up registers the crash handler with the upload address
		// it reads here.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("Serwis.UploadUrl", files + "upload/").putString("Serwis.UpgradeUrl", files + "ebf2/ebf80/").commit();
	}

	@After
	public void stopSrv() throws Exception {
		// srv is null in tests that never call startSrv.
		if (srv != null) srv.delete();
	}

	// ---- 1. settings

	@Test
	public void settingsScreensAndAChangedRowHeight() {
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		Activity main = startScreen();
		// The settings chooser must list all seven rows checked below.
		String s = AppRun.dump(oper(main, null, R.id.menu_an10emul_alfas_ustawienia));
		for (String r : new String[] { "AlfaS.ini", "Dodatki", "Ustawienia Interfejsu", "Ustawienia Multimediów", "Numeracja Dokumentów", "Projekty AlfaSprzedaż", "Inne" })
			assertTrue(r, s.contains(r));
		Activity ini = settings(main, "AlfaS.ini");
		assertEquals("7", ((EditTextPreference) ((PreferenceActivity) ini).findPreference("AlfasIni.rep_id")).getText());
		for (String r : new String[] { "Dodatki", "Ustawienia Multimediów", "Numeracja Dokumentów", "Inne" })
			assertTrue(settings(main, r) instanceof AlfaSPrefs);
		// the six interface screens, each an AlfaSPrefs on its own xml (its title ends the screen)
		Activity ltow = null, inne = null;
		for (String r : new String[] { "Lista Towarów", "Lista Pozycji Dokumentu", "Klawiatury", "Pozostałe", "Filtry Listy Towarów", "Wygląd" }) {
			Activity ui = settings(main, "Ustawienia Interfejsu");
			// The chooser is opened again for each screen, because pick finishes it. Every time,
			// the rows must end with Filtry Listy Towarów, Wygląd and [Zapisane ustawienia].
			assertTrue(AppRun.dump(ui).contains("Filtry Listy Towarów\n  Wygląd\n  [Zapisane ustawienia]"));
			Activity p = pick(main, ui, r);
			assertTrue(p instanceof AlfaSPrefs && AppRun.dump(p).endsWith("  " + r + "\n"));
			// Both screens stay open after the loop, so set can write to them later. ltow is the
			// first screen (Lista Towarów) and inne is Pozostałe.
			if (ltow == null) ltow = p;
			if (r.equals("Pozostałe")) inne = p;
		}
		set(ltow, "Towar.Lista.WysokoscMM", "15");
		// the goods list (Dane / Magazyn) draws its rows 15 mm high
		Activity mag = oper(main, "Dane", R.id.menu_an10emul_alfas_magazyn);
		View row = ((ListView) mag.findViewById(R.id.as_list)).getChildAt(0);
		// Util_Scr.mm2px returns a fractional pixel count. The cast truncates it, so the expected
		// height is the whole number of pixels.
		assertEquals((int) Util_Scr.mm2px(15), row.getLayoutParams().height);
		// the course report (Dostawy) follows "Raport kursów" of "Pozostałe"
		set(inne, "KursyRap.Lista.WysokoscMM", "20");
		Activity kursy = oper(main, null, R.id.menu_an10emul_alfas_dostawy);
		// Raport builds the course rows for the date range shown on the screen, so a row exists to
		// measure.
		AppRun.click(kursy, "Raport");
		row = ((ViewGroup) kursy.findViewById(R.id.kursy_rap)).getChildAt(0);
		assertEquals((int) Util_Scr.mm2px(20), row.getLayoutParams().height);
	}

	/** Numbering offset, remark setting and AS projects, as a new document reads them. */
	@Test
	public void newDocumentUsesNumberingRemarkAndProjects() {
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		// The PriroZo row with id 60 holds the central office version. 8.0.010 is newer than the
		// 7.0.074 named in asProjectsListed, so projects are read, and onCreate reloads that
		// version.
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO PriroZo(id, value) VALUES(60, '8.0.010')");
		// Each project's last column is a semicolon-separated string. With the 3 units added below
		// at 1.80 each, the first project sums 5.40 and the second 0.00, which is the expected
		// closing remark.
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO AS_Proj VALUES(7, 1, 'Napoje', '100;Napoje;1'), (7, 2, 'Inne', '100;Słodycze i chemia;2,3')");
		AlfaS.gi().onCreate();		// the central office's version is read at start
		Activity main = startScreen();
		set(settings(main, "Numeracja Dokumentów"), "NumeracjaOffsety.ZA", "100");
		set(settings(main, "Inne"), "InneUstawienia.seven", "1");

		AlfaSActLKli lk = AppRun.start(AlfaSActLKli.class);
		// curId0 is set directly, which selects client 101 without a tap.
		lk.vList.curId0 = 101;
		lk.findViewById(R.id.lkli_head_new_dok).performClick();
		AppRun.idle();
		Activity ch = AppRun.next(lk);
		AppRun.click(ch, "OK");
		AppRun.result(lk, ch, 0);
		Activity dok = AppRun.next(lk), t = AppRun.next(dok);
		// With the ZA offset set to 100, the header number must read ZA 101 for rep 7 and the
		// current year. getYear counts years from 1900, hence the 1900 added.
		assertEquals("ZA 101/7/" + (1900 + new java.util.Date().getYear()), text(t, R.id.dokNagNrDok));
		// Each tab of the document is its own activity, started by the document master. A tab's
		// result must reach dok before the next tab can be fetched.
		while (!(t instanceof AlfaSActDokPoz)) {
			AppRun.click(t, "Dalej");
			AppRun.result(dok, t, 0);
			t = AppRun.next(dok);
		}
		AppRun.click(t, "Dodaj");
		AlfaSActPozTow tow = (AlfaSActPozTow) AppRun.next(t);
		tow.vList.curId0 = 101;
		AppRun.click(tow, "Wybierz");
		AlfaSActPozCen cen = (AlfaSActPozCen) AppRun.next(tow);
		cen.asvIlosc.setText("3");
		AppRun.click(cen, "OK");
		// The price screen returns to the goods list with code 3, and then the goods list returns
		// to the positions tab with code 0. That order matches how the screens were stacked.
		AppRun.result(tow, cen, 3);
		AppRun.result(t, tow, 0);
		while (!(t instanceof AlfaSActDokStp)) {
			AppRun.click(t, "Dalej");
			AppRun.result(dok, t, 0);
			t = AppRun.next(dok);
		}
		// With InneUstawienia.seven set to 1, the remarks field must stay editable and not take
		// TYPE_NULL.
		assertNotEquals(android.text.InputType.TYPE_NULL, ((EditText) t.findViewById(R.id.dok_stp_uwagi)).getInputType());
		assertEquals("\nNapoje: 5.40\nSłodycze i chemia: 0.00", text(t, R.id.dok_stp_uwagi_zwrotne));
	}

	// ---- 2. saved UI settings

	@Test
	public void savedUiSettingsSaveListRestore() {
		AppRun.ini(1, 7, 5000, 5001);
		Activity main = startScreen();
		Activity ui = settings(main, "Ustawienia Interfejsu");
		// Without the USTAWSYSON row the feature is switched off: the dialog's message contains
		// wyłączony and no screen opens.
		AppRun.click(ui, "Zapisane ustawienia");		// config 138 is 0: refused
		assertTrue(dialog("OK").contains("wyłączony"));
		assertNull(AppRun.next(ui));

		AlfaS.DBObj.SQLSimpleExec("INSERT INTO Konfiguracja(id, grupa, klucz, war_int) VALUES(99, 'PROGRAM', 'USTAWSYSON', 1)");
		// id_rep 32000 marks the system user's sets, which the Systemowe button lists.
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO Mob_Ust_Nag(id_rep, id, kod, data_powstania, opis) VALUES(32000, 1, 'sys', 0, 'Ustawienia firmowe')");
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO Mob_Ust_Poz VALUES(32000, 1, 'Towar.Lista.WysokoscMM', '12')");
		AlfaS.uGlb.uKonf.ReadDBConfig();
		android.content.SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
		// Preferences hold 20 when the set is saved and 30 before the restore. A restore that
		// brings back 20 shows that it reads the saved set and not the current preferences.
		sp.edit().putString("Towar.Lista.WysokoscMM", "20").commit();
		AppRun.click(ui, "Zapisane ustawienia");
		Activity su = AppRun.next(ui);
		AppRun.click(su, "Zapisz bieżące");
		ListView lv = (ListView) su.findViewById(R.id.as_list);
		assertEquals(1, lv.getChildCount());
		assertEquals(1, count("SELECT count(*) FROM Mob_Ust_Poz WHERE id_rep = 7 AND klucz = 'Towar.Lista.WysokoscMM' AND wart = '20'"));

		sp.edit().putString("Towar.Lista.WysokoscMM", "30").commit();
		// The saved list holds one set, and the tap selects it for Odtwórz.
		tap(lv.getChildAt(0));
		AppRun.click(su, "Odtwórz");
		dialog("OK");
		assertEquals("20", sp.getString("Towar.Lista.WysokoscMM", ""));

		AppRun.click(su, "Systemowe");		// the system user's (32000) sets
		assertTrue(AppRun.dump(su).contains("Ustawienia firmowe"));
		// After Systemowe, row 0 is the system set, so restoring it must give its stored value of
		// 12.
		tap(lv.getChildAt(0));
		AppRun.click(su, "Odtwórz");
		dialog("OK");
		assertEquals("12", sp.getString("Towar.Lista.WysokoscMM", ""));
	}

	// ---- 3. AS projects

	@Test
	public void asProjectsListed() {
		AppRun.ini(1, 7, 5000, 5001);
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO AS_Proj VALUES(7, 1, 'Napoje', '100;Napoje;1')");
		// Version 7.0.050 is below the threshold, so the count is 0 even though AS_Proj holds a
		// row for rep 7.
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO PriroZo(id, value) VALUES(60, '7.0.050')");
		AlfaS.gi().onCreate();
		Activity main = startScreen();
		// a central office older than 7.0.074 has no projects
		assertTrue(AppRun.dump(settings(main, "Projekty AlfaSprzedaż")).contains("Liczba projektów: 0"));

		AlfaS.DBObj.SQLSimpleExec("UPDATE PriroZo SET value = '8.0.010' WHERE id = 60");
		AlfaS.gi().onCreate();
		String s = AppRun.dump(settings(main, "Projekty AlfaSprzedaż"));
		assertTrue(s, s.contains("Liczba projektów: 1 (wersja centrali: 8.0.010)\n  Napoje\n  100"));
	}

	// ---- 4. admin

	@Test
	public void adminDeleteDataNeedsTheDaysPin() {
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		Activity main = startScreen();
		Activity del = pick(main, oper(main, null, R.id.menu_an10emul_alfas_inne_admin), "Kasowanie danych (resynchronizacja)");
		// AdminOperPIN computes the PIN that the delete screen accepts. pin + 1 never equals it,
		// so the first attempt is refused and the clients stay.
		int pin = Util_Sys.AdminOperPIN(Util_Sys.PIN_DELBAZA);
		((EditText) del.findViewById(R.id.admin_pin)).setText("" + (pin + 1));
		AppRun.click(del, "Kasuj");
		assertEquals("Nieprawidłowy PIN!", dialog("OK"));
		assertTrue(count("SELECT count(*) FROM Klient") > 0);

		((EditText) del.findViewById(R.id.admin_pin)).setText("" + pin);
		AppRun.click(del, "Kasuj");
		// Tak confirms the delete, and afterwards both tables must be empty.
		dialog("Tak");
		assertTrue(del.isFinishing());
		assertEquals(0, count("SELECT count(*) FROM Klient"));
		assertEquals(0, count("SELECT count(*) FROM Dokument_Naglowek"));		// a fresh, empty database
	}

	@Test
	public void adminCleanMmFolderOfTheSetting() throws Exception {
		AppRun.ini(1, 7, 5000, 5001);
		Activity main = startScreen();
		set(settings(main, "Ustawienia Multimediów"), "MM.Pliki.Miejsce", "4");		// the app's own folder
		File dir = AlfaS.ctx.getFilesDir();
		new File(dir, "foto").mkdir();
		Files.write(new File(dir, "foto/t101.png").toPath(), new byte[] { 1 });
		Files.write(new File(dir, "katalog.zip").toPath(), new byte[] { 1 });
		// The clean also has to empty the download log, so one row is put there first.
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO ASFile_DownloadLog VALUES(32000, 1, 0)");

		Activity mm = pick(main, oper(main, null, R.id.menu_an10emul_alfas_inne_admin), "Czyszczenie katalogu MM ");
		assertTrue(text(mm, R.id.admin_mm_info).startsWith("Katalog: " + dir.getAbsolutePath() + "/"));
		// An empty PIN field is refused like a wrong one, and the files stay.
		AppRun.click(mm, "Czyść");		// no PIN
		assertEquals("Nieprawidłowy PIN!", dialog("OK"));
		assertTrue(new File(dir, "katalog.zip").exists());

		((EditText) mm.findViewById(R.id.admin_pin)).setText("" + Util_Sys.AdminOperPIN(Util_Sys.PIN_DELBUFOR));
		AppRun.click(mm, "Czyść");
		dialog("OK");
		assertFalse(new File(dir, "katalog.zip").exists());
		assertFalse(new File(dir, "foto").exists());
		assertTrue(new File(dir, "alfas.ini").exists());		// the app's configuration stays
		assertEquals(0, count("SELECT count(*) FROM ASFile_DownloadLog"));
	}

	@Test
	public void adminSendsZippedDbToService() throws Exception {
		startSrv();
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		Activity main = startScreen();
		Activity c = pick(main, oper(main, null, R.id.menu_an10emul_alfas_inne_admin), "Przesy?anie pliku bazy danych do serwisu");
		AppRun.click(c, "Wyślij");
		// The zip and upload run off the main thread, so the status text is polled.
		waitFor(() -> text(c, R.id.admin_copy_status).startsWith("Zakończono!"));
		File[] up = new File(srv.dir, "upload").listFiles();
		assertEquals(1, up.length);
		assertTrue(up[0].getName().startsWith("db_A1B2C3D4E5F60718_"));
		try (ZipFile z = new ZipFile(up[0])) {
			// The entry's uncompressed size must equal the database file's size.
			assertEquals(new File(AlfaS.DBObj.getDBPathName()).length(), z.getEntry("alfas.db").getSize());
		}
	}

	// ---- 5. upgrade

	@Test
	public void upgradeChecksDownloadsAndOpensPage() throws Exception {
		startSrv();
		Activity main = startScreen();
		service();
		Activity u = pick(main, oper(main, null, R.id.menu_an10emul_alfas_apgrejd), "Do najnowszej wersji");
		AppRun.click(u, "Sprawdź");
		// The installed version is 8.0.001, and the server offers 8.0.99.
		waitFor(() -> text(u, R.id.upgrade_nowa).equals("Najnowsza wersja: 8.0.99"));
		assertEquals("Wersja zainstalowana: 8.0.001", text(u, R.id.upgrade_wersja));
		AppRun.click(u, "Pobierz i zainstaluj");
		// The upgrade address files + ebf2/ebf80/ serves the server's pub/ebf2/ebf80 folder. The
		// download must be a byte-for-byte copy of n80.apk.
		File apk = new File(AlfaS.mySDcardDir, "n80.apk");
		waitFor(() -> apk.exists());
		assertArrayEquals(Files.readAllBytes(new File(srv.dir, "pub/ebf2/ebf80/n80.apk").toPath()), Files.readAllBytes(apk.toPath()));

		Activity h = pick(main, oper(main, null, R.id.menu_an10emul_alfas_apgrejd), "Ze strony uaktualnień PriroZo");
		AppRun.click(h, "Otwórz stronę");
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The page opened is the upgrade address from the preferences, with ACTION_VIEW.
		assertEquals(files + "ebf2/ebf80/", i.getDataString());
	}

	@Test
	public void upgradeWithoutServerReportsError() throws Exception {
		Activity main = startScreen();
		// No server is started on this port, so the version check fails.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Serwis.UpgradeUrl", "http://localhost:" + AppRun.freePort() + "/").commit();
		service();
		Activity u = pick(main, oper(main, null, R.id.menu_an10emul_alfas_apgrejd), "Do najnowszej wersji");
		AppRun.click(u, "Sprawdź");
		waitFor(() -> text(u, R.id.upgrade_status).equals("Błąd sprawdzania wersji!"));
		// After the failed check, the download button must stay disabled.
		assertFalse(u.findViewById(R.id.upgrade_pobierz).isEnabled());
	}

	// ---- 6. test screen, 7. background service

	@Test
	public void testScreenGetsServiceAnswer() throws Exception {
		Activity main = startScreen();
		// the device's part: the app's task is running, so the service keeps going
		ActivityManager.RunningTaskInfo ti = new ActivityManager.RunningTaskInfo();
		ti.baseActivity = new ComponentName(main, AlfaSActMainMenu.class);
		// The shadow ActivityManager reports one running task based on the main menu. This is the
		// case in which the service keeps running, as opposed to
		// serviceStartedAtStartSecondStartKeepsIt.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(ti));
		ServiceController<AlfaSService> sc = service();
		Activity t = oper(main, null, R.id.menu_an10emul_alfas_test);
		assertEquals("Serwis tła działa.", text(t, R.id.test_serwis));
		AppRun.click(t, "Test serwisu");
		// The service answers asynchronously, and the text changes only once that answer is
		// posted.
		waitFor(() -> text(t, R.id.test_serwis).equals("Serwis tła odpowiada."));
		assertFalse(shadowOf(sc.get()).isStoppedBySelf());
	}

	@Test
	public void serviceStartedAtStartSecondStartKeepsIt() throws Exception {
		AppRun.launch();
		// Start-up calls startService, and Robolectric records the intent. The service is then
		// built from that intent.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlfaSService.class.getName(), i.getComponent().getClassName());
		ServiceController<AlfaSService> sc = Robolectric.buildService(AlfaSService.class, i).create().startCommand(0, 1);
		assertSame(sc.get(), AlfaS.ASS_Task);
		// A second start command with start id 2 must leave the same instance in AlfaS.ASS_Task.
		sc.startCommand(0, 2);
		assertSame(sc.get(), AlfaS.ASS_Task);
		// with no task of the app running, a run of the queue stops the service
		assertTrue(AlfaS.ASS_Task.Run_ASS_Proc());
		waitFor(() -> shadowOf(sc.get()).isStoppedBySelf());
		// Android then destroys it: its timer ends with it
		sc.destroy();
		// destroy clears AlfaS.ASS_Task. The destroyed instance then throws IllegalStateException
		// from Run_ASS_Proc.
		assertNull(AlfaS.ASS_Task);
		assertThrows(IllegalStateException.class, () -> sc.get().Run_ASS_Proc());
	}

	// ---- 8. crash handler

	static volatile boolean exitRefused;

	@Test
	public void uncaughtExceptionLeavesCrashFileAndUploadsIt() throws Exception {
		startSrv();
		AppRun.ini(1, 7, 5000, 5001);		// start-up registers the handler with the upload address
		// the handler ends the app (System.exit) a few seconds later: refused here, so the tests go on
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int st) {
				if (st == 10) {
					exitRefused = true;
					throw new SecurityException("exit");
				}
			}
		});
		try {
			// The uncaught exception in this thread goes to the default handler that start-up
			// registered.
			Thread w = new Thread(() -> {
				throw new IllegalStateException("test crash");
			});
			w.start();
			w.join();
			// After the crash has been handled, the default handler becomes a no-op, so the
			// SecurityException from the refused exit does not reach the app's handler again.
			Thread.setDefaultUncaughtExceptionHandler((th, e) -> { });
			waitFor(() -> exitRefused);
		} finally {
			System.setSecurityManager(null);
		}
		// The file name must be crash_, eight digits, an underscore, six digits and .txt, and
		// there must be exactly one such file.
		File[] crash = AlfaS.ctx.getFilesDir().listFiles((d, n) -> n.matches("crash_\\d{8}_\\d{6}\\.txt"));
		assertEquals(1, crash.length);
		String rep = new String(Files.readAllBytes(crash[0].toPath()), "UTF-8");
		assertTrue(rep.contains("java.lang.IllegalStateException: test crash"));
		// The server must hold a copy with the same name and the same content in its upload
		// folder.
		assertEquals(rep, new String(Files.readAllBytes(new File(srv.dir, "upload/" + crash[0].getName()).toPath()), "UTF-8"));
	}
}
