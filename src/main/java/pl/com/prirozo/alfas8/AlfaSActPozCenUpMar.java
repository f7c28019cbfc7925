/*
 * Discount wizard for a document line. The caller fills the static _set_ fields before starting
 * it, and the user edits either the discount or the margin. Each edit recomputes the other values
 * through Util_Dok. Leaving a field is the commit point: OnChangeFocus parses the text and routes
 * it to ustawUpust or ustawMarze. ustawMarze turns a margin into a discount and then goes through
 * ustawUpust, so the maximum-discount cap applies on both paths. pokaz redraws all three values
 * and colours the price, and onOK returns the final discount in _get_UpustPoUpMar with result 1.
 */
package pl.com.prirozo.alfas8;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Kreator upustu: upust od ceny z cennika albo marża (narzut) od ceny zakupu; wynikiem jest upust.
 */
public class AlfaSActPozCenUpMar extends AlfaSAct {
	// Ustawiane przed wywołaniem
	public static double _set_max_upust;
	public static double _set_max_narzut;
	public static double _set_min_marza;	// ułamek, np. 0.15
	/**
	 * Price colouring mode: below 2 the price is never red, 2 compares it with the purchase price,
	 * and 3 or more compares it with the purchase price raised by _set_min_marza.
	 */
	public static int    _set_RedBelowZakup;
	public static double _set_cenaZakupu;
	public static double _set_cenaZCennika;
	public static double _set_curUpust;
	// Wynik przy kodzie 1
	public static double _get_UpustPoUpMar;

	AlfaSVEditText asvUpust, asvMarza;
	TextView vCena;
	ColorStateList cenaKolor;
	/**
	 * Current discount, margin and net price; ustawUpust sets all three and pokaz shows them.
	 */
	double upust, marza, cena;
	/**
	 * Field text at the moment it gained focus, used to skip unchanged fields and to restore the
	 * text after invalid input.
	 */
	String chgPrzed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.poz_cen_up_mar);
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.upmar_cennik)).setText(Util.FormatKwota(_set_cenaZCennika));
		((TextView) findViewById(R.id.upmar_zakup)).setText(Util.FormatKwota(_set_cenaZakupu));
		vCena = (TextView) findViewById(R.id.upmar_cena);
		// Original text colours, restored when the price is no longer below the minimum.
		cenaKolor = vCena.getTextColors();
		asvUpust = (AlfaSVEditText) findViewById(R.id.upmar_upust);
		asvMarza = (AlfaSVEditText) findViewById(R.id.upmar_marza);
		View.OnFocusChangeListener fl = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				OnChangeFocus((EditText) v, hasFocus);
			}
		};
		asvUpust.setOnFocusChangeListener(fl);
		asvMarza.setOnFocusChangeListener(fl);
		// Bez ceny zakupu marży nie da się policzyć.
		if (_set_cenaZakupu == 0)
			asvMarza.setEnabled(false);

		// The starting discount from the caller is capped like any user edit.
		ustawUpust(_set_curUpust);
	}

	/** Upust (ograniczony do maksymalnego) wyznacza cenę i marżę. */
	void ustawUpust(double _upust) {
		upust = _upust;
		if (upust > _set_max_upust) {
			upust = _set_max_upust;
			new AlfaSMessageBox(this, null, "Informacja", "Przekroczono upust maksymalny! Skorygowano do dozwolonego.", AlfaSMessageBox.dlgTypeOk, 0);
		}
		// If a calculation throws, a toast shows the error, and the previous price and margin stay
		// and are redisplayed.
		try {
			cena = Util_Dok.computeCU('c', _set_cenaZCennika, 0, upust);
			marza = Util_Dok.computeCM('m', _set_cenaZakupu, cena, 0);
		} catch (AlfaSException e) {
			Util.displayToast(e.sBlad);
		}
		pokaz();
	}

	/** Marża (ograniczona do maks. narzutu) wyznacza cenę, a z niej upust od ceny z cennika. */
	void ustawMarze(double _marza) {
		if (_marza > _set_max_narzut) {
			_marza = _set_max_narzut;
			new AlfaSMessageBox(this, null, "Informacja", "Przekroczono narzut maksymalny! Skorygowano do dozwolonego.", AlfaSMessageBox.dlgTypeOk, 0);
		}
		try {
			// The margin over the purchase price gives the price, and that price against the
			// price-list price gives the discount.
			double c = Util_Dok.computeCM('c', _set_cenaZakupu, 0, _marza);
			double u = Util_Dok.computeCU('u', _set_cenaZCennika, c, 0);
			// Najkrótszy upust dający tę samą cenę.
			try {
				u = Util_Dok.RoundUpust(_set_cenaZCennika, u, c);
			} catch (AlfaSException e) {
			}
			// If rounding throws, the unrounded discount is used; the maximum-discount cap is
			// applied inside ustawUpust.
			ustawUpust(u);
		} catch (AlfaSException e) {
			Util.displayToast(e.sBlad);
		}
	}

	void pokaz() {
		asvUpust.setText(Util.FormatKwota(upust));
		asvMarza.setText(Util.FormatKwota(marza));
		vCena.setText(Util.FormatKwota(cena));
		// Czerwono: cena poniżej minimalnej (tryby 2-4 konfiguracji 17, jak przy zapisie pozycji).
		double cenaMin = _set_RedBelowZakup >= 3 ? _set_cenaZakupu * (_set_min_marza + 1.0) : _set_cenaZakupu;
		if (_set_RedBelowZakup >= 2 && cena < cenaMin)
			vCena.setTextColor(Color.RED);
		else
			vCena.setTextColor(cenaKolor);
	}

	void OnChangeFocus(EditText et, boolean hasFocus) {
		// Gaining focus only records the text; the recalculation happens when focus leaves.
		if (hasFocus) {
			chgPrzed = et.getEditableText().toString();
			return;
		}
		doubleObj d = new doubleObj();
		String s = et.getEditableText().toString();
		// Unchanged text does nothing, so passing through a field does not re-run the cap,
		// rounding or message boxes.
		if (s.equals(chgPrzed))
			return;
		// Text that is not a valid number is replaced by the text from before editing.
		if (!Util_Dok.validDouble(s, d)) {
			et.getEditableText().clear();
			et.getEditableText().append(chgPrzed);
			return;
		}
		if (et == asvUpust)
			ustawUpust(d.get());
		else
			ustawMarze(d.get());
	}

	@Override
	public boolean ASKlawKeyViewIsRegistered(View v) {
		return v == asvUpust || v == asvMarza;
	}

	public void onOK(View v) {
		// Pole w trakcie edycji jest najpierw zatwierdzane.
		if (asvUpust.hasFocus())
			OnChangeFocus(asvUpust, false);
		if (asvMarza.hasFocus())
			OnChangeFocus(asvMarza, false);
		_get_UpustPoUpMar = upust;
		setResult(1);
		finish();
	}
}
