/*
 * Lists files available for download, downloads the selected one into the multimedia directory,
 * and unpacks it there. fillListaPlikow builds one clickable row per entry returned by DBObj, and
 * a click records that row's id in curIdFile. onSynchroMM resolves the file path, checks that the
 * local target stays inside the directory, and starts the download on a background thread.
 * Progress and results come back through GeneralCallback: a finished download starts unzipping on
 * another thread under TASK_UNZIP, and a finished unzip logs curIdFile as downloaded. fLocal and
 * zec are shared between these steps.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.LayoutInflater;

import java.io.File;
import java.io.IOException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AlfaSActSynchMM extends AlfaSAct {
	
	TextView tv_mm_dir;
	TextView tv_conn_typ;
	TextView tv_synch_info;
	TextView tv_synch_state;
	ProgressBar pb_progres;
	LinearLayout lv_lista_plikow;
	
	/**
	 * -1 means no row is selected, and it stays so until the first click.
	 */
	int curIdFile = -1;
	View curFileSelected;
	stringObj sciezka = new stringObj();
	intObj rozmiar = new intObj();
	stringObj sErr = new stringObj();
	/**
	 * Number of entries in the downloaded archive. It is used as the unzip progress maximum only
	 * when it is positive.
	 */
	int zec = 0;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synchro_mm);

        tv_synch_info = (TextView)findViewById(R.id.synch_info);
        tv_synch_info.setText(R.string.s_synch_mm_info);
        lv_lista_plikow = (LinearLayout)findViewById(R.id.lista_plikow); 
        // Prefs are loaded before glb_MMDir is read for display.
        AlfaS.gi().uGlb.LoadGlbVarFromPrefs();
        tv_mm_dir = (TextView)findViewById(R.id.t_mm_dir);
        tv_mm_dir.setText(AlfaS.gi().uGlb.glb_MMDir);
        
        tv_conn_typ = (TextView)findViewById(R.id.t_conn_type);
        // Checked in the order Wi-Fi, mobile, any other connection, then none, and the first match
        // sets the label.
        if(Util_Net.isConnectedWifi(this))
        	tv_conn_typ.setText("WiFi - OK!");
        else if(Util_Net.isConnectedMobile(this))
        	tv_conn_typ.setText("Telefon - UWAGA KOSZTY!!!");
        else if(Util_Net.isConnected(this))
        	tv_conn_typ.setText("Nieznany typ po??czenia - UWAGA!");
        else
        	tv_conn_typ.setText("Brak po??czenia!");
        tv_synch_state =  (TextView)findViewById(R.id.t_synch_state_pob);
      	pb_progres = (ProgressBar)findViewById(R.id.synch_progress);
      	
      	fillListaPlikow();
	}

	protected void fillListaPlikow(){
		
        int err = 0;        
        intObj idFile = new intObj();
        stringObj sciezka = new stringObj();
        intObj rozmiar = new intObj();
        
        // prosty OnClickListener dla elementu listy plików:
    	View.OnClickListener onClickItem = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds the row's file id. Clicking the selected row again does nothing;
				// otherwise the previous row is deselected before the new one is highlighted.
				Integer i = ((intObj)v.getTag()).get();
				
				if( i == curIdFile) return;
				
				if (curIdFile != -1){
					Util.ViewOnTheListSelect(curFileSelected, false);
				}

				curIdFile = i;
				curFileSelected = v;
				
				Util.ViewOnTheListSelect(curFileSelected, true);
			}
		};        
        
        // Rows are added until FileDownloadListGetNext returns a nonzero code, which ends the
        // list.
        DBObj.FileDownloadListOpen();
        while(err == 0){
        	err = DBObj.FileDownloadListGetNext(idFile, sciezka, rozmiar);
        	if (err == 0){
	        	ViewGroup mm_file_row = (ViewGroup)LayoutInflater.from(AlfaS.ctx).inflate(R.layout.synch_mm_file_item, lv_lista_plikow, false);
	        	
	        	TextView t = (TextView)mm_file_row.findViewById(R.id.nazwa_pliku);
	    	    t.setText(sciezka.get());
		        
	    	    t = (TextView)mm_file_row.findViewById(R.id.rozmiar_pliku);
	    	    t.setText(Integer.toString(rozmiar.get()) + "B");
	    	    
	    	    // idFile is reused on each iteration, so each row gets its own new intObj holding
	    	    // the current id.
	    	    mm_file_row.setTag(new intObj(idFile.get()));
	    	    mm_file_row.setOnClickListener(onClickItem);
	    	    
	        	lv_lista_plikow.addView(mm_file_row);
        	}
        }
        
	}
	
	public int onSynchroMM(View v) {
		
		// Reads the path and size for the selected id. A nonzero code is shown and returned
		// without downloading.
		int err = DBObj.ASFileInfoGet(curIdFile, sciezka, rozmiar);
		
		if(err != 0){
			Util.displayToast("B??d odczytu nazwy pliku do pobrania! - " + Integer.toString(err));
			return err;
		}
		
		
		// pobieranie pliku:
		
		String mmServer = DBObj.GetMMAdres(0);
		fURL = mmServer + sciezka;
		fLocal = AlfaS.gi().uGlb.glb_MMDir + sciezka;
		
		// A path that resolves outside glb_MMDir is refused with -1 before any download starts.
		if (!isInsideDir(AlfaS.gi().uGlb.glb_MMDir, fLocal)) {
			Util.displayToast("Nieprawidlowa sciezka pliku do pobrania!");
			return -1;
		}
		
		final String _fURL = fURL;
		final String _fLocal = fLocal;
		final stringObj _sErr = new stringObj(sErr.get());

		tv_synch_state.setText("Rozpoczynanie pobierania.");
		// The maximum is the file size, because WORKING reports during the download count bytes.
		pb_progres.setMax(rozmiar.get());
		
		// The download runs off the UI thread and reports through GeneralCallback with
		// TASK_DOWNLOAD. States are callbackObj.FAILED, FINISHED_OK and WORKING.
		new Thread(new Runnable() {
			public void run() {
				Util_Net.DownloadFileFromUrl(_fURL, _fLocal, _sErr, AlfaSActSynchMM.this, TASK_DOWNLOAD, 0);
			}
		}).start();
		
		return err;
	}
	String fURL;
	String fLocal;
	
	/**
	 * Compares canonical paths, which resolve ".." parts, against the base plus a trailing
	 * separator. As a result, /mm2/x does not match base /mm, and the base itself does not count
	 * as inside. An IOException counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * These task codes tell GeneralCallback whether a report comes from the download or from the
	 * unzip.
	 */
	public static final int TASK_DOWNLOAD = 100; 
	public static final int TASK_UNZIP = 200; 
	 
	public int GeneralCallback(int task, Object o) {
		
		callbackObj co = (callbackObj)o;
		
		switch (task) {
		case TASK_DOWNLOAD :
			
			switch (co.state) {
			case callbackObj.FAILED:
				tv_synch_state.setText("B??d przy pobieraniu pliku!");
				Util.displayToast("B??d, nie pobrano pliku!\n" + co.msg);
				break;
			case callbackObj.FINISHED_OK:
				// plik pobrany - rozpakowanie w osobnym wątku
				zec = Util_Zip.ZipEntriesCount(fLocal);
				// When the archive has no counted entries, the bar keeps its byte maximum and
				// unzip progress is not applied to it.
				if(zec > 0) 
					pb_progres.setMax(zec);
				
						
				// The activity is captured so that the unzip thread reports back to this
				// GeneralCallback.
				final AlfaSActSynchMM mm = this;
				new Thread(new Runnable() {
					public void run() {
						Util_Zip.UnzipFile(
								fLocal, 
								AlfaS.gi().uGlb.glb_MMDir, 
								mm,
								TASK_UNZIP);
					}
				}).start();
				break;
			case callbackObj.WORKING:
				pb_progres.setProgress(co.progres);
				tv_synch_state.setText("Pobrano bajtów: " + Integer.toString(co.progres));
				break;
			}
			break;

		case TASK_UNZIP :
			
			switch (co.state) {
			case callbackObj.FAILED:
				tv_synch_state.setText("Plik pobrano, ale wystąpił błąd przy rozpakowywaniu. (" + co.msg + ")");
				break;
			case callbackObj.FINISHED_OK:
				// plik rozpakowany - zapis pobrania, plik znika z listy
				DBObj.ASFileDownloadLogSet(curIdFile);
				tv_synch_state.setText("Zakończono!");
				break;
			case callbackObj.WORKING:
				if(zec > 0)  
					pb_progres.setProgress(co.progres);
				tv_synch_state.setText("Rozpakowano plików: " + Integer.toString(co.progres));
				break;
			}
			break;
			
		}
		
		// Every report returns 0.
		return 0;
	}
}
