/*
 * Static helpers used across the app: toasts that always run on the main thread, list-row
 * highlighting, the soft keyboard, date and time formatting and comparison, parsing of typed
 * quantities, directory creation, decimal rounding and formatting, UTF-8 conversion, preference
 * reads, and a licence check that compares a code built from the device IMEI with a configuration
 * entry. displayToast and the preference readers use the context held in AlfaS.ctx. Many failures
 * are shown through displayToast and returned as false or -1 rather than thrown. Each Util object
 * also creates one object of each Util_ helper class, and CheckLicenceFile is the only method that
 * needs an instance.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
	/**
	 * Each Util object makes its own set of these helper objects when it is constructed.
	 */
	Util_Sys			uSys		= new Util_Sys();
	Util_Scr			uScr		= new Util_Scr();
	Util_Dok			uDok		= new Util_Dok();
	Util_Zip			uZip		= new Util_Zip();
	Util_Err			uErr		= new Util_Err();
	Util_Net			uNet		= new Util_Net();
	
	Util(){
	}

	/**
	 * The toast is built with AlfaS.ctx, so that context must already be set before any call.
	 */
	public static void displayToast(final String msg){
		// Worker threads have no Looper: their toasts go to the main one.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The Runnable calls this method again on the main thread, where the Looper test
			// passes and the toast is shown.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() { displayToast(msg); }
			});
			return;
		}
		Toast t = Toast.makeText(AlfaS.ctx, msg, Toast.LENGTH_LONG);
		t.show();
	}
	
	/**
	 * Only the direct children are recoloured, not deeper descendants, and nothing changes when
	 * setCol is false.
	 */
	public static void SetLayoutParsForViewChildren( ViewGroup vg, boolean setCol, int newCol ){
		int childCount = vg.getChildCount();
		for(int i=0; i<childCount; i++){
			View v = vg.getChildAt(i);
			if( setCol ){
				v.setBackgroundColor(newCol);
			}
		}
	}

	/**
	 * Magenta marks a selected row and white an unselected one; the row and its children get the
	 * same colour so no child keeps an old background. v must be a ViewGroup, or the cast throws
	 * ClassCastException.
	 */
	public static void ViewOnTheListSelect( View v, boolean select ){
		int col = Color.WHITE;
		if( select ) col = Color.MAGENTA;
		v.setBackgroundColor(col);
		SetLayoutParsForViewChildren( (ViewGroup)v, true, col );
	}

	// TODO: niepotrzebne?
	public static void ShowKlaw( Activity activity ){
	}
	
	// TODO: niepotrzebne?
	public static void HideKlaw( Activity activity ){
	}

	public static void KlawAssignView( Activity activity, View v ){
		// SHOW_FORCED asks the input method to show the keyboard for v even when the view did not
		// request it itself.
		InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static final int	PIN_DELBAZA			= 0;	// kasuj bazę
	public static final int	PIN_DELBUFOR		= 1;	// kasuj bufor

	public static String ShortDateFormat( Date d ){
		// Gives a two-digit day, month and year separated by slashes, using the default locale and
		// time zone. A new formatter is made on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		return sdf.format(d);
	}
	public static String DateFormat( Date d, String df ){
		SimpleDateFormat sdf = new SimpleDateFormat(df);
		return sdf.format(d);
	}
	
	/**
	 * Only the calendar day in the default time zone is compared; the time of day is ignored.
	 */
	public static boolean SameDate( Date d1, Date d2 ){
		return 
			d1.getYear() == d2.getYear() && 
			d1.getMonth() == d2.getMonth() && 
			d1.getDate() == d2.getDate();
	}

	/**
	 * Only the time of day is compared, hours first, then minutes, then seconds, and the dates are
	 * ignored. The result is 1, -1 or 0, like the sign of compareTo.
	 */
	public static int TimeCompare( Date d1, Date d2 ){
		if( d1.getHours() > d2.getHours() ) return 1;
		if( d1.getHours() < d2.getHours() ) return -1;
		if( d1.getMinutes() > d2.getMinutes() ) return 1;
		if( d1.getMinutes() < d2.getMinutes() ) return -1;
		if( d1.getSeconds() > d2.getSeconds() ) return 1;
		if( d1.getSeconds() < d2.getSeconds() ) return -1;
		return 0;
	}

	/**
	 * Returns an empty string when n is zero or negative.
	 */
	public static String SReplicate( String s, int n ){
		String t = "";
		for( int i = 0; i < n; ++i ) t += s;
		return t;
	}

	public static boolean ValidIlosc( String text, doubleObj res ){
		return ValidIlosc(text,res,4);
	}

	public static boolean ValidIlosc( String text, doubleObj res, int poKropce ){
		return ValidIlosc(text,res,poKropce,false);
	}

	/**
	 * Empty text counts as valid and yields 0. The scan accepts only digits, at most one ',' or
	 * '.', at most poKropce digits after it, and a '-' only as the first character when allowMinus
	 * is set. For example "12,345" with poKropce 2 fails at the third decimal digit, while "1,5"
	 * passes and gives 1.5.
	 */
	public static boolean ValidIlosc( String text, doubleObj res, int poKropce, boolean allowMinus ){
		int kr = 0, pokr = -1;
		if( text.length() == 0 ){
			res.set(0.0);
			return true;
		}
		for( int i = 0; i < text.length(); ++i ){
			if( text.charAt(i) >= '0' && text.charAt(i) <= '9' ){
				if( pokr >= 0 ){
					++pokr;
					if( pokr > poKropce ) return false;
				}
			}else if(
				text.charAt(i) == ',' || 
				text.charAt(i) == '.' 
			){
				// pokr starts at -1, so digits before the separator are not counted against the
				// decimal limit.
				pokr = 0;
				++kr;
				if( kr >= 2 ) return false;
			}else{
				if( i == 0 && allowMinus && text.charAt(i) == '-' ){
				}else{
					return false;
				}
			}
		}
		// tutaj test via konwersja
		String dotText = text;
		// A comma is turned into a dot so that the en-US parser reads it as the decimal point.
		dotText = dotText.replace(',', '.');
		NumberFormat df = DecimalFormat.getInstance(new Locale("en","US"));
		Number parsed;
		try{
			// Text that passes the scan can still fail here, for example a lone "-", and that
			// shows a toast and returns false.
			parsed = df.parse(dotText);
		}catch( Exception e ){
			displayToast(e.getMessage());
			return false;
		}
		if( parsed == null ) return false;
		res.set(parsed.doubleValue());
		return true;
	}

	/**
	 * Creates a single level with mkdir, so dir must already exist and be a directory. Returns 0
	 * when the subfolder exists or was created, or -1 after a toast when dir is not a directory, a
	 * file has the subfolder's name, or mkdir fails.
	 */
	public static int CreateDirIfNotExists( String dir, String subDir ){
		try{
			File f = new File(dir);
			if( !f.isDirectory() ) throw new Exception(dir + " to nie jest katalog!");
			File g = new File(dir + "/" + subDir);
			if( g.isFile() ) throw new Exception("Istnieje plik o nazwie " + subDir + "!");
			if( 
				!g.isDirectory() && !g.mkdir() 
				) throw new Exception("Błąd przy próbie utworzenia katalogu " + subDir);
		}catch( Exception e ){
			displayToast(e.getMessage());
			return -1;
		}
		return 0;
	}

	public static int CreateNotExistingDirs( String path ){
		return CreateNotExistingDirs(path,false);
	}

	/**
	 * Everything after the last '/' is treated as a file name and ignored. For "a/b/c.txt" the
	 * folder is "a/b/", and with lastUpper set it becomes "a/B/". The method returns 0 whatever
	 * mkdirs reports.
	 */
	public static int CreateNotExistingDirs( String path, boolean lastUpper ){
		// lastUpper: ostatni katalog w ścieżce zamieniany na wielkie litery
		final int dirSep = '/';
		String sDir = ""
		,		_sDir = null
		,		s1,_s2,s2;
		int secondToLastSepPos;
		int lastSepPos = path.lastIndexOf(dirSep);
		sDir = path.substring(0,lastSepPos+1);
		if( lastSepPos >= 0 ){
			_sDir = path.substring(0,lastSepPos);
		}
		if( lastUpper && _sDir != null ){
			secondToLastSepPos = _sDir.lastIndexOf(dirSep);
			if( secondToLastSepPos >= 0 ){
				s1 = sDir.substring(0,secondToLastSepPos+1);
				// _s2 keeps the trailing '/', so upper-casing it leaves the separator unchanged.
				_s2 = sDir.substring(secondToLastSepPos+1,sDir.length());
				s2 = _s2.toUpperCase();
				sDir = s1 + s2;
			}
		}
		File dirFile = new File(sDir);
		if( !dirFile.isDirectory() ){
			dirFile.mkdirs();
		}
		return 0;
	}
	
	public static boolean CheckIfAlfaSIsRunning( Context ctx ){
		ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		for( ActivityManager.RunningTaskInfo task : tasks ){
			// Package names are compared case-insensitively against the base activity of each task
			// that is listed.
			if( ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()) ) return true;
		}
		return false;
	}

	public static double Round( double d, int poPrzec ){
		// The value goes through Double.toString so the short decimal text is rounded, not the
		// exact binary value. For example 2.675 becomes 2.68 here, while new BigDecimal(2.675)
		// would round to 2.67. HALF_UP rounds ties away from zero, so -2.675 becomes -2.68.
		BigDecimal bd = new BigDecimal(Double.toString(d));
		bd = bd.setScale(poPrzec,BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}
	
	public static double RoundKwota( double d ){
		return Round(d,2);
	}
	
	public static String FormatKwota( double d ){
		// Always shows two decimals, with the decimal separator of the default locale.
		NumberFormat formatter = new DecimalFormat("0.00");
		return formatter.format(d);
	}

	public static String FormatIlosc( double d ){
		// Shows at most two decimals and drops trailing zeros, so 2.50 gives "2.5" and 3.0 gives
		// "3".
		NumberFormat formatter = new DecimalFormat("#.##");
		return formatter.format(d);
	}

	/**
	 * dow uses the Calendar constants, from SUNDAY (1) to SATURDAY (7); any other value gives
	 * "bd".
	 */
	public static String GetDayOfWeekShortName( int dow ){
		switch( dow ){
			case Calendar.MONDAY: return "Pon";
			case Calendar.TUESDAY: return "Wto";
			case Calendar.WEDNESDAY: return "Śro";
			case Calendar.THURSDAY: return "Czw";
			case Calendar.FRIDAY: return "Pią";
			case Calendar.SATURDAY: return "Sob";
			case Calendar.SUNDAY: return "Nie";
		}
		return "bd";
	}

	public static void Date2YMD( Date d, intObj y, intObj m, intObj dz ){
		y.set( d.getYear() + 1900);
		// The month is zero-based, as in Date and Calendar, so January is 0; YMD2Date expects the
		// same.
		m.set( d.getMonth() );
		dz.set( d.getDate() );
	}

	public static Date YMD2Date( int y, int m, int dz ){
		// Builds local midnight of the given day; the year is the full year and the month is
		// zero-based.
		return new Date( y - 1900, m, dz );
	}
	
	public static Date stripTimePart( Date d ){
		// The result is midnight of the same day in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static int daysAfter( Date before, Date after ){
		// The result is negative when after falls on an earlier day. For example 10:00 on one day
		// and 08:00 on the next give 1.
		long msInDay = 86400000; // 1 * 24 * 60 * 60 * 1000;
		// rounded: across a change of summer time a day between two midnights has 23 or 25 hours
		return (int)Math.round((double)(stripTimePart(after).getTime() - stripTimePart(before).getTime()) / msInDay);
	}

	public static String ASANumericStringCutZeros( String s ){
		int pos = s.indexOf('.');
		// Cuts at the first '.' without rounding, so "12.99" gives "12"; a string without a dot is
		// returned as is.
		if( pos >= 0 ) return s.substring(0,pos);
		return s;
	}

	private static String _b2S( byte[] b ){
		return "???"; // FFFD jako UNICODE ? 
	}

	public static String b2S( byte[] b ){
		String s;
		try {
			s = new String(b, "UTF-8");
		} catch( UnsupportedEncodingException e ){
			s = _b2S(b); 
		}
		return s;
	}
	
	private static byte[] _S2b( String s ){
		return new byte[] {63,63,63};
	}

	public static byte[] S2b( String s ){
		byte[] b;
		try {
			b = s.getBytes("UTF-8");
		} catch( UnsupportedEncodingException e ){
			b = _S2b(s); 
		}
		return b;
	}

	public static boolean convertIntToBoolean( int intValue ){
		return intValue != 0;
	}
	
	/**
	 * Each character of the IMEI is mapped through codeTable: '0'-'9' give indexes 0-9, 'A'-'G'
	 * give 0-6, and any other character gives 0. The result must equal configuration string 8
	 * exactly. AlfaS.gi() is called before each read of AlfaS.uGlb.
	 */
	public boolean CheckLicenceFile(){
		String codeTable = "5370486129";
		AlfaS.gi();
		String imei = AlfaS.uGlb.devImei;
		String imeiKod = "";
		for( int i=0; i<imei.length(); i++ ){
			Character boxed = imei.charAt(i);
			int j = boxed.charValue();
			int k = 0;
			if( j>='0' && j<='9' ) k=j-'0';
			else if( j>='A' && j<='G' ) k=j-'A';
			imeiKod += codeTable.charAt(k);
		}
		AlfaS.gi();
		String fileKod = AlfaS.uGlb.uKonf.ReadFileConfigString(8);
		return imeiKod.equals(fileKod);
	}

	// Outside addresses (keys "Serwis.LicUrl", "Serwis.UpgradeUrl", "Serwis.UploadUrl"): a setting
	// overrides the address the code gives.
	public static String getPrefsUrl( String klucz, String def ){
		return PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx).getString(klucz, def);
	}

	public static int getPrefsInt( String klucz, String def ){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
		String hs = sp.getString(klucz,def);
		// The preference is read as a string and then parsed, so a stored value that is not an
		// integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(hs);
	}

}
