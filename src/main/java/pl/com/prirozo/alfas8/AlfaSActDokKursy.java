/*
 * Delivery page of a document, where the user sets the delivery date with a date picker and picks
 * a route (kurs) from a list. The delivery vehicle is found by the client's kodDostawcy. While the
 * document has no route (-1), refreshKursList picks that vehicle's route with the earliest
 * departure and stores it in curDok. For an order due today, it picks only among departures still
 * ahead. A date picked in the dialog comes back through dpdUpdateDate and is copied into
 * curDok.dataDostawy.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Date;

/**
 * Wprowadzanie i obsługa Kursów 
 *  
 */

public class AlfaSActDokKursy extends AlfaSActTab {
	AlfaSVTL tl;
	TextView vKurs;
	AS_DokHandl curDok;
	CKlient curKlient;
	CSamochod cs_dostawa;
	boolean zamForToday;
	Date najblizszyKurs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dok_kursy);  
		super.onCreate(savedInstanceState);
		
		// Call this one after onCreate from parent class.
		curDok = ((AlfaSActDok) masterTab).curDok;
		curKlient = ((AlfaSActDok) masterTab).curKlient;
		// A clone is kept, so the picker works on a separate Date until dpdUpdateDate copies the
		// result back into the document.
		curDataDost =  (Date) (curDok.getDataDostawy().clone());
		et_dataDost = (EditText) findViewById(R.id.et_data_dost);  
		// TYPE_NULL keeps the keyboard away, so the date can only be set through the picker
		// button.
		et_dataDost.setInputType(InputType.TYPE_NULL);
		et_dataDost.setText(Util.ShortDateFormat(curDataDost));
		b_dataDost = (ImageButton) findViewById(R.id.ib_data_dost);  
		dpdOnClick = new View.OnClickListener(){
			
			@Override
			public void onClick(View v){
				Date _d=null;	
				if(v.equals(b_dataDost)){ dpdView = et_dataDost; _d = curDataDost;}
				intObj Y = new intObj(); 
				intObj M = new intObj(); 
				intObj D = new intObj();
				Util.Date2YMD(_d, Y, M, D);
				// The current date is split into year, month and day fields to seed the dialog
				// opened with DATE_DIALOG_ID.
				dpdDay = D.get(); dpdMonth = M.get(); dpdYear= Y.get(); showDialog(DATE_DIALOG_ID);
			}
		};
		b_dataDost.setOnClickListener(dpdOnClick);		
		
		
		// *********Preferencja dla Kursu(Dla obecnie wypełnianego)
		tl = (AlfaSVTL) findViewById(R.id.as_report);
		
		AS_Kurs  kurs = new AS_Kurs(curDok.getKurs());
		vKurs = (TextView) findViewById(R.id.kod_kursu);
		vKurs.setText(kurs.getKodKursu());
		
		cs_dostawa = new CSamochod();
		cs_dostawa.nrRej = curKlient.kodDostawcy;
		DBObj.GetSamochodByNrRej(cs_dostawa);
		
		//***********************Preferencja dla samochodu(Najbliższej godziny)
		// najbliższy kurs samochodu dostawy szukany w refreshKursList
		najblizszyKurs = new Date(2000,1,1, 23, 59,59);
		// Only for a same-day order does refreshKursList skip departures that have already passed.
		zamForToday = Util.SameDate(curDok.dataDostawy, new Date());
		
		refreshKursList();
}
	protected void refreshKursList() {
		
		CKurs ck = new CKurs();
		String domKursCode="";
		Date t = new Date(); 
		int domIdKursu = -1;
		tl.removeAllViews();
		int err;

		if ((err = DBObj.OpenLKurs(0)) != 0) {
			Util.displayToast("Błąd otwarcia kursów " + Integer.toString(err));
			return;
		}
		for (err = DBObj.GetNextLKurs(ck); err == 0; err = DBObj.GetNextLKurs(ck)) {
			((AlfaSVTLKursy)tl).addItemToList(ck.idKursu, ck);
			//szukaj najblizszego automatycznego kursu
			if(  
					curDok.getKurs() == -1
					&& ck.idSam == cs_dostawa.id 
			  ){
				// Example: at 10:00 today with departures at 08:00 and 12:00, 08:00 is skipped and
				// 12:00 is chosen; for a later delivery date, 08:00 wins.
				if(zamForToday){
					if( 
							//przed godzina wyjazdu 
					   Util.TimeCompare( t , ck.godzWyjazdu) < 0
					   &&  //co najblizszy podstawowy kurs
					   Util.TimeCompare( ck.godzWyjazdu , najblizszyKurs) < 0
					  ){
							   domIdKursu = ck.idKursu;
							   domKursCode = ck.kodKursu.toString();
							   najblizszyKurs = (Date) ck.godzWyjazdu.clone();
					  }
				}
				else{ //co najblizszy podstawowy kurs
					if( Util.TimeCompare( ck.godzWyjazdu , najblizszyKurs) < 0){
						   domIdKursu = ck.idKursu;
						   domKursCode = ck.kodKursu.toString();
						   najblizszyKurs = (Date) ck.godzWyjazdu.clone();
					}						
				}
			}
		} //for-each KURS
		DBObj.CloseLKurs(ck); 
		// The default is saved into curDok at once, so later refreshes see a route and pick none.
		if(curDok.getKurs() == -1 && domIdKursu != -1){
			//ustawiony domyślny kurs
			curDok.setKurs(domIdKursu);
			vKurs.setText(domKursCode);
		}	
	}
	public void onWybierz(View v) {
		int _id  = tl.getCurId0();
		// Replaces any route, including an automatic default, with the id of the selected row.
		curDok.setKurs(_id);
		AS_Kurs  kurs = new AS_Kurs(_id);
		vKurs.setText(kurs.getKodKursu());
	}
	
	View.OnClickListener dpdOnClick;
	
	
	//Data dostawy
	EditText et_dataDost;
	
	Date curDataDost;
	ImageButton b_dataDost;
	
	@Override
	protected void dpdUpdateDate(){
		Date d = Util.YMD2Date(dpdYear, dpdMonth, dpdDay);
		// dpdView tells which field opened the picker, and only the delivery date field takes the
		// result.
		if(dpdView.equals(et_dataDost)){
			curDataDost = d;
			et_dataDost.setText(Util.ShortDateFormat(d));
			curDok.dataDostawy = (Date) curDataDost.clone();
		}
	}	
}
