/*
 * Edits a trade document's payment form and due date and checks them before the user may leave the
 * tab either way. The due date is kept in curTerPlat, a copy of the document's date. The user can
 * set it with a date picker, a preset spinner or the payment-form spinner's rules. Nothing is
 * written to the document until SprawdzUstawienia succeeds on Next or Prev. A failed check shows a
 * message and keeps the user on this tab.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.Date;

public class AlfaSActDokNag2 extends AlfaSActTab {
	
	AS_DokHandl curDok;
	CKlient	curKlient;
	
	// termin platnosci
	EditText et_TerminPlat;
	ImageButton b_TerPlat;
	Date curTerPlat;
	View.OnClickListener dpdOnClick;
	Spinner vTerminPlatSlo;
	ArrayAdapter<String> terminPlatSloAdapter;
	AdapterView.OnItemSelectedListener terminPlatSloListener;
	
	// forma platnosci
	char curFormaPlat;
	Spinner vFormaPlatn;
	ArrayAdapter<String> formaPlatnAdapter;
	AdapterView.OnItemSelectedListener formaPlatnListener;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dok_nag2);
		super.onCreate(savedInstanceState);
		curDok = ((AlfaSActDok)masterTab).curDok;
		curKlient = ((AlfaSActDok)masterTab).curKlient;
		// Working on a clone means cancelled or rejected edits never reach the document's own due
		// date.
		curTerPlat = (Date) curDok.terminPlatnosci.clone();

		
		et_TerminPlat = (EditText) findViewById(R.id.et_termin_plat);
		et_TerminPlat.setText(Util.ShortDateFormat(curTerPlat));
		// TYPE_NULL stops typing, so the date changes only through the picker button or the preset
		// spinner.
		et_TerminPlat.setInputType(InputType.TYPE_NULL);

		b_TerPlat = (ImageButton)findViewById(R.id.ib_termin_plat);
		dpdOnClick = new View.OnClickListener() {
			public void onClick(View v) {
				Date _d = null;
				// The listener is attached only to b_TerPlat, so this branch sets the target field
				// and start date on every click.
				if (v.equals(b_TerPlat)) {
					dpdView = et_TerminPlat;
					_d = curTerPlat;
				}
	        	// The picker opens on the current due date, split into the dpdYear, dpdMonth and
	        	// dpdDay fields read by the date dialog.
	        	intObj Y = new intObj()
	        	,      M = new intObj()
	        	,      D = new intObj();
	        	Util.Date2YMD(_d, Y, M, D);
	        	dpdDay	 = D.get();
	        	dpdMonth = M.get();
	        	dpdYear  = Y.get();
	            showDialog(DATE_DIALOG_ID);
	        }	
		}; // koniec onclick
		b_TerPlat.setOnClickListener(dpdOnClick);
		
		int tpInd;
		vTerminPlatSlo = (Spinner) findViewById(R.id.sp_termin_platn_slo);
		terminPlatSloAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
		terminPlatSloAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Util_Dok.setTerminPlatSloAdapterValues(terminPlatSloAdapter);
		vTerminPlatSlo.setAdapter(terminPlatSloAdapter);
		// The preset shown at start is derived from the creation date and the current due date.
		tpInd = Util_Dok.getTerminPlatSloIndex(curDok.dataPowstania, curDok.terminPlatnosci);
		vTerminPlatSlo.setSelection(tpInd);

		terminPlatSloListener = new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
			   // Position 0 computes nothing and leaves the current date, so only positions above
			   // 0 replace the due date.
			   if (position > 0) {
				   curTerPlat = Util_Dok.getSelectedTerminPlat(position);
				   et_TerminPlat.setText(Util.ShortDateFormat(curTerPlat));
			   }
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		};
		vTerminPlatSlo.setOnItemSelectedListener(terminPlatSloListener);

		// forma płatności
		curFormaPlat = curDok.formaPlatnosci;
		vFormaPlatn = (Spinner) findViewById(R.id.sp_forma_platnosci);
		formaPlatnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
		formaPlatnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The labels are added in the order p, g, t; the listener below maps positions 1 and 2
		// back to g and t, so the two must stay in step.
		formaPlatnAdapter.add(Util_Dok.formaPlat2Label('p'));
		formaPlatnAdapter.add(Util_Dok.formaPlat2Label('g'));
		formaPlatnAdapter.add(Util_Dok.formaPlat2Label('t'));
		vFormaPlatn.setAdapter(formaPlatnAdapter);
		int sel = formaPlatnAdapter.getPosition(Util_Dok.formaPlat2Label(curFormaPlat));
		vFormaPlatn.setSelection(sel);

		formaPlatnListener = new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
			   switch(position) {
			   case 1: curFormaPlat = 'g'; break; 
			   case 2: curFormaPlat = 't'; break; 
			   // Position 0 and any unexpected position give 'p'.
			   default: curFormaPlat = 'p'; break;
			   }
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		};
		vFormaPlatn.setOnItemSelectedListener(formaPlatnListener);

	}
	
	@Override
	protected void dpdUpdateDate() {
		// Runs after the date picker closes; the picked date becomes the due date and is shown at
		// once.
		Date d = Util.YMD2Date(dpdYear, dpdMonth, dpdDay);
		if (dpdView.equals(et_TerminPlat)) {
			et_TerminPlat.setText(Util.ShortDateFormat(curTerPlat = d));
		}
		// Resetting the preset to 0 marks the date as hand-picked; the listener ignores position
		// 0, so the picked date is kept.
		vTerminPlatSlo.setSelection(0);
	}
	
	/**
	 * Writes the payment form and, if valid, the due date into the document; returns false after
	 * showing a message when the date breaks the form's rule.
	 */
	protected boolean SprawdzUstawienia() {

		intObj y = new intObj ()
		,      m = new intObj ()
		,      d = new intObj ();
		
		Util.Date2YMD(curDok.dataPowstania, y, m, d);
		// dataPow is rebuilt from only the year, month and day of the creation date, so the checks
		// below compare whole days.
		Date dataPow = Util.YMD2Date(y.get(), m.get(), d.get());
		
		curDok.formaPlatnosci = curFormaPlat;
		
		// For 'g' the due date is the creation date itself, and curTerPlat is not checked.
		if (curFormaPlat == 'g') {
			curDok.terminPlatnosci = curDok.dataPowstania;
		}
		if(curFormaPlat == 't') {
			// 't' needs a strictly later day (the due date's time of day left out). 'p' below also
			// accepts the same day.
			if (Util.stripTimePart(curTerPlat).compareTo(dataPow) <= 0) {
				new AlfaSMessageBox(this, null, "Informacja", "Dla płatności 'termin' prosimy podawać datę 'w przód'!",  AlfaSMessageBox.dlgTypeOk,  0);
				return false;
			}
			
			curDok.terminPlatnosci = curTerPlat;
		}
		if(curFormaPlat == 'p') {
			// For 'p' a due date on the creation day passes, as only an earlier date is refused.
			if (curTerPlat.compareTo(dataPow) < 0) {
				new AlfaSMessageBox(this, null, "Informacja", "Dla p?atno?ci 'przelew' prosimy podawa? dat? 'nie przesz??'!",  AlfaSMessageBox.dlgTypeOk,  0);
				return false;
			}
			curDok.terminPlatnosci = curTerPlat;
		}

		return true;
	}
	
	
	@Override
	public void onTabNext(View v) {
		// Leaving forward or back both need a valid setting, so the document never keeps an
		// unchecked payment form.
		if (!SprawdzUstawienia())
				return;
		super.onTabNext(v);
	}

	@Override
	public void onTabPrev(View v) {
		if (!SprawdzUstawienia())
			return;
		super.onTabPrev(v);
	}
}
