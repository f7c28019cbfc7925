/*
 * Declares database lifecycle calls (start, stop, delete, path and file name), version and config
 * access, and asynchronous computing, together with numeric entry identifiers.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;

// interfejs do metod bazodanowych globalnych

interface DBLib_Iface_Global {
	/**
	 * Entry identifiers are kept as plain int constants; the values are distinct so each names a
	 * separate entry.
	 */
	public static final int PRIROZO_AC_VER_ENTRY = 60;
	public static final int PRIROZO_LIC_ENTRY = 80;
	public static final int PRIROZO_MONG_NET_ENTRY = 101;
	public static final int PRIROZO_MONG_LOC_ENTRY = 102;
	public static final int MM_INTERNET_ADDRES_1 = 103;
	public static final int MM_INTERNET_ADDRES_2 = 104;
	public static final int MM_INTERNET_ADDRES_3 = 105;

	public boolean AsyncComputingFinished();
	public int StartAsyncComputing( int mode, CKlient kli );
	public int Fun_Spec_Req( int reqCode, int val );
	public int GetRep( CRep rep );
	public int StoreAppVersion( String version );
	public int StartDB( Context ctx );
	public int DelDB( Context ctx );
	public int StopDB( Context ctx );
	public String getDBPathName();
	public String getDBFileName();
	/**
	 * The read value comes back through the intObj holder, not the return value.
	 */
	public int ReadDBConfigInt( String section, String key, intObj val );
}
