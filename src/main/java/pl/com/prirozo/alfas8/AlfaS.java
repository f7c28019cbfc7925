package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.StrictMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Application object and the global singleton: shared context, globals, utilities and the one
 * database facade. onCreate does the start-up that needs no Activity; the device id and the
 * licence are read in AlfaSActAbout's start procedure.
 */
public class AlfaS extends Application {

	private static AlfaS instance;

	public static Context ctx;
	public static Util_Glb uGlb;
	public static Util util;
	public static DBLib DBObj;
	public static String glb_jwt_token = "";
	public static List<AS_Proj> aspList = new ArrayList<AS_Proj>();
	public static String mySDcardDir;			// bez "/" na końcu
	public static AlfaSService ASS_Task;
	/** Live activities, newest on top; an empty stack peeks as null. */
	public static Stack<Activity> stosA = new Stack<Activity>() {
		@Override
		public synchronized Activity peek() {
			return isEmpty() ? null : super.peek();
		}
	};
	/** Result of DBObj.StartDB at start (0 = OK). */
	public static int startDBErr;

	public int nrInstancji = 0;

	public static final String URL_LIC_DEF = "https://203.0.113.10/lic8/";
	public static final String URL_UPGRADE_DEF = "https://vendor.example/ebf2/ebf80/";

	public static AlfaS gi() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ctx = getApplicationContext();
		// Licence, picture and service downloads are made on the UI thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		File d = getExternalFilesDir(null);
		mySDcardDir = (d != null ? d : getFilesDir()).getAbsolutePath();

		uGlb = new Util_Glb();
		util = new Util();
		uGlb.setAndroidAPInr();
		// The DBLib constructor takes the company and rep ids from alfas.ini.
		uGlb.uKonf.ReadFileConfig();
		DBObj = new DBLib(ctx);
		startDBErr = DBObj.StartDB(ctx);
		// Without a database AlfaSActAbout reports the error and ends the start.
		if (startDBErr == 0)
			uGlb.uKonf.ReadDBConfig();

		uGlb.LoadGlbVarFromPrefs();
		uGlb.LoadMMSizeFromPrefs();
		uGlb.LoadSzukajFromPrefs();
		uGlb.setMmEnabled(true);
		// Config 137 names the PriroZo address of the pictures; 0 keeps the built-in one.
		int mmAdr = uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MM_SERV_ADDRESS_PLACE);
		if (mmAdr != 0) {
			String s = DBObj.GetMMAdres(mmAdr);
			if (s != null && s.length() > 0) uGlb.glb_MM_Internet_Address = s;
		}

		// Central-office version (PriroZo row 60), needed by BuildASProjList.
		String acVer = null;
		try {
			acVer = DatabaseUtils.stringForQuery(DBObj.alfasDB, "select value from PriroZo where id = ?",
					new String[] { Integer.toString(DBLib_Iface_Global.PRIROZO_AC_VER_ENTRY) });
		} catch (Exception e) {
		}
		uGlb.setAcVersion(acVer == null ? "" : acVer.trim());
		aspList.clear();
		if (startDBErr == 0)
			DBObj.BuildASProjList();
		uGlb.glb_mainCen = new AS_Cen();

		UtilGlb_ExceptionHandler.register(ctx, Util.getPrefsUrl("Serwis.UploadUrl", URL_UPGRADE_DEF));
		startService(new Intent(ctx, AlfaSService.class));
	}

	public void openAlfaSActStd(Activity a, Class<?> c) {
		a.startActivity(new Intent(a, c));
	}

	public void openAlfaSActForResultStd(Activity a, Class<?> c, int req) {
		a.startActivityForResult(new Intent(a, c), req);
	}
}
