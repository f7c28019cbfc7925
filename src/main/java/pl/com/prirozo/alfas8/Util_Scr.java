/*
 * Captures the display's pixel size, Android size class and density bucket from an activity's
 * window into instance fields, then hands them out through package getters. ReadDisplayMetrics
 * must run first: until then the fields hold defaults and scrType is null, so setScreenPrefs would
 * throw when switching on it. setScreenPrefs turns the size class into keyboard heights in
 * millimetres stored in default shared preferences, and mm2px converts millimetres to pixels.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

// ====================================
//      rozne operacje NA EKRANIE
// ====================================
public class Util_Scr {
	
	// dane o rozdzielczosci ekranu itp
	public DisplayMetrics dispMetr;
    private int pxH, pxW;			// w pikselach
    private UtilScreenSize scrType;			// jako large/normal/small (android)
    private UtilScreenDensity scrDensity;	// jako low/medium/high (android)
    private float densH, densW;		// rozdzielczosci w pixel/cale
	
    Util_Scr() {
    	// dispMetr is only allocated here; ReadDisplayMetrics fills it in place.
    	dispMetr = new DisplayMetrics();
  	}

    // --------
    // odczyt wielkosci ekranu i itp
    public void ReadDisplayMetrics(Activity a) {
    	final Context ctx = AlfaS.ctx;
		a.getWindowManager().getDefaultDisplay().getMetrics(dispMetr);

		pxH = dispMetr.heightPixels;
		pxW = dispMetr.widthPixels;
		
		// Any layout size other than large, normal or small, including an undefined one, falls
		// through to the xlarge branch.
		if ( (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
				Configuration.SCREENLAYOUT_SIZE_LARGE )
			scrType = UtilScreenSize.ScrLarge;				// android large
		else if ( (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
				Configuration.SCREENLAYOUT_SIZE_NORMAL )
			scrType = UtilScreenSize.ScrNormal;				// android normal
		else if ( (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
				Configuration.SCREENLAYOUT_SIZE_SMALL ) 
			scrType = UtilScreenSize.ScrSmall;				// android small
		else
			scrType = UtilScreenSize.ScrXLarge;				// android xlarge
		
		// pixel/cale
		densW = dispMetr.xdpi;
		densH = dispMetr.ydpi;
		
		// Only the 120, 160 and 240 dpi buckets are recognised; a 320 dpi screen, for example,
		// ends up as DensityUnknown.
		switch(dispMetr.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				scrDensity = UtilScreenDensity.DensityLow;					// android 120
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				scrDensity = UtilScreenDensity.DensityMedium;				// android 160
				break;
			case DisplayMetrics.DENSITY_HIGH:
				scrDensity = UtilScreenDensity.DensityHigh;				// android 240
				break;
			default:
				scrDensity = UtilScreenDensity.DensityUnknown;
				break;
		}	
	}

    // --------
    // ustawia w prefs wysokosc klawiatur wg wielkosci ekranu
    public void setScreenPrefs(Activity a) {
    	String sMm;
    	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);
		final SharedPreferences.Editor spe = sp.edit();
    	// Large screens get 40 mm, xlarge 50 mm and every other class 25 mm; both keyboard keys
    	// receive the same value, and commit writes synchronously.
    	switch(scrType) {
			case ScrLarge: 
				sMm = "40";
				break;
			case ScrXLarge:
				sMm = "50";
				break;
			default:
				sMm = "25";
		}
		spe.putString("KlawiaturaAlfaNumeryczna.WysokoscMM", sMm);
		spe.putString("KlawiaturaNumeryczna.WysokoscMM", sMm);
		spe.commit();
	}
    
    /**
     * Uses the application context's metrics, not dispMetr: with xdpi 254, 25 mm gives 25 × 254 /
     * 25.4 = 250 pixels.
     */
    public static float mm2px(int mm) {
    	Resources r = AlfaS.ctx.getResources();
    	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, r.getDisplayMetrics());
    }
    
	UtilScreenSize GetScrType() {
		return scrType;
	}

	UtilScreenDensity GetScrDens() {
		return scrDensity;
	}

	int GetPxH() {
		return pxH;
	}

    int GetPxW() {
		return pxW;
	}
    
    float GetDensityH() {
		return densH;
	}

	float GetDensityW() {
		return densW;
	}


}
