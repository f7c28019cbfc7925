/*
 * Robolectric tests drive the order screens the way a user would, starting from the client list
 * and going through the document tabs, the product picker, the price editor and its wizards,
 * promotions, gratis items and visits. They then check the stored Dokument_Naglowek,
 * Dokument_Pozycja, Wizyta and Towar rows through raw SQL. The static helpers chain the screens: a
 * helper clicks a button, AppRun.result hands the child's result back to its parent, and
 * AppRun.next opens whatever the parent started. Each test reloads the sample data through start()
 * or AppRun.ini and sampleData, so every new document is created with id 2 next to sample document
 * 1.
 */
package pl.com.prirozo.alfas8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Documents: a new order from the client list through its tabs, positions with prices and discounts, promotions, visits. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	/**
	 * Document numbers in the assertions end with this suffix, for example "ZA 1" + Y. It is read
	 * once when the class loads, and the 7 in it matches the id_rep 7 used in every query.
	 */
	static final String Y = "/7/" + Calendar.getInstance().get(Calendar.YEAR);

	/** Sample data, the main menu (it reads the screen), then the client list as behind the licence check. */
	static AlfaSActLKli start() {
		// The order matters: the database has to exist and hold the sample rows before the main
		// menu reads the screen and the client list opens.
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		AppRun.launch();
		return AppRun.start(AlfaSActLKli.class);
	}

	static void sql(String s) {
		AlfaS.DBObj.alfasDB.execSQL(s);
	}

	static String one(String s) {
		// Returns the first column of the first row as text. The assertions therefore compare
		// strings, including counts such as "0".
		return DatabaseUtils.stringForQuery(AlfaS.DBObj.alfasDB, s, null);
	}

	static double stock(int idTow) {
		// Stock is stored per product. The quantities asserted after each change are the starting
		// stock minus what the open documents hold, for example 600 - 12 = 588 for product 101.
		return Double.parseDouble(one("select na_magazynie from Towar where id = " + idTow));
	}

	static void cfg(int n, int v) {
		// Writes straight into the in-memory configuration record at index n, so it has to run
		// before the screen that reads it is opened.
		AlfaS.uGlb.uKonf.DBConfigRec[n].intVal = v;
	}

	/** The client list's new-document button, then OK on the type chooser (ZA preselected). */
	static AlfaSActDok newDok(AlfaSActLKli lk, int idKli) {
		// Marks the client as the selected row, so the new-document button takes its client from
		// it.
		lk.vList.curId0 = idKli;
		lk.findViewById(R.id.lkli_head_new_dok).performClick();
		// Lets the click's posted work run, so that AppRun.next finds the chooser it started.
		AppRun.idle();
		return (AlfaSActDok) tab(lk, AppRun.next(lk), "OK");
	}

	/** Clicks a button of a child and opens what its parent starts next. */
	static Activity tab(Activity parent, Activity child, String button) {
		AppRun.click(child, button);
		// The third argument is the request code; the filter screens later pass their own request
		// codes here.
		AppRun.result(parent, child, 0);
		return AppRun.next(parent);
	}

	static AlfaSActDokPoz toPoz(AlfaSActDok dok) {
		// The first two Dalej steps pass the two header tabs, and the second lands on the
		// positions tab.
		return (AlfaSActDokPoz) tab(dok, tab(dok, AppRun.next(dok), "Dalej"), "Dalej");
	}

	/**
	 * Shared between pick and addPoz so that addPoz can hand the price editor's result back to the
	 * picker that opened it. Each pick overwrites it.
	 */
	static AlfaSActPozTow tow;

	/** Dodaj, the product in the picker, Wybierz: the price editor of the new position. */
	static AlfaSActPozCen pick(AlfaSActDokPoz p, int idTow) {
		AppRun.click(p, "Dodaj");
		tow = (AlfaSActPozTow) AppRun.next(p);
		tow.vList.curId0 = idTow;
		AppRun.click(tow, "Wybierz");
		return (AlfaSActPozCen) AppRun.next(tow);
	}

	static void addPoz(AlfaSActDokPoz p, int idTow, String qty) {
		AlfaSActPozCen cen = pick(p, idTow);
		type(cen.asvIlosc, qty, cen.asvCena);
		AppRun.click(cen, "OK");
		// The results go back innermost first: the picker receives the editor's result before the
		// positions screen receives the picker's.
		AppRun.result(tow, cen, 0);
		AppRun.result(p, tow, 0);
	}

	/** Types into a field, then moves the focus on, as the user does. */
	static void type(EditText e, String s, View next) {
		// The focus moves into the field and then out of it, so any focus-change handling on the
		// field sees the new text the way it would after real typing.
		e.requestFocus();
		e.setText(s);
		next.requestFocus();
		AppRun.idle();
	}

	/** The message of the open dialog; presses its button. */
	static String dialog(String button) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The message is read before the click, because pressing the button may close the dialog.
		String m = shadowOf(d).getMessage().toString();
		for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
			if (d.getButton(b) != null && d.getButton(b).getText().toString().equals(button)) {
				d.getButton(b).performClick();
				AppRun.idle();
				return m;
			}
		throw new AssertionError("no button " + button + " on " + m);
	}

	@Test
	public void newOrderFromClientListIsSavedWithNumberTotalsVatAndStock() {
		AlfaSActLKli lk = start();
		AlfaSActDok dok = newDok(lk, 101);
		Activity nag = AppRun.next(dok);
		// The header tab shows the new number, 1 plus Y, together with the chosen client's name.
		assertTrue(AppRun.dump(nag).contains("ZA 1" + Y + "\n  Sklep Pod Lipą"));
		Activity nag2 = tab(dok, nag, "Dalej");
		String s = AppRun.dump(nag2);
		assertTrue(s, s.contains("14 dni") && s.contains("przelew"));
		AlfaSActDokPoz p = (AlfaSActDokPoz) tab(dok, nag2, "Dalej");
		addPoz(p, 101, "12");
		addPoz(p, 103, "5");
		// 12 x 1.80 = 21.60 and 5 x 5.20 = 26.00 give 47.60 net. At 23% these become 26.57 and
		// 31.98, which give 58.55 gross.
		assertTrue(AppRun.dump(p).contains("Lpoz.: 2\n  netto: 47.60\n  brutto: 58.55"));
		AlfaSActDokStp stp = (AlfaSActDokStp) tab(dok, tab(dok, p, "Dalej"), "Dalej");
		assertEquals("47.60 58.55", stp.ed_netto.getText() + " " + stp.ed_brutto.getText());
		AppRun.click(stp, "Zapisz");
		AppRun.result(dok, stp, 0);
		// Saving from the last tab closes the whole document activity.
		assertTrue(dok.isFinishing());
		assertEquals("ZA 1" + Y + "|ZA|101|58.55|0|p",
				one("select nr_dokumentu||'|'||typ_dokumentu||'|'||id_klienta||'|'||wartosc||'|'||status||'|'||forma_platnosci from Dokument_Naglowek where id_rep = 7 and id = 2"));
		// VAT id 0 is 23% (STAWKAVAT0 = 230): 21.60 and 26.00 netto
		assertEquals("101 12 0 26.57,103 5 0 31.98", one("select group_concat(id_towaru||' '||cast(ilosc as int)||' '||stawka_VAT||' '||wartosc) from (select * from Dokument_Pozycja where id_rep = 7 and id_dokumentu = 2 order by id)"));
		// Saving leaves the stock at its starting level minus the ordered quantities: 600 - 12 and
		// 480 - 5.
		assertEquals(588, stock(101), 0);
		assertEquals(475, stock(103), 0);
	}

	@Test
	public void productPickerFiltersInfoAndPicture() {
		AlfaSActDokPoz p = toPoz(newDok(start(), 101));
		AppRun.click(p, "Dodaj");
		AlfaSActPozTow tow = (AlfaSActPozTow) AppRun.next(p);
		assertEquals(5, tow.vList.getCount());
		// Hiding the products with no stock leaves 4 of the 5 in the list.
		tow.findViewById(R.id.add_poz_show0).performClick();	// no zero stock: T105 goes
		assertEquals(4, tow.vList.getCount());
		tow.findViewById(R.id.filtrK).performClick();
		AlfaSActPozFiltrK fk = (AlfaSActPozFiltrK) AppRun.next(tow);
		fk.vList.curId0 = 2;	// Słodycze
		AppRun.click(fk, "Wybierz");
		// The request code tells the picker which filter returned its result.
		AppRun.result(tow, fk, AlfaSActPozX.openFiltrKReq);
		assertEquals(2, tow.vList.getCount());
		tow.findViewById(R.id.filtrG).performClick();
		AlfaSActPozFiltrG fg = (AlfaSActPozFiltrG) AppRun.next(tow);
		fg.vList.curId0 = 1;	// Nowości
		AppRun.click(fg, "Wybierz");
		AppRun.result(tow, fg, AlfaSActPozX.openFiltrGReq);
		assertTrue(AppRun.dump(tow).contains("  Baton zbożowy 40 g\n  1000\n  1.90\n  [Info]"));
		tow.findViewById(R.id.filtrF).performClick();
		Activity ff = AppRun.next(tow);
		AppRun.click(ff, "Promocyjne");
		AppRun.click(ff, "OK");
		AppRun.result(tow, ff, AlfaSActPozX.openFiltrFReq);
		// With the promotional filter also on, the list is empty, because none of the products
		// still shown is flagged as a promotion.
		assertEquals(0, tow.vList.getCount());
		tow.vList.curId0 = 101;
		AppRun.click(tow, "Info");
		assertTrue(AppRun.dump(AppRun.next(tow)).contains("Woda mineralna 1,5 l [T101 ]\n  opis: Niegazowana\nean: 5900000000101"));
		tow.findViewById(R.id.obrazek).performClick();
		AppRun.idle();
		assertTrue(AppRun.next(tow) instanceof AlfaSActObrazek);
		// The picture screen's file name is taken from this static field.
		assertEquals("foto/t101.png", AlfaSActObrazek._set_file_name);
	}

	@Test
	public void priceEditorWizardsSetQuantityPriceDiscountAndRemark() {
		AlfaSActDokPoz p = toPoz(newDok(start(), 101));
		AlfaSActPozCen cen = pick(p, 103);
		cen.findViewById(R.id.wizard_ilosc).performClick();
		AlfaSActPozCenIloscJedMiar jm = (AlfaSActPozCenIloscJedMiar) AppRun.next(cen);
		EditText opak = (EditText) jm.tl.getChildAt(1).findViewById(R.id.ilosc_jm);	// opak.zb. of 20
		// The tap selects row 1. The wait lets the touch handling decide that it was a single tap
		// before the test goes on.
		AppRun.touch(jm.tl.getChildAt(1), 1, 1, 0);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(1, jm.tl.getCurNrPoz());		// the row tapped
		opak.requestFocus();
		opak.setText("2");
		AppRun.click(jm, "OK");
		AppRun.result(cen, jm, 0);
		// With 2 entered on the package row of 20, the quantity field ends at 41.
		assertEquals("41", cen.asvIlosc.getText().toString());
		cen.findViewById(R.id.wizard_cena).performClick();
		AlfaSActPozCenHistSprz hs = (AlfaSActPozCenHistSprz) AppRun.next(cen);
		assertTrue(AppRun.dump(hs).contains("5.20\n  0.00\n  5.20\n  ZA/1/2025"));
		// Picks the first row of the sales history, whose price 5.20 becomes the position's price.
		hs.tl.curId0 = 0;
		AppRun.click(hs, "Ustaw cenę");
		AppRun.result(cen, hs, 0);
		cen.findViewById(R.id.wizard_upust).performClick();
		AlfaSActPozCenUpMar um = (AlfaSActPozCenUpMar) AppRun.next(cen);
		type(um.asvMarza, "40", um.asvUpust);	// 40% over purchase 3.40
		AppRun.click(um, "OK");
		AppRun.result(cen, um, 0);
		// A price of 3.40 x 1.40 = 4.76 is shown, and the discount against 5.20 is shown as 8.50.
		// The row stores the base price 5.2 and the discount 8.5.
		assertEquals("4.76 8.50", cen.asvCena.getText() + " " + cen.asvUpust.getText());
		cen.findViewById(R.id.poz_uwagi).performClick();
		Activity uw = AppRun.next(cen);
		((EditText) uw.findViewById(R.id.poz_uwagi_tekst)).setText("Dostawa rano");
		AppRun.click(uw, "OK");
		AppRun.result(cen, uw, 0);
		AppRun.click(cen, "OK");
		assertEquals("41 5.2 8.5 Dostawa rano", one("select ilosc||' '||cena||' '||upust||' '||uwagi from Dokument_Pozycja where id_rep = 7 and id_dokumentu = 2"));
		// The 41 units of product 103 are taken from stock as soon as the position is confirmed:
		// 480 - 41 = 439.
		assertEquals(439, stock(103), 0);
	}

	@Test
	public void priceEngineListPricesLeafletPromotionAndDiscountLimit() {
		AlfaSActLKli lk = start();
		// A price-list discount of 5% on product 101 for client 102.
		sql("insert into Cennik_Pozycja(id_kli, id_tow, upust, typ_upustu, upust_kwotowy) values (102, 101, 5, 0, 0)");
		sql("insert into Gazetka values (1, 0)");
		// The product's leaflet price, 4.80, which the price editor later shows and applies.
		sql("insert into Gazetka_Poz values (1, 103, 4.8)");
		sql("update Towar set status = 192 where id = 103");	// 0x40 leaflet, 0x80 promotion
		sql("insert into Promocja values (2, 'Czekolada taniej', 1735689600, null, null, 'Od 11 szt. po 4.50', 103, null, 't', 'j', 10, null, 103, 0)");
		sql("insert into Promocja_Poz values (2, 1, 't', 103, null, null, 10, 4.5)");
		sql("insert into Promocja values (3, 'Czekolada z kubkiem', 1735689600, null, null, '', 103, null, 't', 'j', 5, null, 999, 1)");
		sql("insert into Promocja_Poz values (3, 1, 't', 103, null, null, 5, 4.0)");	// its gratis 999 is no product: not offered
		// Both configuration values are set before the document opens, so that the price editor
		// reads them.
		cfg(32, 2);
		cfg(140, 1);
		AlfaSActDokPoz p = toPoz(newDok(lk, 102));
		AlfaSActPozCen cen = pick(p, 101);	// client 102: price list 1 (1.65) and 5% on this product
		// 1.65 less 5% is 1.5675, shown as 1.57.
		assertEquals("1.57 5.00", cen.asvCena.getText() + " " + cen.asvUpust.getText());
		type(cen.asvUpust, "12", cen.asvIlosc);
		assertEquals("Przekroczono upust maksymalny! Skorygowana do dozwolonego.", dialog("OK"));
		// The 12% entered is cut back to 10%, and the price is recomputed: 1.65 x 0.90 = 1.485,
		// shown as 1.48.
		assertEquals("10.00 1.48", cen.asvUpust.getText() + " " + cen.asvCena.getText());
		AppRun.click(cen, "OK");
		cen = pick(p, 103);
		assertTrue(AppRun.dump(cen).contains("(c:4.9) [z:3.40] [g:4.80]"));
		AppRun.click(cen, "Cena B");
		assertEquals("5.00", cen.asvCena.getText().toString());
		cen.findViewById(R.id.gazetka_button).performClick();
		assertEquals("4.80", cen.asvCena.getText().toString());
		type(cen.asvIlosc, "3", cen.asvCena);
		cen.findViewById(R.id.promocja_button).performClick();
		// With 3 ordered and a threshold of 10, the dialog asks for 7 more. Answering Tak raises
		// the quantity to 10 at the promotion price.
		assertTrue(dialog("Tak").contains("Trzeba zamówić jeszcze 7 sztuk"));
		assertEquals("10 4.50", cen.asvIlosc.getText() + " " + cen.asvCena.getText());
		AppRun.click(cen, "OK");
		// Each row stores its base price and its discount. 4.50 against 4.90 gives a discount of
		// about 8.16%, stored as 8.2.
		assertEquals("1.65 10,4.9 8.2", one("select group_concat(cena||' '||upust) from (select * from Dokument_Pozycja where id_rep = 7 and id_dokumentu = 2 order by id)"));
	}

	@Test
	public void modifyAndDeletePositionMoveHeaderTotalAndStock() {
		AlfaSActDok dok = newDok(start(), 101);
		AlfaSActDokPoz p = toPoz(dok);
		addPoz(p, 101, "12");
		addPoz(p, 103, "5");
		// Selects the second position, product 103, by its id and its row index, which Zmień and
		// Usuń act on.
		p.tl.curId0 = 2;
		p.tl.curNrPoz = 1;
		AppRun.click(p, "Zmień");
		AlfaSActPozCen cen = (AlfaSActPozCen) AppRun.next(p);
		type(cen.asvIlosc, "8", cen.asvCena);
		AppRun.click(cen, "OK");
		AppRun.result(p, cen, 0);
		assertTrue(AppRun.dump(p).contains("Czekolada mleczna 100 g\n  8\n  5.20\n  41.60"));
		// Changing the quantity from 5 to 8 takes 3 more units from stock: 480 - 8 = 472.
		assertEquals(472, stock(103), 0);
		// The header total is updated at once: 26.57 + 41.60 x 1.23 (51.17) = 77.74.
		assertEquals("77.74", one("select wartosc from Dokument_Naglowek where id_rep = 7 and id = 2"));
		p.tl.curId0 = 2;
		p.tl.curNrPoz = 1;
		AppRun.click(p, "Usuń");
		assertEquals("KASUJESZ pozycj? Czekolada mleczna 100 g!! Jesteś pewien?", dialog("OK"));
		assertTrue(AppRun.dump(p).contains("Lpoz.: 1\n  netto: 21.60\n  brutto: 26.57"));
		// Deleting the position returns its 8 units, and the total falls back to the first
		// position's 26.57.
		assertEquals(480, stock(103), 0);
		assertEquals("26.57", one("select wartosc from Dokument_Naglowek where id_rep = 7 and id = 2"));
	}

	/** A sent document opened from the list: its positions tab locks the buttons, and a double tap on a row opens no editor. */
	@Test
	public void sentDocumentPositionsStayLocked() {
		start();
		// Document 1 is the sent document in the sample data.
		AlfaSActDok._set_curDokId = 1;
		AlfaSActDokPoz p = toPoz(AppRun.start(AlfaSActDok.class));
		assertFalse(p.modBut.isEnabled());
		View row = (View) AppRun.find(p.tl, "Czekolada mleczna 100 g").getParent().getParent();
		// The last activity started so far. Comparing it afterwards shows whether the double tap
		// started anything new.
		Object started = shadowOf(p).peekNextStartedActivity();
		AppRun.touch(row, 5, 5, 0);
		// The wait lets the single tap settle before the two quick taps that follow, 100 ms apart.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(2, p.tl.curId0);	// a tap selects the row
		AppRun.touch(row, 5, 5, 0);
		AppRun.touch(row, 5, 5, 100);
		AppRun.idle();
		assertSame(started, shadowOf(p).peekNextStartedActivity());	// no price editor
	}

	@Test
	public void gratisIssuedShownAndRevokedAndPromotionPriceKept() {
		AlfaSActLKli lk = start();
		sql("insert into Promocja values (2, 'Czekolada taniej', 1735689600, null, null, 'Od 11 szt. po 4.50', 103, null, 't', 'j', 10, null, 103, 0)");
		sql("insert into Promocja_Poz values (2, 1, 't', 103, null, null, 10, 4.5)");
		AlfaSActDok dok = newDok(lk, 101);
		AlfaSActDokPoz p = toPoz(dok);
		addPoz(p, 101, "12");
		// 11 bars pass the threshold of 10 in the promotion inserted above.
		addPoz(p, 103, "11");
		AlfaSActDokGrat g = (AlfaSActDokGrat) tab(dok, p, "Dalej");
		assertTrue(AppRun.dump(g).contains("Czekolada taniej[Czekolada mleczna 100 g]\n  0\n  Woda z batonem[Baton zbożowy 40 g]"));
		g.gratList.curId0 = 1;
		AppRun.click(g, "Info");
		assertTrue(dialog("OK").contains("Obowi?zuje: 01/01/25 - 31/12/00\n\nGratis: Baton zbożowy 40 g\n\n\tKryterium: Towar-> Woda mineralna 1,5 l; Ilo??: 12"));
		AppRun.click(g, "Wydaj");
		// The gratis is stored as a position of 1 unit at 0.01 with the gratis flag set, and its
		// product's stock drops from 1000 to 999.
		assertEquals("104 1 0.01 1", one("select id_towaru||' '||ilosc||' '||cena||' '||gratis from Dokument_Pozycja where id_rep = 7 and id_dokumentu = 2 and gratis > 0"));
		assertEquals(999, stock(104), 0);
		g.gratList.curId0 = 1;
		AppRun.click(g, "Wydaj");
		// A second issue of the same gratis is refused, and no second row is added.
		assertEquals("Gratis jest ju\ufffd wydany!", dialog("OK"));
		g.wydGratList.curId0 = 2;	// index of the gratis in the positions
		AppRun.click(g, "Cofnij wydanie");
		assertEquals("0", one("select count(*) from Dokument_Pozycja where id_rep = 7 and id_dokumentu = 2 and gratis > 0"));
		// Revoking the gratis deletes its position and puts its unit back in stock.
		assertEquals(1000, stock(104), 0);
		g.gratList.curId0 = 2;
		AppRun.click(g, "Wydaj");	// promotion price 4.50 for the 11 bars
		AlfaSActDokStp stp = (AlfaSActDokStp) tab(dok, g, "Dalej");
		// 21.60 + 11 x 4.50 (49.50) = 71.10.
		assertEquals("71.10", stp.ed_netto.getText().toString());	// 21.60 + 11 x 4.50
	}

	@Test
	public void visitIsStoredAndLeadsToDocument() {
		AlfaSActLKli lk = start();
		// With this value set, the new-document button opens the visit screen rather than the type
		// chooser used in newDok.
		cfg(130, 1);
		lk.vList.curId0 = 104;
		lk.findViewById(R.id.lkli_head_new_dok).performClick();
		AppRun.idle();
		AlfaSActWizyta w = (AlfaSActWizyta) AppRun.next(lk);
		assertTrue(AppRun.dump(w).contains("K104\nKiosk Na Rogu"));
		((EditText) w.findViewById(R.id.wiz_uwagi)).setText("Omówiono ofertę");
		AlfaSActDok dok = (AlfaSActDok) tab(lk, w, "Zapisz i ZP");
		// The visit is stored before the ZP document opens for the same client.
		assertEquals("104 1 Omówiono ofertę", one("select id_klienta||' '||id_typ_wizyty||' '||uwagi from Wizyta"));
		assertEquals("ZP 1" + Y, dok.curDok.numer);
		assertEquals(104, dok.curDok.idKli);
		CWizyta cw = new CWizyta();	// a planned visit at another client, through DBLib as a list screen would
		cw.idKlienta = 101;
		cw.dataFakt = cw.dataWgPlanu = new Date(1735689600000L);
		// The visit is added directly through DBLib with returned code 0, and its planned date
		// comes back unchanged.
		assertEquals(0, AlfaS.DBObj.SetWizyta(cw));
		assertEquals(1735689600000L, cw.dataWgPlanu.getTime());
		assertEquals(0, AlfaS.DBObj.OpenLWizyta(104, cw));
		assertEquals(0, AlfaS.DBObj.NextLWizyta(cw));
		assertEquals("104 0 Omówiono ofertę", cw.idKlienta + " " + cw.idTypWizyty + " " + cw.uwagi);	// the type as the screen gave it
		// The second NextLWizyta returns 100, so client 104 has only the one visit listed, and the
		// one at 101 is not among them.
		assertEquals(100, AlfaS.DBObj.NextLWizyta(cw));
	}

	@Test
	public void emptyDocumentGivesMessageAndIsDeleted() {
		AlfaSActDok dok = newDok(start(), 101);
		Activity stp = tab(dok, tab(dok, toPoz(dok), "Dalej"), "Dalej");
		AppRun.click(stp, "Zapisz");
		assertEquals("Pusty dokument!", dialog("OK"));
		AppRun.result(dok, stp, 0);	// the master saves after the rollback: refused
		assertTrue(dok.isFinishing());
		// Saving again after the rollback returns -1, and no header with id 2 is left.
		assertEquals(-1, dok.curDok.AS_Dok_Save());
		assertEquals("0", one("select count(*) from Dokument_Naglowek where id_rep = 7 and id = 2"));
	}

	@Test
	public void cancelWithPositionsRollsBackAndStockReturns() {
		AlfaSActDok dok = newDok(start(), 101);
		AlfaSActDokPoz p = toPoz(dok);
		addPoz(p, 101, "12");
		addPoz(p, 102, "3");
		Activity stp = tab(dok, tab(dok, p, "Dalej"), "Dalej");
		AppRun.click(stp, "Anuluj");
		assertEquals("KASUJESZ dokument z 2 pozycjami!! Jeste? pewien?", dialog("Tak"));
		AppRun.result(dok, stp, 0);
		assertTrue(dok.isFinishing());
		assertEquals("0 0", one("select count(*) from Dokument_Naglowek where id_rep = 7 and id = 2") + " "
				+ one("select count(*) from Dokument_Pozycja where id_rep = 7 and id_dokumentu = 2"));
		// Cancelling returns all 12 + 3 units, so stock is back to the sample values 600 and 240.
		assertEquals(600 + 240, stock(101) + stock(102), 0);
	}

	@Test
	public void clientLocksKpOnlyZwWithReasonAndOverdueWarning() {
		AlfaSActLKli lk = start();
		// The fax field holds the client's flags. 'Y' refuses any document, 'NNNY' asks for a
		// reason and gives a ZW document, and 'NY' warns about overdue payments.
		sql("update Klient set fax = 'Y' where id = 101");
		AlfaSActDok dok = newDok(lk, 101);
		assertTrue(dialog("OK").startsWith("Przykro nam, ale ten klient jest oznaczony jako klient dla którego zabroniono"));
		assertTrue(dok.isFinishing());
		sql("update Klient set fax = 'NNNY' where id = 102");
		dok = newDok(lk, 102);
		Activity why = AppRun.next(dok);
		AppRun.click(why, "Anuluj");
		AppRun.result(dok, why, 0);
		assertTrue(dok.isFinishing());
		// Cancelling the reason screen closes the document and leaves no header behind.
		assertEquals("0", one("select count(*) from Dokument_Naglowek where id_rep = 7 and id > 1"));
		dok = newDok(lk, 102);
		why = AppRun.next(dok);
		((EditText) why.findViewById(R.id.util_get_string_tekst)).setText("Stały klient");
		AppRun.click(why, "OK");
		AppRun.result(dok, why, 0);
		assertTrue(AppRun.next(dok) instanceof AlfaSActDokNag);
		assertEquals("ZW 2" + Y, dok.curDok.numer);
		// The reason typed in opens the header's remark.
		assertTrue(dok.curDok.getUwagi().startsWith("Stały klient ["));
		sql("update Klient set fax = 'NY' where id = 103");
		dok = newDok(lk, 103);
		assertEquals("Uwaga ten klient jest oznaczony jako zalegający z płatnościami!! Wystawił zamówienie?", dialog("Nie"));
		assertTrue(dok.isFinishing());
		// Only the ZW document remains. Both the refused document and the one declined after the
		// warning left nothing stored.
		assertEquals("ZW", one("select group_concat(typ_dokumentu) from Dokument_Naglowek where id_rep = 7 and id > 1"));
	}

	/** Issue 2: DBLib creates the schema at start and stores and reads back a document through its own calls. */
	@Test
	public void dbLibCreatesSchemaStoresAndReadsBackDocument() {
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		// Only the data is loaded here, without launching any screen, so the schema checks see
		// what DBLib creates on its own.
		assertEquals("3", one("select count(*) from sqlite_master where type = 'table' and name in ('Dokument_Naglowek', 'Dokument_Pozycja', 'Promocja_Poz')"));
		// all 23 indexes of createULIndexes are made (one name taken twice leaves the second out)
		assertEquals("23", one("select count(*) from sqlite_master where type = 'index' and sql is not null"));
		AS_DokHandl d = new AS_DokHandl("ZA");
		d.setKlient(101);
		d.setUwagi("pilne");
		d.lastUpust = 2.5;
		assertEquals(0, d.AS_Dok_Save());
		// Returns the index of the new position in lDokPoz, which the Mod calls below use.
		int i = d.AS_DokPozHandl_Add(77, "Towar 77");
		AS_DokPozHandl poz = d.lDokPoz.get(i);
		poz.setIlosc(3);
		poz.setCenaOrig(10, true);
		poz.setStawkaVAT(1);
		poz.setUpust(20);
		assertEquals(0, d.AS_DokPozHandl_Mod(i, poz));
		d.AS_DokPozHandl_ModUwagi(i, "bez folii");
		AS_DokHandl r = new AS_DokHandl(d.idDok);
		// Reading the document by id reloads the header fields and a position count of 1.
		assertEquals("ZA 1" + Y + " 101 pilne 2.5 1", r.numer + " " + r.idKli + " " + r.uwagi + " " + r.lastUpust + " " + r.lPoz);
		AS_DokPozHandl rp = r.lDokPoz.get(0);
		// The net price is derived from the original price and the discount: 10 less 20% = 8.0.
		assertEquals("77 3.0 8.0 20.0 1 bez folii", rp.idTow + " " + rp.ilosc + " " + rp.cena_netto_dok + " " + rp.upust_dok + " " + rp.stawkaVAT + " " + rp.uwagi);
		double s101 = stock(101), s103 = stock(103);
		poz.setIdTow(101);	// the product of the saved position changes twice: 77, 101, 103
		assertEquals(0, d.AS_DokPozHandl_Mod(i, poz));
		poz.setIdTow(103);
		assertEquals(0, d.AS_DokPozHandl_Mod(i, poz));
		// Each change of product moves the 3 units: product 101 gets them back after the second
		// change, and product 103 ends 3 lower.
		assertEquals(s101 + " " + (s103 - 3), stock(101) + " " + stock(103));
		String t = one("select data_wystawienia from Dokument_Naglowek where id_rep = 7 and id = " + d.idDok);
		// sqlToJson returns the rows as a JSON array of objects keyed by column name, with the
		// numeric value unquoted.
		assertEquals("[{\"data_wystawienia\":" + t + "}]", AlfaS.DBObj.sqlToJson(AlfaS.DBObj.alfasDB, "select data_wystawienia from Dokument_Naglowek where id_rep = 7 and id = " + d.idDok));
		CDokument c = new CDokument();	// a header with no payment date yet
		c.idKlienta = 101;
		c.typDokumentu = "ZA";
		c.dataWystawienia = c.terminRealizacji = c.terminPlatnosci = new Date(1735689600000L);
		assertEquals(0, AlfaS.DBObj.SetDokument(c));
		// With no payment date set, SetDokument leaves data_zaplaty null.
		assertEquals("1", one("select count(*) from Dokument_Naglowek where id_rep = 7 and id = " + c.id + " and data_zaplaty is null"));
	}
}
