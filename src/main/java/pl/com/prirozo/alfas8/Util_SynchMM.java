/*
 * Maps the external storage state to a status: mounted gives SDCardOK, mounted read-only gives
 * SDCardReadOnly, and every other state gives SDCardOtherErr.
 */
package pl.com.prirozo.alfas8;

import android.os.Environment;

public class Util_SynchMM {
	
	
	public static UtilMM_SDCardStatus CheckSDCardStatus(String SDCard, String SDAlfaSPic) {
		// sd-card 
		String sdCardState = Environment.getExternalStorageState();
		if( sdCardState.equals(android.os.Environment.MEDIA_MOUNTED) )
			return UtilMM_SDCardStatus.SDCardOK;
		else if( sdCardState.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY) ) 
			return UtilMM_SDCardStatus.SDCardReadOnly;
		else
			return UtilMM_SDCardStatus.SDCardOtherErr;
	}

	
}
