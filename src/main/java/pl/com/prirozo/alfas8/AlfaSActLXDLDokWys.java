/*
 * Lists documents and lets the user flip the status of the selected ones between 0 and 1. The date
 * range starts at the oldest document from the last month that still has status below 2, and ends
 * now. Toolbar item 3 picks a yes/no question from the selection's status. The answer comes back
 * to operHandler, which runs UpdateSelectedDokStatus and refreshes the list. A successful change
 * sets callRefreshLKli, which onZamknij returns as the activity result.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlfaSActLXDLDokWys extends AlfaSActLXDLDok {
	
	/**
	 * The dialog ids are added to dlgResultYes to form msg.what, so the two ids must stay far
	 * enough apart that their sums cannot collide.
	 */
	private final static int dlgMarkForSendId = 1; 
	private final static int dlgMarkAsNewId = 10; 
	
	/**
	 * Receives the answers from the yes/no boxes opened in ToolbarItemOnClick, which pass this
	 * handler and one of the dialog ids.
	 */
	Handler operHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int err = 0; 			
			if(msg != null) {
				// A reply is acted on only when msg.what is the dialog id plus Yes; any other
				// value changes nothing and triggers no refresh.
				if(msg.what == dlgMarkForSendId + AlfaSMessageBox.dlgResultYes) {
					err = UpdateSelectedDokStatus(0,1); 
				} 
				if(msg.what == dlgMarkAsNewId + AlfaSMessageBox.dlgResultYes) {
					err = UpdateSelectedDokStatus(1,0); 
				} 
				// The list is refreshed and callRefreshLKli set only after a handled Yes whose
				// update returned 0; a failed update leaves both unchanged.
				if(err == 0) {
					if( msg.what == dlgMarkForSendId + AlfaSMessageBox.dlgResultYes || msg.what == dlgMarkAsNewId + AlfaSMessageBox.dlgResultYes ) {
						callRefreshLKli = 1; 
						refresh(); 
					}
				}
			}
		}
	};
	
	@Override
	protected void onCreateSetCV() {
		setContentView(R.layout.rap_dok_list_ld_wys);
	}

	@Override
	protected void setInitialDates() {
		// dataDo is now; dataOd falls back to the same moment when no recent document is found.
		dataDo = Calendar.getInstance().getTime(); 
		Date d = getLastDokDate(); 
		if(d != null)
			dataOd = d; 
		else
			dataOd = dataDo; 
	}
	
	/**
	 * Returns the earliest data_wystawienia among this rep's documents with status below 2 issued
	 * since one month ago. Any query error, parse error or a 0 result (ifnull turns an empty set
	 * into 0) gives null. The column is compared with getTime(), so it holds epoch milliseconds.
	 */
	private Date getLastDokDate() {
		stringObj s = new stringObj(); 
				
		Calendar cal = Calendar.getInstance(); 
		// Example: run on 15 March at 10:00, the lower bound becomes 15 February at 10:00.
		cal.add(Calendar.MONTH, -1); 
		long monthBack = cal.getTime().getTime(); 
		String sql = "SELECT ifnull( MIN( data_wystawienia ), 0 ) FROM Dokument_Naglowek WHERE id_rep = " + DBObj.sIdRep + " AND status < 2 AND data_wystawienia >= " + monthBack; 
		if(DBObj.SQLSimpleQueryStringExec(sql, s) != 0)
			return null; 
		long ts=0; 
		try {
			 ts = Long.parseLong(s.get());
		}catch (Exception ex) {
			return null; 
		}
		if(ts == 0)
			return null; 
		return new Date(ts); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When tb_platn_list is a group, only its second child is hidden; otherwise the whole view
		// is hidden, and a missing view is skipped.
		View v = findViewById(R.id.tb_platn_list); 
		if(v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v; 
			if(vg.getChildCount() > 1)
				vg.getChildAt(1).setVisibility(View.GONE); 
		}else
			if(v != null)
				v.setVisibility(View.GONE); 
	}	

	@Override
	public void ToolbarItemOnClick(int tbNr, int tbItemNr) {
		// Only toolbar item 3 is handled here; every other item goes to the parent class.
		if(tbItemNr != 3) {
			super.ToolbarItemOnClick(tbNr, tbItemNr); 
			return; 
		}
			
		AlfaSVLVListXDLDokWys vListWys = (AlfaSVLVListXDLDokWys) vList; 
		if( vListWys.zaznList.size() == 0 ) { 
			new AlfaSMessageBox(this, null, "Informacja", "Zaznacz najpierw dokumenty!", AlfaSMessageBox.dlgTypeOk, 0); 
			return; 
		}
		// Status 0 offers marking for sending, status 1 offers returning to draft, and any other
		// value only shows a refusal.
		if(vListWys.getZaznStatus() == 0) 
			new AlfaSMessageBox(this, operHandler, "Pytanie", "Oznaczyć wybrane dokumenty do wysyłki?" , AlfaSMessageBox.dlgTypeYesNo, dlgMarkForSendId); 
		else
			if(vListWys.getZaznStatus() == 1) 
				new AlfaSMessageBox(this, operHandler, "Pytanie", "Oznaczyć wybrane dokumenty jak robocze (nie wysyłane jeszcze)?" , AlfaSMessageBox.dlgTypeYesNo, dlgMarkAsNewId); 
			else
				new AlfaSMessageBox(this, null, "Informacja", "Te dokumenty nie mogą być oznaczane." , AlfaSMessageBox.dlgTypeOk, 0); 
	}


	/**
	 * Joins the selected ids into a list, e.g. [5, 8, 12] becomes "5,8,12". Rows whose status is
	 * not fromStatus are left untouched. It commits on 0 and rolls back otherwise, returning the
	 * error code. An empty selection returns 0 without touching the database.
	 */
	private int UpdateSelectedDokStatus(int fromStatus, int toStatus) {
		ArrayList<Integer> zaznList = ((AlfaSVLVListXDLDokWys) vList).zaznList; 
		String ids = ""; 
		for(int i = 0; i < zaznList.size(); i++) {
			if(i > 0)
				ids += ","; 
			ids += zaznList.get(i).toString(); 
		}
		if(ids.length() == 0)
			return 0; 
		String sql = "UPDATE Dokument_Naglowek SET status = " + Integer.toString(toStatus) + " WHERE status = " + Integer.toString(fromStatus) + " AND id IN (" + ids +")"; 
		int err = DBObj.SQLSimpleExec(sql); 
		if(err == 0)
			DBObj.SQLCommit();
		else
			DBObj.SQLRollback();
		return err; 
	}
	
	
	@Override
	public void onZamknij(View view) {
		// callRefreshLKli is 1 only after a successful status change, which tells the caller to
		// reload.
		setResult(callRefreshLKli);
		finish();
	}

	
}
