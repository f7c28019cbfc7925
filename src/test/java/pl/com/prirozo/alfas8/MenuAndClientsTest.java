package pl.com.prirozo.alfas8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Start screen, operations menu, client list, search, client card and client chooser, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndClientsTest {

	/** Sample data of rep 7; unsent: plus a status 0 order of client 102, as the document editor leaves it. */
	static void data(boolean unsent) {
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		if (!unsent)
			return;
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO Dokument_Naglowek(id, id_klienta, data_wystawienia, status, wartosc, typ_dokumentu, nr_dokumentu, id_rep) "
				+ "VALUES(2, 102, " + System.currentTimeMillis() + ", 0, 10, 'ZA', 'ZA/2/2025', 7)");
		((DBLib_Dokument) AlfaS.DBObj._dokument).UpdateKlientMaZamStatus(102);
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void tap(View row) {
		AppRun.touch(row, 5, 5, 0);
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	static View row(AlfaSActL a, String text) {
		return (View) AppRun.find(a.vList, text).getParent();
	}

	static int icon(View v) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) v).getDrawable();
		int id = shadowOf(d).getCreatedFromResId();
		return id != -1 ? id : shadowOf(d.getBitmap()).getCreatedFromResId();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startScreenFiveButtons() {
		Activity menu = mainMenu();		// the about screen first: AppStartTest
		AppRun.click(menu, "O programie");
		assertTrue(AppRun.next(menu) instanceof AlfaSActAbout);
		AppRun.click(menu, "Mapa klientów");
		assertTrue(AppRun.next(menu) instanceof AlfaSActMainMapa);
		AppRun.click(menu, "Operacje");
		assertTrue(AppRun.next(menu) instanceof AlfaSActMenuAn10);
		// no licence key on this device: the box, and no client list
		AppRun.click(menu, "Lista klientów");
		assertTrue(message().startsWith("Nieprawidłowa Licencja"));
		assertNull(shadowOf(menu).getNextStartedActivity());

		// exit: the menu closes, then the process ends (System.exit(10), caught here)
		AtomicInteger exit = new AtomicInteger(-1);
		AtomicReference<Thread> exiting = new AtomicReference<>();
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {});
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
				if (p.getName().startsWith("exitVM.")) {
					exit.set(Integer.parseInt(p.getName().substring(7)));
					exiting.set(Thread.currentThread());
					throw new SecurityException();
				}
			}
		});
		try {
			AppRun.click(menu, "Zakończ");
			assertTrue(menu.isFinishing());
			for (int n = 0; n < 100 && exiting.get() == null; n++) Thread.sleep(100);	// it comes 1 s later
			if (exiting.get() != null) exiting.get().join(5000);	// its SecurityException is dropped before the handlers go back
		} catch (InterruptedException e) {
		} finally {
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(h);
		}
		assertEquals(10, exit.get());
	}

	static final int[] AN10 = { R.id.menu_an10emul_alfas_synchro, R.id.menu_an10emul_alfas_synchro_mm,
			R.id.menu_an10emul_alfas_apgrejd, R.id.menu_an10emul_alfas_magazyn, R.id.menu_an10emul_alfas_trasa,
			R.id.menu_an10emul_alfas_dostawy, R.id.menu_an10emul_alfas_raporty, R.id.menu_an10emul_alfas_ustawienia,
			R.id.menu_an10emul_alfas_inne_admin, R.id.menu_an10emul_alfas_o_programie, R.id.menu_an10emul_alfas_test };

	static Activity mainMenu() {
		AppRun.device();
		Activity menu = AppRun.start(AlfaSActMainMenu.class);
		shadowOf(menu).getNextStartedActivity();			// the about screen of the start
		return menu;
	}

	/** Operacje on the start screen, then the button of that group. */
	static void operation(Activity menu, String group, int button) {
		AppRun.click(menu, "Operacje");
		Activity m = AppRun.next(menu);
		AppRun.click(m, group);
		int shown = 0;
		for (int id : AN10)
			if (m.findViewById(id).isShown()) shown++;
		assertEquals(group.equals("Operacje") ? 7 : 4, shown);
		m.findViewById(button).performClick();
		assertTrue(m.isFinishing());
		AppRun.result(menu, m, 80);
	}

	@Test
	public void operationsMenuGroupsAndElevenButtons() {
		data(false);
		Activity menu = mainMenu();
		String[] group = { "Operacje", "Operacje", "Operacje", "Dane", "Dane", "Dane", "Dane", "Inne", "Inne", "Inne", "Inne" };
		Class<?>[] screen = { AlfaSActSynch.class, null, AlfaSActChoiceImgApgrejd.class, AlfaSActLMagazyn.class,
				AlfaSActLTrasa.class, AlfaSActLKursyRap.class, AlfaSActLSprzedazRap.class, AlfaSActChoiceImgUstawienia.class,
				AlfaSActChoiceImgAdmin.class, AlfaSActAbout.class, AlfaSActTest.class };
		for (int n = 0; n < AN10.length; n++) {
			operation(menu, group[n], AN10[n]);
			Activity a = AppRun.next(menu);
			if (screen[n] == null)
				assertEquals("Funkcja zbiorczej synchronizacji multimediów nieaktywna.", message());
			else
				assertTrue(screen[n].getSimpleName(), screen[n].isInstance(a) && !a.isFinishing());
		}
		AppRun.click(menu, "Operacje");
		Activity m = AppRun.next(menu);
		AppRun.click(m, "Zamknij");
		AppRun.result(menu, m, 80);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void clientListOptionsMenuOpensTheSameScreens() {
		data(false);
		mainMenu();					// the start screen reads the display size the goods list needs
		AlfaSActLKli l = AppRun.start(AlfaSActLKli.class);
		int[] item = { R.id.menu_alfas_szukaj, R.id.menu_alfas_synchro, R.id.menu_alfas_synchro_mm, R.id.menu_alfas_dokumenty,
				R.id.menu_alfas_raporty, R.id.menu_alfas_dostawy, R.id.menu_alfas_magazyn, R.id.menu_alfas_trasa,
				R.id.menu_alfas_test, R.id.menu_alfas_apgrejd, R.id.menu_alfas_ustawienia, R.id.menu_alfas_o_programie,
				R.id.menu_alfas_inne_admin };
		Class<?>[] screen = { AlfaSActSzukaj.class, AlfaSActSynch.class, AlfaSActSynchMM.class,
				AlfaSActChoiceImgLKliDocsAction.class, AlfaSActLSprzedazRap.class, AlfaSActLKursyRap.class,
				AlfaSActLMagazyn.class, AlfaSActLTrasa.class, AlfaSActTest.class, AlfaSActChoiceImgApgrejd.class,
				AlfaSActChoiceImgUstawienia.class, AlfaSActAbout.class, AlfaSActChoiceImgAdmin.class };
		for (int n = 0; n < item.length; n++) {
			shadowOf(l).clickMenuItem(item[n]);
			Activity a = AppRun.next(l);
			assertTrue(screen[n].getSimpleName(), screen[n].isInstance(a) && !a.isFinishing());
		}
		l.findViewById(R.id.lkli_head_menu).performClick();
		assertTrue(AppRun.next(l) instanceof AlfaSActMenuAn10);
		shadowOf(l).clickMenuItem(R.id.menu_alfas_zamknij);
		assertTrue(l.isFinishing());
	}

	@Test
	public void clientListShowsClientsUnsentIconAndSelection() {
		data(true);
		AlfaSActLKli l = AppRun.start(AlfaSActLKli.class);
		assertEquals(5, l.vList.getCount());
		assertEquals(R.drawable.klientmazam1_5x5, icon(row(l, "K102 / Delikatesy Smak").findViewById(R.id.lkli_item_icon)));
		assertEquals(R.drawable.klient5x4, icon(row(l, "K101 / Sklep Pod Lipą").findViewById(R.id.lkli_item_icon)));
		assertEquals(R.drawable.lupkaoff40x40, icon(l.ibLupka));
		// nothing selected yet: the card is refused
		l.ibKlient.performClick();
		assertEquals("Wybierz najpierw klienta!", message());
		assertNull(shadowOf(l).getNextStartedActivity());
		// a tap selects, a double tap on the selected row starts a new document
		tap(row(l, "K103 / Hurtownia Zbyszko"));
		assertEquals(103, l.vList.curId0);
		AppRun.touch(row(l, "K103 / Hurtownia Zbyszko"), 5, 5, 0);
		AppRun.touch(row(l, "K103 / Hurtownia Zbyszko"), 5, 5, 100);
		AppRun.idle();
		assertTrue(AppRun.next(l) instanceof AlfaSActChoiceImgTypDok);
	}

	@Test
	public void searchByCityNarrowsListAndLightsMagnifier() {
		data(false);
		AlfaSActLKli l = AppRun.start(AlfaSActLKli.class);
		l.ibLupka.performClick();
		AlfaSActSzukaj s = (AlfaSActSzukaj) AppRun.next(l);
		s.vMiasto.setText("Warszawa");
		AppRun.click(s, "Szukaj");
		AppRun.result(l, s, 0);
		assertEquals(2, l.vList.getCount());
		assertEquals(R.drawable.lupkaon40x40, icon(l.ibLupka));
		// the patterns are kept for the next search; an empty one clears the filter
		l.ibLupka.performClick();
		s = (AlfaSActSzukaj) AppRun.next(l);
		assertEquals("Warszawa", s.vMiasto.getText().toString());
		AppRun.click(s, "Wyczyść");
		AppRun.click(s, "Szukaj");
		AppRun.result(l, s, 0);
		assertEquals(5, l.vList.getCount());
		assertEquals(R.drawable.lupkaoff40x40, icon(l.ibLupka));
	}

	/** Selects the client on the list and opens its card: the master, then its first tab. */
	static Activity[] card(String row) {
		AlfaSActLKli l = AppRun.start(AlfaSActLKli.class);
		tap(row(l, row));
		l.ibKlient.performClick();
		Activity kli = AppRun.next(l);
		return new Activity[] { kli, AppRun.next(kli) };
	}

	static Activity nextTab(Activity kli, Activity tab, String button) {
		AppRun.click(tab, button);
		AppRun.result(kli, tab, AlfaSActTabM.TAB_REQ);
		return AppRun.next(kli);
	}

	@Test
	public void clientCardShowsAddressTradeDataContactsAndMap() {
		data(false);
		Activity[] k = card("K101 / Sklep Pod Lipą");
		Activity t = k[1];
		assertEquals("K101 Sklep Pod Lipą Warszawa Lipowa 5 00-001 5250000001", text(t, R.id.kli_dane_adr_kod) + " "
				+ text(t, R.id.kli_dane_adr_nazwa) + " " + text(t, R.id.kli_dane_adr_miasto) + " " + text(t, R.id.kli_dane_adr_ulica)
				+ " " + text(t, R.id.kli_dane_adr_kod_pocz) + " " + text(t, R.id.kli_dane_adr_nip));
		t = nextTab(k[0], t, "Dalej");
		assertEquals("22 111 22 33 600 100 200 320.0 5000.0", text(t, R.id.kli_dane_hand_tel) + " "
				+ text(t, R.id.kli_dane_hand_tel_kom) + " " + text(t, R.id.kli_dane_hand_dlug) + " " + text(t, R.id.kli_dane_hand_limit));
		t = nextTab(k[0], t, "Dalej");
		String d = AppRun.dump(t);
		// contact lines of config 143 = 1 (default): names only
		assertTrue(d, d.contains("Dostawa rano") && d.contains("Piotr Zieliński") && d.contains("Marta Zielińska")
				&& !d.contains("Zamówienia do 10:00"));
		AppRun.click(t, "Mapka");
		Activity map = AppRun.next(t);
		assertTrue(map instanceof AlfaSMapActKli);
		AppRun.click(map, "Zamknij");
		assertTrue(map.isFinishing());
		AppRun.click(t, "Zamknij");
		AppRun.result(k[0], t, AlfaSActTabM.TAB_REQ);
		assertTrue(k[0].isFinishing());
	}

	/** A client with no remarks and no contacts: the third tab opens empty, "Wstecz" goes back a tab. */
	@Test
	public void clientCardWithoutRemarksAndContacts() {
		data(false);
		Activity[] k = card("K102 / Delikatesy Smak");
		Activity t = nextTab(k[0], nextTab(k[0], k[1], "Dalej"), "Dalej");
		assertEquals("", text(t, R.id.kli_dane_uwagi_uwagi));
		assertEquals(0, ((AlfaSVTL) t.findViewById(R.id.kli_kontakty)).getChildCount());
		assertTrue(nextTab(k[0], t, "Wstecz") instanceof AlfaSActKliDaneHandl);
	}

	@Test
	public void chooserReturnsChosenClient() {
		data(false);
		AlfaSActChoiceImgLDokOper._kliIdInput = 101;
		AlfaSActChoiceImgLDokOper._sOrigDokNr = "ZA/1/2025";
		AlfaSActChoiceImgLDokOper._setTypDokOrig = "ZA";
		Activity op = AppRun.start(AlfaSActChoiceImgLDokOper.class);
		op.findViewById(R.id.id_kli).performClick();
		ActivityController<AlfaSActChooseKlientId> cc = Robolectric.buildActivity(AlfaSActChooseKlientId.class,
				shadowOf(op).getNextStartedActivity()).setup();
		AlfaSActChooseKlientId c = cc.get();
		assertEquals(5, c.vList.getCount());
		((EditText) c.findViewById(R.id.nazwa_wzorzec)).setText("Hurt");
		AppRun.click(c, "Szukaj");
		assertEquals(1, c.vList.getCount());
		tap(row(c, "K103 / Hurtownia Zbyszko"));
		AppRun.click(c, "Wybierz");
		AppRun.result(op, c, 1);
		assertEquals(103, AlfaSActChoiceImgLDokOper._kliIdOutput);
		assertEquals("ZA/1/2025 [Hurtownia Zbyszko ]", text(op, R.id.t_nowy_klient));
		// closed, the chooser gives the client list its filter back
		cc.pause().stop();
		assertFalse(AlfaS.DBObj.klientFiltrIsSet);
	}

	/** The chooser writes the stored client filter back as it found it: no filter stays none, a city stays a city. */
	@Test
	public void chooserKeepsTheStoredClientFilter() {
		data(false);
		AlfaSActChooseKlientId c = AppRun.start(AlfaSActChooseKlientId.class);
		assertEquals("", text(c, R.id.kod_wzorzec) + text(c, R.id.nazwa_wzorzec));
		AppRun.click(c, "Wybierz");
		assertEquals("Wybierz najpierw klienta!", message());
		assertFalse(c.isFinishing());
		AppRun.click(c, "Szukaj");
		assertFalse(AlfaS.DBObj.klientFiltrIsSet);

		AlfaSActSzukaj s = AppRun.start(AlfaSActSzukaj.class);
		s.vMiasto.setText("Legionowo");
		AppRun.click(s, "Szukaj");
		c = AppRun.start(AlfaSActChooseKlientId.class);
		assertEquals(1, c.vList.getCount());
		AppRun.click(c, "Szukaj");
		assertEquals(1, c.vList.getCount());
		assertTrue(AlfaS.DBObj.klientFiltrIsSet);
	}

	/** 150 more clients of rep 7 (ids 1000..1149), so the list needs a second batch. */
	static void moreClients() {
		for (int i = 0; i < 150; i++)
			AlfaS.DBObj.SQLSimpleExec("INSERT INTO Klient(id, id_reprezentanta, kod, nazwa, miasto) VALUES(" + (1000 + i)
					+ ", 7, 'X" + i + "', 'Zakład " + i + "', 'Radom')");
	}

	/** Config 3 (CH_KO2NAME) = 1 shows name first and sorts by name; rows past the first batch of 100 reach the list. */
	@Test
	public void clientListNameFirstAndAllBatches() {
		data(false);
		moreClients();
		AlfaS.DBObj.SQLSimpleExec("INSERT INTO Konfiguracja VALUES(100, 'LIST', 'CH_KO2NAME', 1, NULL)");
		AlfaS.uGlb.uKonf.ReadDBConfig();
		AlfaSActLKli l = AppRun.start(AlfaSActLKli.class);
		assertEquals(155, l.vList.getCount());
		assertEquals("Delikatesy Smak / K102", ((AlfaSDBListElem) l.vList.myAdapter.getItem(0)).str0);
	}

	/** Scroll-and-select waits for a row of a later batch, also on a second search; the new search stops the old
	 *  one without holding the screen's thread for the old one's whole wait. */
	@Test
	public void listSearchStopsTheOldOneAndWaitsForLaterBatches() {
		data(false);
		moreClients();
		AlfaSActLKli l = AppRun.start(AlfaSActLKli.class);
		int last = ((AlfaSDBListElem) l.vList.myAdapter.getItem(154)).id0;
		l.vList.refreshDBList();		// the first batch now, the rest from the screen's queue
		assertEquals(100, l.vList.getCount());
		l.vList.scrollAndSelectItem(-5);	// no such row: it waits while the list loads
		long t = System.nanoTime();
		l.vList.scrollAndSelectItem(last);
		assertTrue(System.nanoTime() - t < 1_000_000_000L);	// the old wait sleeps 10 x 100 ms
		for (int n = 0; n < 100 && l.vList.getId0() != last; n++) {
			ShadowLooper.idleMainLooper();
			try { Thread.sleep(30); } catch (InterruptedException e) {}
		}
		assertEquals(last, l.vList.getId0());
	}

	/** Sort mode 3 of the client query orders by region (K.region). */
	@Test
	public void clientQuerySortsByRegion() {
		data(false);
		CKlient ck = new CKlient();
		assertEquals(0, AlfaS.DBObj.OpenLKlient(ck, 0, 3));
		StringBuilder ids = new StringBuilder();
		while (AlfaS.DBObj.GetNextLKlient(ck, 0) == 0)
			ids.append(ck.id == 103 || ck.id == 105 ? "2" : "1");
		assertEquals("11122", ids.toString());
	}
}
