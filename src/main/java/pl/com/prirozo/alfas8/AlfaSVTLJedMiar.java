/*
 * Builds list rows for CJednMiary entries, each showing the name, the multiplier, an editable
 * quantity and the quantity times the multiplier. Row height and font sizes come from default
 * shared preferences, read once in the constructor. Each quantity field calls OnChangeFocusIloscJM
 * when its focus changes. When the field loses focus with a valid entry, the value is written back
 * into the entry's tag as a Double, the converted amount is refreshed and the owning activity is
 * told the list changed.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AlfaSVTLJedMiar extends AlfaSVTL {
	int height = (int) Util_Scr.mm2px(10);
	boolean setHeight;
	int wysNazwaMM;
	int wysIloscCenaMM;
	float wysNazwaPX;
	float wysIloscCenaPX;
	View editedJM;
	String chgIloscJMPrzed;

	@Override
	protected String myPrefName() {
		return "LJedMiar.Lista";
	}

	public AlfaSVTLJedMiar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHeight = false;
		wysNazwaMM = 3;
		wysIloscCenaMM = 4;
		wysNazwaPX = Util_Scr.mm2px(wysNazwaMM);
		wysIloscCenaPX = Util_Scr.mm2px(wysIloscCenaMM);
		editedJM = null;
		try {
			String hs = PreferenceManager.getDefaultSharedPreferences(myAct)
					.getString("LPozycji.Lista.WysokoscMM", "10");
			// A stored value that is not an integer throws here, so the catch keeps the 10 mm
			// default and leaves setHeight false.
			int h = Integer.parseInt(hs);
			height = (int) Util_Scr.mm2px(h);
			setHeight = true;
		} catch (Exception e) {
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(myAct);
		// The two font sizes are parsed outside any try block, so a non-integer stored value ends
		// the constructor with NumberFormatException. The defaults "3" and "4" match the values
		// set above.
		String hs = sp.getString("LPozycji.Lista.WielkoscCzcionkiNazwaMM", "3");
		wysNazwaMM = Integer.parseInt(hs);
		wysNazwaPX = Util_Scr.mm2px(wysNazwaMM);
		wysIloscCenaMM = Integer.parseInt(sp.getString(
				"LPozycji.Lista.WielkoscCzcionkiIloscCenaMM", "4"));
		wysIloscCenaPX = Util_Scr.mm2px(wysIloscCenaMM);
	}

	public void addItemToList(int poz, CJednMiary jm) {
		// The entry's tag must already hold its current quantity as a Double; any other tag type
		// fails this cast.
		double ile = ((Double) jm.getTag()).doubleValue();
		double mnoznik = jm.mnoznik;

		View row = LayoutInflater.from(myAct).inflate(
				R.layout.poz_cen_jed_miar_line, this, false);
		TextView vNazwaJM = (TextView) row.findViewById(R.id.nazwa_jm);
		TextView vMnoznikJM = (TextView) row.findViewById(R.id.mnoznik_jm);
		AlfaSVEditText vIloscJM = (AlfaSVEditText) row
				.findViewById(R.id.ilosc_jm);
		TextView vPoPrzeliczeniu = (TextView) row
				.findViewById(R.id.sztuk_w_przeliczeniu);

		vNazwaJM
				.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysNazwaMM);
		vNazwaJM.setText(jm.nazwa);
		vMnoznikJM.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
		vMnoznikJM.setText(Util.FormatIlosc(jm.mnoznik));
		vIloscJM.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
		vIloscJM.setText(Util.FormatIlosc(ile));
		vIloscJM.setSelectAllOnFocus(true);
		vIloscJM.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				OnChangeFocusIloscJM(v, hasFocus);
			}
		});

		vPoPrzeliczeniu
				.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
		// Converted amount is quantity times multiplier, e.g. a quantity of 2 with multiplier 12
		// shows 24.
		vPoPrzeliczeniu
				.setText(Util.FormatIlosc(ile * mnoznik));
		if (setHeight) {
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			lp.height = height;
			row.setLayoutParams(lp);
		}
		addView(row);
		AlfaSVTagTLJedMiar vTag = new AlfaSVTagTLJedMiar(poz,
				jm.nazwa, '?', jm.mnoznik, ile, jm);
		row.setTag(vTag);
		row.setOnTouchListener(onTouchWrp);
	}

	public void OnChangeFocusIloscJM(final View v, boolean hasFocus) {
		// Wychwytuje utratę focusa z oraz na AlfaSVEditText z ilościa (EditText
		// ilości jednostki miary)
		doubleObj d = new doubleObj();
		AlfaSVEditText et = (AlfaSVEditText) v;
		// The edit field's direct parent must be the row root, because the tag and the
		// converted-amount view are both looked up on it.
		View row = (View) v.getParent();
		AlfaSVTagTLJedMiar tag = (AlfaSVTagTLJedMiar) row.getTag();
		CJednMiary jmTag = tag.getJM();
		if (hasFocus) {
			editedJM = v;
			// Moving the old text into the hint empties the field, so typing starts from nothing
			// while the previous value stays visible.
			chgIloscJMPrzed = et.getEditableText().toString();
			et.getEditableText().clear();
			et.setHint(chgIloscJMPrzed);
		} else {
			// Commas become dots so a decimal comma passes ValidIlosc; d.get() is then used as the
			// parsed value.
			String s = et.getEditableText().toString().replace(',', '.');
			if (!(Util.ValidIlosc(s, d))) {
				et.getEditableText().clear();
				// A rejected entry is replaced by the text saved on focus gain, and the entry's
				// tag keeps its old quantity.
				et.getEditableText().append(chgIloscJMPrzed);
			} else {
				double poPrzel = d.get() * jmTag.mnoznik;
				TextView vPoPrzeliczeniu = (TextView) row
						.findViewById(R.id.sztuk_w_przeliczeniu);
				vPoPrzeliczeniu.setText(Util.FormatIlosc(poPrzel));
				// Stores the quantity where addItemToList reads it, so a rebuilt row shows the new
				// value; e.g. 3 with multiplier 12 shows 36 above.
				jmTag.setTag(new Double(d.get()));

				// The owning activity must be an AlfaSActPozCenIloscJedMiar, or the cast on the
				// next line fails.
				editedJM = null;
				((AlfaSActPozCenIloscJedMiar) myAct).JMListChanged();
			}
		}
	}
}
