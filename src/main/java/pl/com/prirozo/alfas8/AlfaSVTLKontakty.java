/*
 * Fills a contact list with one row per COsobaKontaktowa, using a line format read once from the
 * configuration record at construction.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AlfaSVTLKontakty extends AlfaSVTL {
	int height = (int) Util_Scr.mm2px(10);
	boolean setHeight = false;
	int lineFormat;

	@Override
	protected String myPrefName() {
		return "Kontakty.Lista";
	}

	public AlfaSVTLKontakty(Context context, AttributeSet attrs) {
		super(context, attrs);
		lineFormat = AlfaS.uGlb.uKonf.DBConfigRec[Util_Glb_Konf.KONTAKTY_LINE_FORMAT].intVal;
	}

	/**
	 * Every format value goes through the outer default branch and inflates line_tv1. Format 1
	 * sets only the name, and any other value fills all six text views from the contact's fields.
	 */
	void addItemToList(int nrPoz, COsobaKontaktowa ok) {
		switch (lineFormat) {
		default:
			View row = LayoutInflater.from(myAct).inflate(R.layout.line_tv1,
					this, false);
			TextView tv1 = (TextView) row.findViewById(R.id.tv1);
			TextView tv2 = (TextView) row.findViewById(R.id.tv2);
			TextView tv3 = (TextView) row.findViewById(R.id.tv3);
			TextView tv4 = (TextView) row.findViewById(R.id.tv4);
			TextView tv5 = (TextView) row.findViewById(R.id.tv5);
			TextView tv6 = (TextView) row.findViewById(R.id.tv6);
			switch (lineFormat) {
			case 1:
				// Lista - proste wyswietlenie imienia, nazwiska bez innyh
				// szczegolow
				tv1.setText(ok.imieNazwisko);
				break;
			default:
				tv1.setText(ok.imieNazwisko);
				tv2.setText(ok.funkcja);
				tv3.setText(ok.telefon);
				tv4.setText(ok.telefonKom);
				tv5.setText(ok.email);
				tv6.setText(ok.uwagi);

			}

			// Rows in this list get no tag and no touch listener, unlike the CKurs and promotion
			// lists.
			addView(row);
			if (setHeight) {
				ViewGroup.LayoutParams lp = row.getLayoutParams();
				lp.height = height;
				row.setLayoutParams(lp);
			}
			break;
		}
	}
}
