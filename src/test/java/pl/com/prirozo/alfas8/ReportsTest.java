package pl.com.prirozo.alfas8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Reports and logistics: warehouse goods, route, course loads, sales report, map of clients. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ReportsTest {

	/** Sample data plus documents of rep 7 on 10-12 March 2026: route, courses 1 and 2, two categories. */
	@Before
	public void data() {
		AppRun.ini(1, 7, 5000, 5001);
		AppRun.sampleData();
		sql("UPDATE Magazyn SET typ_magazynu = 'Z'");		// the spinner lists warehouses of type 'Z'
		sql("UPDATE Konfiguracja SET war_int = 1 WHERE klucz = 'ST_MAG_TR'");	// stock per warehouse
		sql("INSERT INTO stan_magazynowy VALUES (1, 105, 1, 0, NULL, 5.1, 0)");
		sql("UPDATE Towar SET typ_jednostki_logistycznej_jm = 1 WHERE id = 101");
		dok(201, 102, ms(11, 10), 0, 1, "ZA", 101, 50, 1.8);	// WAW-1: 80 kg, 50/40 units
		dok(202, 101, ms(11, 8), 2, 2, "ZA", 103, 10, 5.2);	// WAW-2: 1 kg, sent
		dok(203, 103, ms(10, 9), 1, 0, "ZP", 102, 2, 4.5);
		dok(204, 104, ms(12, 9), 0, 0, "ZA", 104, 5, 1.9);
		sql("INSERT INTO Klient (id, id_reprezentanta, kod, nazwa, miasto) VALUES (106, 7, 'K106', 'Kunde Berlin', 'Berlin')");
		sql("INSERT INTO Klient_Geo (id_kli, status, lat_deg, lon_deg) VALUES (106, 1, 52.52, 13.40)");	// off the map's view
		AlfaS.gi().onCreate();	// start-up again: reads the DB configuration
	}

	static void sql(String s, Object... args) {
		AlfaS.DBObj.alfasDB.execSQL(s, args);
	}

	static long ms(int day, int hour) {
		return new GregorianCalendar(2026, 2, day, hour, 0).getTimeInMillis();
	}

	/** A document with one position, delivered on 12 March. */
	static void dok(int id, int kli, long wyst, int status, int kurs, String typ, int tow, int ile, double cena) {
		sql("INSERT INTO Dokument_Naglowek (id, id_klienta, data_wystawienia, termin_realizacji, status, wartosc, "
				+ "typ_dokumentu, nr_dokumentu, id_rep, id_kursu) VALUES (?,?,?,?,?,?,?,?,7,?)",
				id, kli, wyst, ms(12, 10), status, ile * cena, typ, typ + "/" + id + "/2026", kurs);
		sql("INSERT INTO Dokument_Pozycja (id_dokumentu, id, id_towaru, ilosc, upust, wartosc, status, cena, stawka_VAT, "
				+ "id_rep, typ_upustu) VALUES (?,1,?,?,0,?,?,?,0,7,0)", id, tow, ile, ile * cena, status, cena);
	}

	/** Main menu → "Operacje" → the button butId of the operations menu → the screen it opens. */
	static Activity open(int butId) {
		Activity menu = AppRun.launch();
		shadowOf(menu).getNextStartedActivity();	// the about screen
		AppRun.click(menu, "Operacje");
		Activity an10 = AppRun.next(menu);
		an10.findViewById(butId).performClick();
		AppRun.result(menu, an10, 80);
		return AppRun.next(menu);
	}

	/** The date button butId, then the day of March 2026 set in the date dialog. */
	static void date(Activity a, int butId, int day) {
		a.findViewById(butId).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(2026, 2, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	static void tap(View v, int x, int y) {
		AppRun.touch(v, x, y, 0);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);	// single tap confirmed
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The list's rows as shown. */
	static String rows(Activity a) {
		StringBuilder sb = new StringBuilder();
		AppRun.dump(a.findViewById(R.id.as_list), sb);
		return sb.toString();
	}

	@Test
	public void warehouseGoodsStartOnRepsWarehouse() {
		AlfaSActLMagazyn a = (AlfaSActLMagazyn) open(R.id.menu_an10emul_alfas_magazyn);
		Spinner sp = a.findViewById(R.id.mag_list);
		assertEquals(2, sp.getCount());
		assertEquals("Magazyn główny", sp.getSelectedItem().toString());	// rep 7's warehouse, not item 0
		assertEquals("  Baton zbożowy 40 g\n  1000\n  1.90\n  Czekolada mleczna 100 g\n  480\n  5.20\n"
				+ "  Płyn do naczyń 1 l\n  0\n  7.90\n  Sok jabłkowy 1 l\n  240\n  4.50\n"
				+ "  Woda mineralna 1,5 l\n  600\n  1.80\n", rows(a));
		sp.setSelection(0);
		AppRun.idle();
		assertEquals("  Czekolada mleczna 100 g\n  40\n  5.20\n  Woda mineralna 1,5 l\n  36\n  1.80\n", rows(a));
	}

	/** The name pattern narrows the list and holds on the next first load (the filters are the picker's: DocumentsTest). */
	@Test
	public void warehouseGoodsSavedPatternHoldsOnFirstLoad() {
		Activity a = open(R.id.menu_an10emul_alfas_magazyn);
		((android.widget.EditText) a.findViewById(R.id.wzorzec)).setText("Cz");
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals("  Czekolada mleczna 100 g\n  480\n  5.20\n", rows(a));
		AppRun.click(a, "Zamknij");
		a = open(R.id.menu_an10emul_alfas_magazyn);
		assertEquals("  Czekolada mleczna 100 g\n  480\n  5.20\n", rows(a));
	}

	@Test
	public void routeListsDocumentsOfTheRangeAndOpensOne() {
		Activity a = open(R.id.menu_an10emul_alfas_trasa);
		assertEquals("", rows(a));		// today
		AppRun.click(a, "Otwórz dokument");
		assertEquals("Wybierz najpierw dokument!", message());
		assertNull(shadowOf(a).getNextStartedActivity());
		date(a, R.id.data_od_but, 10);
		date(a, R.id.data_do_but, 11);
		assertEquals("  Hurtownia Zbyszko\nZP/203/2026\n  Sklep Pod Lipą\nZA/202/2026\n  Delikatesy Smak\nZA/201/2026\n", rows(a));
		tap(((ViewGroup) a.findViewById(R.id.as_list)).getChildAt(1), 5, 5);
		AppRun.click(a, "Otwórz dokument");
		assertEquals(AlfaSActDok.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(202, AlfaSActDok._set_curDokId);
	}

	static int icon(View row) {
		Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.item_icon)).getDrawable()).getBitmap();
		return shadowOf(b).getCreatedFromResId();
	}

	@Test
	public void courseLoadsPerVehicle() {
		Activity a = open(R.id.menu_an10emul_alfas_dostawy);
		date(a, R.id.data_od_but, 12);		// runs the report for the new date
		ViewGroup t = a.findViewById(R.id.kursy_rap);
		StringBuilder sb = new StringBuilder();
		AppRun.dump(t, sb);
		assertEquals("  WAW-1 06:00\n  80.00/1200\n  50/40 0/0 0/0\n  WAW-2 08:30\n  1.00/1200\n  0/40 0/0 0/0\n", sb.toString());
		assertEquals(R.drawable.kursy2, icon(t.getChildAt(0)));		// over capacity
		assertEquals(R.drawable.kursy0, icon(t.getChildAt(1)));
	}

	@Test
	public void courseLoadsFilters() {
		Activity a = open(R.id.menu_an10emul_alfas_dostawy);
		date(a, R.id.data_od_but, 12);
		AppRun.click(a, "Tylko załadowane");
		AppRun.click(a, "Raport");
		ViewGroup t = a.findViewById(R.id.kursy_rap);
		assertEquals(1, t.getChildCount());
		AppRun.click(a, "Tylko załadowane");
		AppRun.click(a, "Tylko niewysłane dokumenty");
		AppRun.click(a, "Raport");
		StringBuilder sb = new StringBuilder();
		AppRun.dump(t.getChildAt(1), sb);
		assertEquals("  WAW-2 08:30\n  0.00/1200\n  0/40 0/0 0/0\n", sb.toString());
	}

	/** On a denser screen (hdpi) the rows keep the text size of the resource, in pixels. */
	@Test
	@Config(qualifiers = "+hdpi")
	public void salesReportByCategory() {
		Activity a = open(R.id.menu_an10emul_alfas_raporty);
		date(a, R.id.data_od_but, 10);
		date(a, R.id.data_do_but, 11);
		StringBuilder sb = new StringBuilder();
		AppRun.dump(a.findViewById(R.id.raport), sb);
		assertEquals("  Napoje\n  99.00\n  Słodycze\n  52.00\n", sb.toString());
		assertEquals(a.getResources().getDimensionPixelSize(R.dimen.scr_text_size_normal),
				((android.widget.TextView) a.findViewById(R.id.raport).findViewById(R.id.tv1)).getTextSize(), 0);
	}

	@Test
	public void mapCountsMarksAndNavigates() {
		Activity menu = AppRun.launch();
		shadowOf(menu).getNextStartedActivity();
		AppRun.click(menu, "Mapa klientów");
		AlfaSActMainMapa a = (AlfaSActMainMapa) AppRun.next(menu);
		AppRun.click(a, "Nawiguj do klienta");
		assertEquals("Wybierz najpierw klienta!", message());
		// counts and markers come from threads: wait for them (no tiles are drawn, so none are fetched)
		for (int n = 0; n < 200 && a.mapa.getOverlays().size() < 4; n++) {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			try { Thread.sleep(50); } catch (InterruptedException e) {}
		}
		String s = AppRun.dump(a);
		assertTrue(s, s.contains("Liczba klientów: 6\nLiczba klientów z geolokalizacją: 5"));
		assertTrue(s, s.contains("Liczba klientów w bazie: 4\nLiczba klientów z geolokalizacją: 4"));
		assertEquals(4, a.mapa.getOverlays().size());
		// the markers are drawn (as the map draws its overlays), then the top one is tapped
		Canvas c = new Canvas(Bitmap.createBitmap(a.mapa.getWidth(), a.mapa.getHeight(), Bitmap.Config.ARGB_8888));
		for (Overlay o : a.mapa.getOverlays()) o.draw(c, a.mapa.getProjection());
		Marker m = (Marker) a.mapa.getOverlays().get(3);
		assertEquals("K105", m.getTitle());
		Point p = a.mapa.getProjection().toPixels(m.getPosition(), null);
		tap(a.mapa, p.x, p.y - 10);
		assertTrue(AppRun.dump(a).contains("Market Nowak\n58 111 11 11\nGdańsk\n80-001 Długa 8"));
		AppRun.click(a, "Nawiguj do klienta");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("https://www.google.com/maps/dir/?api=1&destination=54.352%2C18.6466&travelmode=driving",
				i.getData().toString());
	}
}
