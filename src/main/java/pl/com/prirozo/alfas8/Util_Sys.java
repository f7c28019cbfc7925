/*
 * Groups system-level helpers: reading a device identifier into a stringObj, a key click, ending
 * the process, day-dependent admin PINs, moving UI preferences between default shared preferences
 * and a Vector of CPrefKluczWart, and file copying. GetPrefs and SetPrefs work as a pair: GetPrefs
 * keeps only keys in the fixed list of prefOfType and stores every value as text, and SetPrefs
 * writes them back with putString. Several helpers reach the app through the static AlfaS.ctx or
 * AlfaS.gi().
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

// ===============================
//    -- strefa Utili SYSTEMOWEGO typu
// ===============================
public class Util_Sys {
    
	// PINY do opcji menu Administratora
	public static final int PIN_CHANGE_DOK_IDS = 130;
	public static final int PIN_DELBAZA = 110;
	public static final int PIN_DELBUFOR = 120;
	public static final int PREFS_UI = 101;
	public final int ANDROID_VER;
	public final int DISPATCH_KEY_FROM_IME;
	
	// -----------------------------------
	// Utili 	
	Util_Sys() {
		// ANDROID_VER caches the SDK level; DISPATCH_KEY_FROM_IME gets one of two fixed values
		// depending on whether the device is older than Jelly Bean.
		ANDROID_VER = Build.VERSION.SDK_INT;
		if (ANDROID_VER < Build.VERSION_CODES.JELLY_BEAN)
			DISPATCH_KEY_FROM_IME = 1011;
		else
			DISPATCH_KEY_FROM_IME = 11;
	}

	// -----------------------------------
	// odczyt identyfikatora urzadzenia (do API 26 same zera, potem ANDROID_ID)
	public int ReadIMEI(Activity a, stringObj imei) {
		String id = null;
		boolean isImei = false;
		
		// Up to SDK 26 the identifier is a fixed string of zeros; above it the secure ANDROID_ID
		// is read, falling back to the same fixed string when no resolver is returned.
		if(ANDROID_VER <= 26) { 
			TelephonyManager tm;
			Context ctx = AlfaS.ctx;
	
			tm = (TelephonyManager)a.getSystemService(Context.TELEPHONY_SERVICE);
					
			if(!isImei) 
				id = "0000000000000000";
		}
		else {
			ContentResolver r = AlfaS.gi().getApplicationContext().getContentResolver();
			if (r != null) {
				id = Settings.Secure.getString(AlfaS.gi().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			} else {
				id = "0000000000000000";
			}
		}
		
		// The identifier is cut to its first 16 characters and upper-cased before being stored;
		// the method returns 0 whenever it gets this far.
		imei.set(id.substring(0, 16).toUpperCase());
		return 0;
	}
	
    // -----------------------------------
    // beep na klaw
    public void Beep() {
        AlfaS r= AlfaS.gi();
        
        // Mode 1 stays silent; every other value plays the click at a tenth of full volume, and
        // the completion listener releases each player after it finishes.
        switch (r.uGlb.glb_KlawBeepMode) {
            case 1:
                break;
            default:
                MediaPlayer mpl = MediaPlayer.create(r.ctx, R.raw.klaw_klik);
                if (mpl != null) {
                	mpl.setVolume(0.1f, 0.1f);
                	// zwolnienie playera po odegraniu kliku
                	mpl.setOnCompletionListener(mp -> mp.release());
                    mpl.start();
                }
        }
    }    

    // -----------------------------------
    // zamkniecie aplikacji (kill procesu) po 1 s
    public static void FinishApp() {
        // The kill runs on a separate thread after a one-second sleep, so the caller returns at
        // once; an interrupt only cuts the wait short and the process is still killed.
        Thread UtilThread = new Thread (
        	() -> {
        		try {
        			Thread.sleep(1000);
        		} catch (InterruptedException e) {
        		}
        		android.os.Process.killProcess(android.os.Process.myPid());
        		System.exit(10);
        	}
        );
        UtilThread.start();
    }
    
    // -----------------------------------
    // wyliczanie dziennego PIN-u do opcji Admina
    public static int AdminOperPIN(int ktoryPin) {
        long d, m, PIN;

        PIN = 0;
        Date t = new Date();
        d = t.getDate();
        m = t.getMonth()+1;

        // The PIN depends only on the day of month d and month m of the current date, so it
        // changes daily. For PIN_DELBAZA on 5 March: (31·5)%17·3 = 6 and (17·3)%13·100 = 1200,
        // giving 1206, which is at least 1000 and returned as is. Other selectors, including
        // PREFS_UI, return 0.
        switch (ktoryPin) {
            
            case PIN_DELBAZA:
                PIN = (31L * d)%17 * 3 + (17 * m)%13 * 100;
                PIN = PIN - (PIN / 10000);
                // Values below 1000 get a fixed offset added; with these formulas each of the
                // three known selectors ends with a four-digit PIN.
                if (PIN < 1000) 
                	PIN = 3000 + PIN;
                break;
                
            case PIN_DELBUFOR:
                PIN = (55L * d)%11 * 5 + (m * 3)%3 * 195;
                PIN = PIN - (PIN / 10000);
                if (PIN < 1000) 
                	PIN = 5000 + PIN;
                break;
                
            case PIN_CHANGE_DOK_IDS:
                PIN = (71L * d)%13 * 7 + (13 * m)%7 * 131;
                PIN = PIN % 10000;
                if (PIN < 1000) 
                	PIN = 7000 + PIN;
                break;
        }
        return (int) PIN;
    }
    
    // --------------------------------------------------
    // czy to jest z typu parametrow o roznej wlasnosci
    private static boolean prefOfType(String _klucz, int _prefsType) {
        String[] listaParUI = {
        	"LPlatnosci.Lista.WysokoscMM",			// LPlatnosci
        	"LDokum.Lista.WysokoscMM",				// Dokum
        	"Klient.Lista.WysokoscMM",				// Klient
        	"KlawiaturaAlfaNumeryczna.WysokoscMM",	// KlawAlfaNum
    		"KlawiaturaNumeryczna.WysokoscMM",		// KlawNum
    		"Klawiatura.Dzwiek",					// beep na klaw
            "TowKat.Lista.WysokoscMM",
            "LPozycji.Lista.WysokoscMM",
            "LPozycji.Lista.WielkoscCzcionkiNazwaMM", 
            "LPozycji.Lista.WielkoscCzcionkiIloscCenaMM",
            "Towar.Lista.WysokoscMM",
            "Towar.Lista.IloscObokCeny",
            "Towar.Lista.WielkoscCzcionkiNazwaMM", 
            "Towar.Lista.WielkoscCzcionkiIloscCenaMM", 
        };
        
        // Linear, exact and case-sensitive match against the fixed key list above.
        for(int p=0; p < listaParUI.length; p++) {
            if(_klucz.equals(listaParUI[p]))
                return true;
        }
        return false;
    }
    
    // --------------------------------------------------
    // wyciaga prefs do structa
    public static int GetPrefs(Vector<CPrefKluczWart> arrPrefs, int _ktoryTyp) {
    	// sprawdzenie
    	if (arrPrefs == null)
    		return -1;		// a co tu robi ???
    	
    	// Returns -1 for a null vector, -2 for any type other than PREFS_UI, and 0 after
    	// appending; items already in the vector are kept.
    	switch(_ktoryTyp) {
	    	case PREFS_UI:
		        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
		        Map<String, ?> wszystkieParMap =  sp.getAll();
		        CPrefKluczWart newKlucz;
		        
		        for (Map.Entry<String, ?> entry : wszystkieParMap.entrySet()) {
		            if ( Util_Sys.prefOfType(entry.getKey(), PREFS_UI) ) {
		            	// ok, to co my chcemy ... wrzucic to do struct'a
		            	newKlucz = new CPrefKluczWart();
		            	newKlucz.klucz = entry.getKey();
		            	// Values of any type are stored through toString, so a boolean preference
		            	// becomes "true" or "false" and SetPrefs later writes it back as a string.
		            	newKlucz.wart = entry.getValue().toString();
		            	arrPrefs.add(newKlucz);
		            }
		        }
		        return 0;
	    	default:
	    		return -2;		// a co innego tu chcesz ??? 
    	}
    }
    
    // --------------------------------------------------
    // ustawia shared prefs 
    // --------------------------------------------------
    public static int SetPrefs(Vector<CPrefKluczWart> arrPrefs) {
    	// sprawdzenie
    	if (arrPrefs == null)
    		return -1;		// a co tu robi ???

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
        final SharedPreferences.Editor spe = sp.edit();

        // Each item is written as a string; when two items share a key the later one wins, and
        // commit saves them synchronously.
        for (CPrefKluczWart elem : arrPrefs) {
            spe.putString(elem.klucz, elem.wart);
        }
        spe.commit();
    	return 0;
    }
    
		/**
		 * Copies fIn to fOut in blocks of up to 1024 bytes, overwriting fOut; returns 0 on
		 * success, or shows the IOException message as a toast and returns -1.
		 */
		public static int FileCopy(File fIn, File fOut ) {
			InputStream in = null;
			OutputStream out = null;
		    
		    try {
		        in = new FileInputStream(fIn);        
		        out = new FileOutputStream(fOut);
		        
		        byte[] buf = new byte[1024];
		        int len;
		        while ((len = in.read(buf)) > 0){
		            out.write(buf, 0, len);
		        }
		        in.close();
		        out.close();
		        
		    } catch(IOException e) {
		        Util.displayToast(e.getMessage());
		    	return -1;
		    } finally {
		    	// strumienie zamykane takze po bledzie
		    	try {
		    		if (in != null) in.close();
		    		if (out != null) out.close();
		    	} catch(IOException e) {
		    	}
		    }
			return 0;
		}
	    
}
