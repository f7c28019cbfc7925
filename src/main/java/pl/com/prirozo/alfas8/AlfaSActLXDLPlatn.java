/*
 * Payments list screen. Two toggle buttons turn on showing zero balances and date filtering. Each
 * toggle pushes its new state into the adapter's AlfaSDBListXDLPlatn and calls refresh. Toolbar
 * item 2 opens the KP screen, but only after configuration checks. Whether it works per client or
 * per selected document depends on the KP_MULTI setting. A result of 1 from that screen reloads
 * the list.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import java.util.Calendar;

public class AlfaSActLXDLPlatn extends AlfaSActLXDL {
	
	private final static int callRequestKP =  0; 

	/**
	 * Zero balances start included and date filtering starts off, so onCreate makes the date
	 * buttons unclickable.
	 */
	private boolean showZero = true; 
	private boolean useDates = false;

	@Override
	protected void onCreateSetCV() {
		setContentView(R.layout.rap_dok_list_lp);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		bDataOd.setClickable(useDates); 
		bDataDo.setClickable(useDates); 
	}
	
	@Override
	protected void setInitialDates() {
		dataOd = Util.YMD2Date(2021, 6, 1); 
		dataDo = Calendar.getInstance().getTime(); 
	}

	/**
	 * Flips the zero-balance flag, hands it to the list, swaps the button icon to match, then
	 * reloads.
	 */
	public void onZero(View v) {
		showZero = !showZero;
		((AlfaSDBListXDLPlatn)vList.myAdapter.dbList).setInclude0(showZero);
		((ImageButton)v).setImageResource( showZero ? R.drawable.stany_zerowe : R.drawable.stany_niezerowe );
		refresh(); 
	}
	
	/**
	 * The date pickers are enabled only while filtering is on. The current dates are passed to the
	 * list only when switching on, so later date changes rely on other code to reach the list.
	 */
	public void onFiltrDat(View v) {
		useDates = !useDates;
		((AlfaSDBListXDLPlatn)vList.myAdapter.dbList).setUseDates(useDates);
		bDataOd.setClickable(useDates); 
		bDataDo.setClickable(useDates);
		edDataOd.setEnabled(useDates); 
		edDataDo.setEnabled(useDates);
		if(useDates) {
			((AlfaSDBListXDLPlatn)vList.myAdapter.dbList).setDataOd(dataOd);
			((AlfaSDBListXDLPlatn)vList.myAdapter.dbList).setDataDo(dataDo);
		}
		refresh(); 
	}

	
	/**
	 * Only toolbar item 2 reacts; other item numbers do nothing on this screen.
	 */
	@Override
	public void ToolbarItemOnClick(int tbNr, int tbItemNr) {
		switch(tbItemNr) {
			case 2: onKP(null); break; 
		}
	}

	/**
	 * The view argument is unused, so the toolbar calls it with null. In multi mode a client id
	 * above 1 is required, and the KP screen gets that client, no payment (-1) and the selected
	 * sum sumaZazn. Otherwise it needs a current row and passes that row's id as the payment.
	 */
	public void onKP(View v) {
		if( !AlfaS.gi().uGlb.uKonf.typDokKasaOn ) {
			new AlfaSMessageBox(this, null, "Informacja", "Wystawianie KP jest wy??czone!", AlfaSMessageBox.dlgTypeOk, 0);
			return; 
		}
		if( !AlfaS.gi().uGlb.uKonf.allowKP4Dok ) {
			new AlfaSMessageBox(this, null, "Informacja", "Wystawianie KP do dokumenu jest wy??czone!", AlfaSMessageBox.dlgTypeOk, 0);
			return; 
		}
		if( AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.KP_MULTI) == 1 ) {
			if(idKli <= 1) {
				new AlfaSMessageBox(this, null, "Informacja", "KP tylko w okienku p?atno?ci klienta!", AlfaSMessageBox.dlgTypeOk, 0);
				return; 
			}
			AlfaSActKP._set_idKli = idKli; 
			AlfaSActKP._set_curPlaId = -1; 
			AlfaSActKP._set_kwota = sumaZazn; 
			AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActKP.class, callRequestKP);
		}else {
			if(vList.curId0 == -1) {
				new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw dokument!", AlfaSMessageBox.dlgTypeOk, 0);
				return; 
			}
			AlfaSActKP._set_curPlaId = vList.curId0;
			AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActKP.class, callRequestKP);
		}
	}

	  /**
	   * Only result code 1 from the KP screen triggers a reload.
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  switch(requestCode) {
		  	case callRequestKP:
		  		switch(resultCode) {
		  			case 1:
		  				refresh(); 
		  				break; 
		  		}
		  		break; 
		  }
	  }

}
