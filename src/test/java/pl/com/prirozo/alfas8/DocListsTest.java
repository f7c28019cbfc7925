package pl.com.prirozo.alfas8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Document lists, documents to send, payments and KP cash receipts (issue 8), run as a user does. */
@RunWith(RobolectricTestRunner.class)
public class DocListsTest {

	/** Sample data (order 1 of rep 7 with status 2, invoices 9001/9002 of rep 32000) plus three of today's orders:
	 *  2 and 3 drafts (status 0), 4 to send (status 1). */
	@Before
	public void data() {
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		AlfaS.gi().uGlb.uKonf.ReadDBConfig();
		long now = System.currentTimeMillis();
		Object[][] d = { { 2, 102, 0, 50.0, "ZA 2/7/2026" }, { 3, 103, 0, 30.0, "ZA 3/7/2026" }, { 4, 101, 1, 20.0, "ZA 4/7/2026" } };
		for (Object[] r : d)
			AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Dokument_Naglowek(id, id_klienta, data_wystawienia, termin_realizacji,"
					+ " termin_platnosci, status, wartosc, zostalo_do_zaplaty, typ_dokumentu, nr_dokumentu, forma_platnosci, id_rep,"
					+ " id_magazynu, id_kursu) VALUES(?, ?, ?, ?, ?, ?, ?, ?, 'ZA', ?, 'p', 7, -1, -1)",
					new Object[] { r[0], r[1], now, now, now, r[2], r[3], r[3], r[4] });
	}

	static String q(String sql) {
		return DatabaseUtils.stringForQuery(AlfaS.DBObj.alfasDB, sql, null);
	}

