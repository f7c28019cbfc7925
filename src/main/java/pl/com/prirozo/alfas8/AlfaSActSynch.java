/*
 * Drives a synchronization screen. It shows live connection indicators, lets the user set
 * synchronization passwords and download options, and starts or cancels a database synchronization
 * through DBObj. The static sync fields outlive the activity, so onCreate restores the checkboxes
 * from the previous choice and onSynchro writes them back before building the parameters. A
 * CheckConnLooper posted on the main looper refreshes the indicators with a growing delay until
 * checkConnLooperTh_STOP is set, which onSynchro and onDestroy both do. Progress text arrives
 * through GeneralCallback, and CloseOK stores the passwords and finishes with result 1.
 */
package pl.com.prirozo.alfas8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AlfaSActSynch extends AlfaSAct {

	public static int CALLBACK_SYNC_NEXT_TAB = 0;
	/**
	 * Set by onSynchro from the checkboxes and read back in onCreate, where only the value 1
	 * leaves the download checkbox unchecked.
	 */
	public static int syncPhases = 0; //0 - pobieranie wszystkiego, 1 - tylko wysyłka, 2 - pobieranie wybranych elementów
	public static boolean syncDldAll = true;
	public static boolean syncDldMag = true;
	public static boolean syncDldDok = true;
	
	/**
	 * Indicator images decoded once in onCreate and reused by every CheckConn run for the green,
	 * red and yellow states.
	 */
	protected Bitmap bIndGreen, bIndRed, bIndYellow;

	ImageView vImage, vImageInternet, vImageServer00, vImageHTTPisS;
	TextView vTextHTTPisS;
	ProgressBar vProgressBar;
	TextView vSynchStateWys;
	TextView vSynchStatePob;

	protected EditText comp_pass;
	protected EditText ind_pass;
	CheckBox passCheckBox;	
	CheckBox downloadCheckBox;
	CheckBox sendAlwaysCheckBox;

	CheckBox dldAllCheckBox;
	CheckBox dldMagCheckBox;
	CheckBox dldDokCheckBox;
	
	int ml_only_uplaod = 0;
	int do_cenniki = 1;
	int do_klienci = 1;
	int do_towary = 1;
	int do_dokumenty = 1;
 
	private Handler checkConnHandler;
	private Runnable checkConnLooper;
	boolean checkConnLooperTh_STOP = false;
	/**
	 * Milliseconds between status checks. CheckConnLooper adds 500 after each run while it is
	 * below 10000, so after the first 2000 ms wait the checks come at 2500, 3000 and so on, then
	 * every 10000 ms.
	 */
	int delay = 2000;
	/**
	 * A single instance, reused by every CheckConnLooper run.
	 */
	CheckConn checkConn = new CheckConn();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synchro);
		
		vImage = (ImageView)findViewById(R.id.synch_view);
		vImageInternet = (ImageView)findViewById(R.id.imageInternet);
		vImageServer00 = (ImageView)findViewById(R.id.imageServer00);
		vImageHTTPisS = (ImageView)findViewById(R.id.image_http_is_s);
		vTextHTTPisS = (TextView)findViewById(R.id.t_image_http_is_s);
		vProgressBar = (ProgressBar)findViewById(R.id.synch_progress);
        
		vSynchStateWys = (TextView)findViewById(R.id.t_synch_state_wys);
		vSynchStatePob = (TextView)findViewById(R.id.t_synch_state_pob);
		bIndGreen = BitmapFactory.decodeResource(AlfaS.ctx.getResources(), R.drawable.kursy1);
		bIndYellow = BitmapFactory.decodeResource(AlfaS.ctx.getResources(), R.drawable.yqmark);
		bIndRed = BitmapFactory.decodeResource(AlfaS.ctx.getResources(), R.drawable.kursy2);
		
		final AlfaSVKlawAlfaNum kb = (AlfaSVKlawAlfaNum)findViewById(R.id.alfa_num_klaw);
		
		passCheckBox = (CheckBox)findViewById(R.id.comp_pass_checkbox);
		comp_pass = (EditText)findViewById(R.id.comp_pass_edittext);
		ind_pass = (EditText)findViewById(R.id.ind_pass_edittext);
		sendAlwaysCheckBox = (CheckBox)findViewById(R.id.send_always_checkbox);
		downloadCheckBox = (CheckBox)findViewById(R.id.download_checkbox);

		dldAllCheckBox = (CheckBox)findViewById(R.id.download_all_checkbox);
		dldMagCheckBox = (CheckBox)findViewById(R.id.download_mag_checkbox);
		dldDokCheckBox = (CheckBox)findViewById(R.id.download_dok_checkbox);
		
		sendAlwaysCheckBox.setChecked(true);
		sendAlwaysCheckBox.setEnabled(false); // jedyny kierunek synchronizacji z tabletów
		// Unchecked only when the last synchronization was send-only (phase 1).
		downloadCheckBox.setChecked(syncPhases != 1);
		
		dldAllCheckBox.setChecked(syncDldAll);
		dldMagCheckBox.setChecked(syncDldMag);
		dldDokCheckBox.setChecked(syncDldDok);


		// Passwords are read from the local dictionary under the same keys that the checkbox
		// handler and CloseOK write.
		comp_pass.setText(DBObj.getLocalDictVal("compSynchPass"));
		ind_pass.setText(DBObj.getLocalDictVal("repSynchPass"));
		
		// klawiatura widoczna tylko przy edycji haseł
		View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus)
				{
					kb.setVisibility(View.VISIBLE);
				} else {
					kb.setVisibility(View.GONE);
				}
			}
		};
		
		comp_pass.setOnFocusChangeListener(focusListener);
		ind_pass.setOnFocusChangeListener(focusListener);
		
		passCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checking enables both fields and focuses the first one, which shows the keyboard
				// through focusListener.
				if(passCheckBox.isChecked())
				{
					comp_pass.setEnabled(true);
					ind_pass.setEnabled(true);
					comp_pass.requestFocus();
				} else {
					// Focus is cleared before disabling so that the keyboard is hidden. Both
					// passwords are then stored when editing is turned off.
					ind_pass.clearFocus();
					comp_pass.clearFocus();
					comp_pass.setEnabled(false);
					ind_pass.setEnabled(false);

					DBObj.setLocalDictVal("compSynchPass",comp_pass.getText().toString());
					DBObj.setLocalDictVal("repSynchPass",ind_pass.getText().toString());
				}
			}
		});

		downloadCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshDownloadCheckState();
			}
		});

		dldAllCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the "all" choice changes which other boxes are enabled, so only this
				// handler refreshes the enabled state.
				syncDldAll = dldAllCheckBox.isChecked();
				refreshDownloadCheckState();
			}
		});

		dldMagCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				syncDldMag = dldMagCheckBox.isChecked();
			}
		});

		dldDokCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				syncDldDok = dldDokCheckBox.isChecked();
			}
		});

		// Applies the enable rules to the restored checkbox values before any click.
		refreshDownloadCheckState();
		
		checkConnHandler = new Handler(Looper.getMainLooper()); // główny looper - aktualizacja GUI w wątku GUI
		checkConnLooper = new CheckConnLooper();
		// The first check runs after 2000 ms, and later waits come from delay.
		checkConnHandler.postDelayed(checkConnLooper, 2000);
	}	

	@Override
	public boolean ASKlawKeyViewIsRegistered(View v) {
		// Only the two password fields take input from the on-screen keyboard.
		return v == comp_pass || v == ind_pass;
	}

	@Override 
	protected void onDestroy() {
	    super.onDestroy();
	    
	    // Both steps are needed. The flag stops CheckConnLooper from re-posting itself, and
	    // removeCallbacks drops a run already queued. A recreated screen posts its own in onCreate.
	    checkConnLooperTh_STOP = true;
	    checkConnHandler.removeCallbacks(checkConnLooper);
	}


	public void onSynchro(View view) {

		DBLib_Iface_Synch.TypSynch ts = DBLib_Iface_Synch.TypSynch.typSynchTelef;
		
		vSynchStateWys.setText("Trwa Synchronizacja....");
		vSynchStatePob.setText("");
		
		// Stops further polling while the synchronization runs. A run that is already queued still
		// executes once, but it does not post itself again.
		checkConnLooperTh_STOP = true;

		syncDldAll = dldAllCheckBox.isChecked();
		syncDldMag = dldMagCheckBox.isChecked();
		syncDldDok = dldDokCheckBox.isChecked();

		// Download off gives phase 1, download with "all" gives 0, and anything else gives 2. For
		// example, download on, all off and goods on gives phase 2 with do_towary 1.
		if(!downloadCheckBox.isChecked()){
			syncPhases = 1;
		} else if(syncDldAll) {
			syncPhases = 0;
		} else {
			syncPhases = 2;
		}

		DBLib_Iface_Synch.syncParms sp = new DBLib_Iface_Synch.syncParms();
		sp.compPass = comp_pass.getText().toString();
		sp.repPass  = ind_pass.getText().toString();
		sp.sync_phases  = syncPhases;

		// All selective flags start at 0, and only phase 2 turns on goods or documents. do_cenniki
		// stays 0 in every case.
		sp.do_klienci  = 0 ;
		sp.do_towary   = 0 ;
		sp.do_dokumenty= 0 ;
		sp.do_cenniki = 0 ;

		if (syncPhases == 2){
			if (syncDldMag){
				sp.do_towary = 1;
			}
			if (syncDldDok){
				sp.do_dokumenty = 1;
			}
		}
		
		DBObj.SynchDB(sp, ts, this);
	}

	/**
	 * With download off, all three choice boxes are disabled. With download on, "all" is enabled,
	 * and the goods and documents boxes are enabled only while "all" is unchecked.
	 */
	private void refreshDownloadCheckState() {
		boolean isDownloadEnabled = downloadCheckBox.isChecked();
		boolean isAll = dldAllCheckBox.isChecked();
		if(!isDownloadEnabled){
			dldAllCheckBox.setEnabled(false);
			dldMagCheckBox.setEnabled(false);
			dldDokCheckBox.setEnabled(false);
		} else {
			dldAllCheckBox.setEnabled(true);
			dldMagCheckBox.setEnabled(!isAll);
			dldDokCheckBox.setEnabled(!isAll);
		}
	}

	/**
	 * Saves both passwords even if the password checkbox handler never ran, then returns result 1
	 * to the caller.
	 */
	public void CloseOK() {
		DBObj.setLocalDictVal("compSynchPass",comp_pass.getText().toString());
		DBObj.setLocalDictVal("repSynchPass",ind_pass.getText().toString());
		
		setResult(1);
		finish();
	}

	@Override
	public int GeneralCallback(int task) {
		// Only CALLBACK_SYNC_NEXT_TAB updates the download status line, showing myObj.msg, or
		// empty text when myObj is null. Every task returns 0.
		if(task == CALLBACK_SYNC_NEXT_TAB)
			vSynchStatePob.setText(myObj == null ? "" :myObj.msg);
		return 0;
	}

	@Override
	public void onCancel(View v) {
		// The synchronization is stopped before the base cancel handling runs.
		DBObj.SynchDBStop(this);
		super.onCancel(v);
	}

	protected void StdExceptionActionExtra(Exception e) {}

    private class CheckConn implements Runnable {
    	@Override
    	public void run() {
    		checkConn();
    	}
    	
    	// aktualizacja wskaźników połączenia z internetem i serwerem synchronizacji
    	private void checkConn(){
    		boolean isCon = Util_Net.isConnected(AlfaS.ctx);
    		vImageInternet.setImageBitmap(isCon ? bIndGreen : bIndRed);
    		
    		// Without internet the server indicator is yellow. With internet it is green when
    		// isSynchSrvOn(0) is above 0 and red otherwise.
    		vImageServer00.setImageBitmap(isCon ? (Util_Net.isSynchSrvOn(0)>0 ? bIndGreen : bIndRed) : bIndYellow);
    		
    		// 0 shows red with s_synch_http_unknown, 1 shows yellow with s_synch_http_is_not_s,
    		// and any other value shows green with s_synch_http_is_s.
    		switch(Util_Net.isSynchSrvOn(0)){
    		case 0: 	vImageHTTPisS.setImageBitmap(bIndRed); 		vTextHTTPisS.setText(getString(R.string.s_synch_http_unknown)); break;
    		case 1: 	vImageHTTPisS.setImageBitmap(bIndYellow); 	vTextHTTPisS.setText(getString(R.string.s_synch_http_is_not_s)); break;
    		default: 	vImageHTTPisS.setImageBitmap(bIndGreen);    vTextHTTPisS.setText(getString(R.string.s_synch_http_is_s)); break;			
    		}
    		
    	}
    }
	
    private class CheckConnLooper implements Runnable {
    	@Override
    	public void run() {
    		// The handler already runs on the main looper, so runOnUiThread executes checkConn at
    		// once on the UI thread.
    		runOnUiThread(checkConn);

    		if (!checkConnLooperTh_STOP){
    			if (delay < 10000) delay += 500;
    			checkConnHandler.postDelayed(this, delay );
    		}
    	}	
    }    	

}
