/*
 * Reports how full the vehicle of each route is from a chosen start date. Each route gets one row
 * with a load icon and its weight and unit counts against the vehicle's limits. onCreate sets the
 * date to today and wires the date button to the picker, and dpdUpdateDate stores the picked date
 * and reruns onRaport through refresh. onRaport walks the routes with OpenLKurs, GetNextLKurs and
 * CloseLKurs, loading each route's data, vehicle and totals.
 */
package pl.com.prirozo.alfas8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class AlfaSActLKursyRap extends AlfaSActL {
	CheckBox cbOnlyLoaded,
	cbOnlyNotSent;
	AlfaSVTL tl;
	AlfaSVEditText edDataOd;
	Date dataOd;
	View.OnClickListener dpdOnClick;
	
	boolean onlyLoaded = false;
	boolean onlyNotSent = false;
	ImageButton bDataOd;
	
	@Override
	protected void onCreateSetCV() {
		setContentView(R.layout.kursy_rap);
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		edDataOd = (AlfaSVEditText)findViewById(R.id.data_od);
		// TYPE_NULL keeps the keyboard from opening. The date changes only through the picker.
		edDataOd.setInputType(InputType.TYPE_NULL);
		// Date.getYear counts from 1900 and getMonth from 0, so the picker fields hold a full year
		// and a 0-based month.
		dataOd = Calendar.getInstance().getTime();
		dpdDay   = dataOd.getDate();
		dpdMonth = dataOd.getMonth();
		dpdYear  = dataOd.getYear() + 1900;
		edDataOd.setText(Util.ShortDateFormat(dataOd));
		bDataOd = (ImageButton)findViewById(R.id.data_od_but);

		// Only bDataOd uses this listener, and the picker opens at the date already chosen.
		dpdOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date _d = null;
				if(v.equals(bDataOd)) {
					dpdView = edDataOd;
					_d = dataOd;
				}
				intObj Y = new intObj();
				intObj M = new intObj();
				intObj D = new intObj();
				
				Util.Date2YMD(_d, Y, M, D);
				dpdDay = D.get();
				dpdMonth = M.get();
				dpdYear = Y.get();
				
				showDialog(DATE_DIALOG_ID);
			}
		};
		bDataOd.setOnClickListener(dpdOnClick);
		
		cbOnlyLoaded = (CheckBox)findViewById(R.id.filtr_only_empty);
		cbOnlyNotSent = (CheckBox)findViewById(R.id.filtr_only_not_sent);
		tl = (AlfaSVTL)findViewById(R.id.kursy_rap);
		FillEmptyKursList();
	}
	
	/**
	 * Clears the table, so the screen starts with no rows until a report runs.
	 */
	protected void FillEmptyKursList() {
		tl.removeAllViews();
		
	}

	public void onRaport(View v) {
		intObj jm1 = new intObj(0);
		intObj jm2 = new intObj(0);
		intObj jm3 = new intObj(0);
		doubleObj waga = new doubleObj(0.0);
		CSamochod cs = new CSamochod();
		CKurs ck = new CKurs();
		Bitmap k0,k1,k2;
		int err,err1;
		int i = 0;
		k0 = BitmapFactory.decodeResource(AlfaS.ctx.getResources(),R.drawable.kursy0);
		k1 = BitmapFactory.decodeResource(AlfaS.ctx.getResources(),R.drawable.kursy1);
		k2 = BitmapFactory.decodeResource(AlfaS.ctx.getResources(),R.drawable.kursy2);
		tl.removeAllViews();
		if((err = DBObj.OpenLKurs(0)) != 0) { 
			Util.displayToast("Błąd otwarcia kursów " + Integer.toString(err));
			return;
		}
		// GetNextLKurs returns 0 while a route was read. i counts the rows added in this pass, so
		// getChildAt(i) reads the newest row.
		for(err1 = DBObj.GetNextLKurs(ck); err1 == 0; err1 = DBObj.GetNextLKurs(ck)) {
			DBObj.GetKurs(ck);
			
			cs.id = ck.idSam;
			DBObj.GetSamochod(cs);
			
			DBObj.GetKursData(ck.idKursu, dataOd, waga, jm1, jm2, jm3, cbOnlyNotSent.isChecked());
			
			// Load ratio of the vehicle: the highest of weight and unit ratios
			double dkg = cs.maxKg  == 0 ? 0 : waga.get()  / cs.maxKg;
			double djm1= cs.maxJM1 == 0 ? 0 : (double) jm1.get()   / cs.maxJM1;
			double djm2= cs.maxJM2 == 0 ? 0 : (double) jm2.get()   / cs.maxJM2;
			double djm3= cs.maxJM3 == 0 ? 0 : (double) jm3.get()   / cs.maxJM3;
			
			// Example: 850 of 1000 kg and 10 of 20 units give 0.85, which shows k1. Below 0.8
			// shows k0, and above 1.0 shows k2. A limit of 0 counts as ratio 0.
			double d = Math.max(Math.max(Math.max(dkg, djm1), djm2), djm3);
			// With only-loaded checked, a route with no units is skipped whatever its weight.
			if(jm1.get()+jm2.get()+jm3.get() > 0 || !cbOnlyLoaded.isChecked()) {
				((AlfaSVTLKursyRap)tl).addItemToList(ck.idKursu,ck);
				View vKurs = tl.getChildAt(i);
				i++;

				if(d < 0.8) {
					((ImageView) vKurs.findViewById(R.id.item_icon)).setImageBitmap(k0);
				} else if(d <= 1.0) {
					((ImageView) vKurs.findViewById(R.id.item_icon)).setImageBitmap(k1);
				} else {
					((ImageView) vKurs.findViewById(R.id.item_icon)).setImageBitmap(k2);
				}
				
				String s = String.format("%s %02d:%02d",
						ck.kodKursu,
						ck.godzWyjazdu.getHours(),
						ck.godzWyjazdu.getMinutes());
				((TextView) vKurs.findViewById(R.id.item_nazwa)).setText(s);
				
				s = String.format("%.2f/%d", 
						waga.get(),
						cs.maxKg);
				((TextView) vKurs.findViewById(R.id.item_vg_ilosc)).setText(s);
				
				s = String.format("%d/%d %d/%d %d/%d", 
						jm1.get(),
						cs.maxJM1,
						jm2.get(),
						cs.maxJM2,
						jm3.get(),
						cs.maxJM3
				);
				((TextView) vKurs.findViewById(R.id.item_vg_cena)).setText(s);
			}
		}
		DBObj.CloseLKurs(ck);
	}
	
	// The report is the screen's content, so a refresh (after a date change) runs it again.
	@Override
	protected void refresh() {
		onRaport(null);
	}

	@Override
	protected void dpdUpdateDate() {

		// Stores the built date only when the picker was opened for edDataOd, and the report
		// reruns either way.
		Date d = Util.YMD2Date(dpdYear, dpdMonth, dpdDay);
		if(dpdView.equals(edDataOd)) {
			edDataOd.setText(Util.ShortDateFormat(dataOd = d));
		}
		refresh();
	}
}