	/** A finger tap on a row, then the wait that tells a single tap from a double one. */
	static void tap(View v) {
		AppRun.touch(v, 1, 1, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	static boolean has(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
		if (v instanceof ViewGroup)
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) if (has(((ViewGroup) v).getChildAt(n), s)) return true;
		return false;
	}

	/** The shown row of the screen's list (or of a chooser's item group) that holds this text. */
	static View row(Activity a, String s) {
		ViewGroup g = a.findViewById(R.id.as_list) != null ? (ViewGroup) a.findViewById(R.id.as_list) : (ViewGroup) a.findViewById(R.id.item_group);
		for (int n = 0; n < g.getChildCount(); n++) if (has(g.getChildAt(n), s)) return g.getChildAt(n);
		return null;
	}

	/** The sent order ZA/1/2025 tapped in the list, then its operations menu. */
	static Activity operations(AlfaSActLXDLDok a) {
		tap(row(a, "ZA/1/2025"));
		AppRun.click(a, "Operacje");
		return AppRun.next(a);
	}

	static void check(Activity a, String s) {
		((CheckBox) row(a, s).findViewById(R.id.lista_platn_checked)).performClick();
	}

	static String msg() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The box's first button (OK / Tak). */
	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	static void setDate(Activity a, int button, int y, int m, int d) {
		a.findViewById(button).performClick();
		AppRun.idle();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(y, m, d);
		dlg.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	/** Clicks the picture button with this description. */
	static void clickIcon(Activity a, String desc) {
		java.util.ArrayList<View> b = new java.util.ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(b, desc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		b.get(0).performClick();
		AppRun.idle();
	}

	static <T extends Activity> T list(Class<T> c, int idKli) {
		AlfaSDBListXDL._set_idKli = AlfaSActLXDL._set_idKli = idKli;
		return AppRun.start(c);
	}

	/** Client list → "Dokumenty": seven choices, each opening its screen (lists of one client show its name). */
	@Test
	public void documentsMenuOfClientList() {
		AlfaSActLKli kli = AppRun.start(AlfaSActLKli.class);
		tap(row(kli, "K101"));
		String[][] jobs = { { "Nowy Dokument", "AlfaSActChoiceImgTypDok" }, { "Lista Dokumentów", "AlfaSActLXDLDok" },
				{ "Lista Dokumentów do wysyłki", "AlfaSActLXDLDokWys" }, { "Lista Dokumentów [Sklep Pod ...]", "AlfaSActLXDLDok" },
				{ "Lista Płatności", "AlfaSActLXDLPlatn" }, { "Lista Płatności [Sklep Pod ...]", "AlfaSActLXDLPlatn" },
				{ "Nowa Wizyta", "AlfaSActWizyta" } };
		for (String[] j : jobs) {
			clickIcon(kli, "Dokumenty");
			Activity ch = AppRun.next(kli);
			assertEquals(7, ((ViewGroup) ch.findViewById(R.id.item_group)).getChildCount());
			tap(row(ch, j[0]));
			AppRun.click(ch, "OK");
			AppRun.result(kli, ch, 0);
			Activity s = AppRun.next(kli);
			assertEquals(j[0], j[1], s.getClass().getSimpleName());
			assertEquals(j[0], j[0].contains("["), has(s.getWindow().getDecorView(), "K101 / Sklep Pod Lipą"));
		}
	}

	/** Document list: today's documents and totals, a wider range from the date box, checked rows summed, open, delete. */
	@Test
	public void documentList() {
		AlfaSActLXDLDok a = list(AlfaSActLXDLDok.class, -1);
		String s = AppRun.dump(a);
		assertTrue(s, s.contains("ZA 2/7/2026") && s.contains("ZA 4/7/2026") && !s.contains("ZA/1/2025") && s.contains("Suma: 100.00"));
		setDate(a, R.id.data_od_but, 2025, 4, 1);
		s = AppRun.dump(a);
		assertTrue(s, s.contains("01/05/25") && s.contains("ZA/1/2025") && s.contains("Suma: 197.20"));
		check(a, "ZA 2/7/2026");
		check(a, "ZA 3/7/2026");
		assertTrue(AppRun.dump(a).contains("Zazn.: 80.00"));
		check(a, "ZA 2/7/2026");
		assertTrue(AppRun.dump(a).contains("Zazn.: 30.00"));
		// a checked row's view reused for an unchecked document, then back
		View r = row(a, "ZA 3/7/2026");
		CheckBox cb = r.findViewById(R.id.lista_platn_checked);
		int p3 = a.vList.getPositionForView(r), p4 = a.vList.getPositionForView(row(a, "ZA 4/7/2026"));
		a.vList.myAdapter.getView(p4, r, a.vList);
		assertFalse(cb.isChecked());
		a.vList.myAdapter.getView(p3, r, a.vList);
		assertTrue(cb.isChecked());
		assertTrue(AppRun.dump(a).contains("Zazn.: 30.00"));

		tap(row(a, "ZA 3/7/2026"));
		AppRun.click(a, "Otwórz");
		AlfaSActDok dok = (AlfaSActDok) AppRun.next(a);
		assertEquals("ZA 3/7/2026", dok.curDok.numer);

		tap(row(a, "ZA 2/7/2026"));
		AppRun.click(a, "Usuń");
		assertTrue(msg(), msg().contains("ZA 2/7/2026"));
		ok();
		assertEquals("0", q("SELECT count(*) FROM Dokument_Naglowek WHERE id = 2"));
		s = AppRun.dump(a);
		assertTrue(s, !s.contains("ZA 2/7/2026") && s.contains("Suma: 147.20"));
		AppRun.click(a, "Zamknij");
		assertEquals(1, shadowOf(a).getResultCode());
	}

	/** An order of the day before spring's change of time (Warsaw, 29 March 2026) payable the next day: opened from the
	 *  list, its payment-terms tab shows "1 dzień" (that day has 23 hours). */
	@Test
	public void paymentTermAcrossChangeOfTime() {
		TimeZone tz = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
		try {
			Calendar c = Calendar.getInstance();
			c.set(2026, Calendar.MARCH, 29, 12, 0, 0);
			long wyst = c.getTimeInMillis();
			c.add(Calendar.DAY_OF_MONTH, 1);
			AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Dokument_Naglowek(id, id_klienta, data_wystawienia, termin_realizacji,"
					+ " termin_platnosci, status, wartosc, zostalo_do_zaplaty, typ_dokumentu, nr_dokumentu, forma_platnosci, id_rep,"
					+ " id_magazynu, id_kursu) VALUES(5, 101, ?, ?, ?, 0, 0, 0, 'ZA', 'ZA 5/7/2026', 'p', 7, -1, -1)",
					new Object[] { wyst, wyst, c.getTimeInMillis() });
			AlfaSActLXDLDok a = list(AlfaSActLXDLDok.class, -1);
			setDate(a, R.id.data_od_but, 2026, 2, 1);
			tap(row(a, "ZA 5/7/2026"));
			AppRun.click(a, "Otwórz");
			AlfaSActDok dok = (AlfaSActDok) AppRun.next(a);
			Activity nag = AppRun.next(dok);
			AppRun.click(nag, "Dalej");
			AppRun.result(dok, nag, 0);
			Activity nag2 = AppRun.next(dok);
			assertEquals("1 dzień", ((Spinner) nag2.findViewById(R.id.sp_termin_platn_slo)).getSelectedItem());
		} finally {
			TimeZone.setDefault(tz);
		}
	}

	/** Operations of a sent order: clone as ZF for another client picked in the chooser, resend, e-mail request. */
	@Test
	public void documentOperations() {
		AlfaSActLXDLDok a = list(AlfaSActLXDLDok.class, -1);
		setDate(a, R.id.data_od_but, 2025, 4, 1);
		Activity op = operations(a);
		tap(row(op, "Utwórz Klona"));
		AppRun.click(op, "ZF");
		AppRun.click(op, "Inny klient");
		Activity ch = AppRun.next(op);
		tap(row(ch, "K102"));
		AppRun.click(ch, "Wybierz");
		AppRun.result(op, ch, 1);
		assertTrue(AppRun.dump(op).contains("ZA/1/2025 [Delikatesy Smak ]"));
		AppRun.click(op, "OK");
		AppRun.result(a, op, 100);
		assertEquals("1", q("SELECT count(*) FROM Dokument_Naglowek WHERE typ_dokumentu = 'ZF' AND id_klienta = 102 AND status = 0"));
		assertEquals("3", q("SELECT count(*) FROM Dokument_Pozycja P, Dokument_Naglowek Z WHERE P.id_dokumentu = Z.id AND Z.typ_dokumentu = 'ZF'"));
		assertTrue(AppRun.dump(a).contains("[Delikatesy Smak]"));

		for (String o : new String[] { "Powtórne wysłanie do Centrali", "Powtórne wysłanie e-majl z Centrali" }) {
			op = operations(a);
			tap(row(op, o));
			AppRun.click(op, "OK");
			AppRun.result(a, op, 100);
		}
		assertEquals("1", q("SELECT status FROM Dokument_Naglowek WHERE id = 1 AND id_rep = 7"));
		assertEquals("1", q("SELECT status FROM Klient_Status_nosync WHERE id_kli = 101"));
		assertEquals("1", q("SELECT ival FROM Rep_Extra_Info_allsync WHERE id_rep = 7 AND id = 1"));
	}

	/** Clone as ZF for the same client while the database refuses the copy's header, then its positions:
	 *  no clone is left, with or without positions. */
	@Test
	public void cloneThatCannotBeSavedLeavesNothing() {
		AlfaSActLXDLDok a = list(AlfaSActLXDLDok.class, -1);
		setDate(a, R.id.data_od_but, 2025, 4, 1);
		String[] refuse = { "Dokument_Naglowek WHEN NEW.typ_dokumentu = 'ZF'", "Dokument_Pozycja WHEN NEW.id_rep = 7" };
		for (String t : refuse) {
			AlfaS.DBObj.alfasDB.execSQL("CREATE TEMP TRIGGER refuse BEFORE INSERT ON " + t + " BEGIN SELECT RAISE(ABORT, 'full'); END");
			Activity op = operations(a);
			tap(row(op, "Utwórz Klona"));
			AppRun.click(op, "ZF");
			AppRun.click(op, "OK");
			AppRun.result(a, op, 100);
			AlfaS.DBObj.alfasDB.execSQL("DROP TRIGGER refuse");
			assertEquals(t, "0", q("SELECT count(*) FROM Dokument_Naglowek WHERE typ_dokumentu = 'ZF'"));
			assertEquals(t, "3", q("SELECT count(*) FROM Dokument_Pozycja"));
		}
	}

	/** Documents to send: drafts marked to send after Yes, one unmarked back to draft; row colours by status. */
	@Test
	public void documentsToSend() {
		AlfaSActLXDLDokWys a = list(AlfaSActLXDLDokWys.class, -1);
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(a, "ZA 2/7/2026").getBackground()).getColor());
		assertEquals(0xFFFFF4A3, ((ColorDrawable) row(a, "ZA 4/7/2026").getBackground()).getColor());
		check(a, "ZA 2/7/2026");
		check(a, "ZA 3/7/2026");
		AppRun.click(a, "Operacje");
		assertEquals("Oznaczyć wybrane dokumenty do wysyłki?", msg());
		ok();
		assertEquals("1", q("SELECT min(status) FROM Dokument_Naglowek WHERE id IN (2, 3, 4)"));
		check(a, "ZA 3/7/2026");
		AppRun.click(a, "Operacje");
		ok();
		assertEquals("0", q("SELECT status FROM Dokument_Naglowek WHERE id = 3"));
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(a, "ZA 3/7/2026").getBackground()).getColor());
		AppRun.click(a, "Zamknij");
		assertEquals(1, shadowOf(a).getResultCode());
	}

	/** Payments: unpaid invoices of head office, a KP for the highlighted one lowers its balance and raises the cash,
	 *  zero balances hidden, date filter; deleting the KP from the document list restores both. */
	@Test
	public void paymentsAndKp() {
		AlfaSActLXDLPlatn p = list(AlfaSActLXDLPlatn.class, -1);
		String s = AppRun.dump(p);
		assertTrue(s, s.contains("320.00 [FV/120/2025, 430.50 ]") && s.contains("Suma: 1820.00") && s.contains("Obrót: 1930.50"));
		tap(row(p, "FV/120/2025"));
		AppRun.click(p, " KP ");
		AlfaSActKP kp = (AlfaSActKP) AppRun.next(p);
		s = AppRun.dump(kp);
		assertTrue(s, s.contains("Sklep Pod Lipą") && s.contains("FV/120/2025"));
		assertEquals("320.00", ((EditText) kp.findViewById(R.id.kwota)).getText().toString());
		AppRun.click(kp, "Zapisz");
		AppRun.result(p, kp, 0);
		assertEquals("KP", q("SELECT typ_dokumentu FROM Dokument_Naglowek WHERE id_rep = 7 AND wartosc = 320"));
		assertTrue(q("SELECT nr_dokumentu FROM Dokument_Naglowek WHERE typ_dokumentu = 'KP'").startsWith("KP"));
		assertEquals(320.0, Double.parseDouble(q("SELECT kasa FROM Reprezentant WHERE id = 7")), 0.001);
		assertEquals(0.0, Double.parseDouble(q("SELECT zostalo_do_zaplaty FROM Dokument_Naglowek WHERE id = 9001 AND id_rep = 32000")), 0.001);
		assertEquals("9001", q("SELECT fv_id FROM KPKW_FV_nosync"));
		assertTrue(AppRun.dump(p).contains("Suma: 1500.00"));

		assertNotNull(row(p, "FV/120/2025"));
		clickIcon(p, "Salda zerowe");
		assertNull(row(p, "FV/120/2025"));
		AppRun.click(p, "Filtr dat");
		setDate(p, R.id.data_od_but, 2025, 5, 1);
		assertNull(row(p, "FV/120/2025"));
		assertNotNull(row(p, "FV/131/2025"));
		setDate(p, R.id.data_do_but, 2025, 5, 1);
		assertNull(row(p, "FV/131/2025"));

		AlfaSActLXDLDok d = list(AlfaSActLXDLDok.class, -1);
		tap(row(d, "KP"));
		AppRun.click(d, "Usuń");
		ok();
		assertEquals(0.0, Double.parseDouble(q("SELECT kasa FROM Reprezentant WHERE id = 7")), 0.001);
		assertEquals(320.0, Double.parseDouble(q("SELECT zostalo_do_zaplaty FROM Dokument_Naglowek WHERE id = 9001 AND id_rep = 32000")), 0.001);
		assertEquals("0", q("SELECT count(*) FROM KPKW_FV_nosync"));
	}

	/** With config 126 the KP takes the checked sum of the client's payments; the list of all clients refuses it. */
	@Test
	public void kpForCheckedSumWithConfig126() {
		AlfaS.DBObj.alfasDB.execSQL("INSERT INTO Konfiguracja(id, grupa, klucz, war_int) VALUES(10, 'PROGRAM', 'KPMULTI', 1)");
		AlfaS.gi().uGlb.uKonf.ReadDBConfig();
		AlfaSActLXDLPlatn all = list(AlfaSActLXDLPlatn.class, -1);
		AppRun.click(all, " KP ");
		assertEquals("KP tylko w okienku p?atno?ci klienta!", msg());
		AlfaSActLXDLPlatn p = list(AlfaSActLXDLPlatn.class, 101);
		check(p, "FV/120/2025");
		AppRun.click(p, " KP ");
		AlfaSActKP kp = (AlfaSActKP) AppRun.next(p);
		assertEquals("320.00", ((EditText) kp.findViewById(R.id.kwota)).getText().toString());
		((EditText) kp.findViewById(R.id.kwota)).setText("100.00");
		AppRun.click(kp, "Zapisz");
		assertEquals("100", q("SELECT CAST(wartosc AS int) FROM Dokument_Naglowek WHERE typ_dokumentu = 'KP' AND id_klienta = 101"));
		assertEquals(100.0, Double.parseDouble(q("SELECT kasa FROM Reprezentant WHERE id = 7")), 0.001);
	}

	/** Harmless mistakes give their message: no row chosen, a sent document to delete, nothing checked to mark. */
	@Test
	public void mistakesGiveMessages() {
		AlfaSActLXDLDok a = list(AlfaSActLXDLDok.class, -1);
		for (String b : new String[] { "Usuń", "Otwórz", "Operacje" }) {
			AppRun.click(a, b);
			assertEquals("Wybierz najpierw dokument!", msg());
			ok();
		}
		setDate(a, R.id.data_od_but, 2025, 4, 1);
		tap(row(a, "ZA/1/2025"));
		AppRun.click(a, "Usuń");
		assertEquals("Ten dokument jest ju\u00bf wys?any do centrali!", msg());
		ok();
		assertEquals("1", q("SELECT count(*) FROM Dokument_Naglowek WHERE id = 1 AND id_rep = 7"));

		AlfaSActLXDLDokWys w = list(AlfaSActLXDLDokWys.class, -1);
		AppRun.click(w, "Operacje");
		assertEquals("Zaznacz najpierw dokumenty!", msg());
		check(w, "ZA 2/7/2026");
		check(w, "ZA 4/7/2026");
		assertEquals("Wolno oznaczyć równocześnie tylko dokumenty z tym samym statusem", msg());
		assertFalse(((CheckBox) row(w, "ZA 4/7/2026").findViewById(R.id.lista_platn_checked)).isChecked());

		AlfaSActLXDLPlatn p = list(AlfaSActLXDLPlatn.class, -1);
		AppRun.click(p, " KP ");
		assertEquals("Wybierz najpierw dokument!", msg());
		ok();
		// an amount that is no number: the KP screen stays open with what was typed, nothing is saved
		tap(row(p, "FV/120/2025"));
		AppRun.click(p, " KP ");
		AlfaSActKP kp = (AlfaSActKP) AppRun.next(p);
		((EditText) kp.findViewById(R.id.kwota)).setText("32o");
		AppRun.click(kp, "Zapisz");
		assertFalse(kp.isFinishing());
		assertEquals("0", q("SELECT count(*) FROM Dokument_Naglowek WHERE typ_dokumentu = 'KP'"));
	}
}
