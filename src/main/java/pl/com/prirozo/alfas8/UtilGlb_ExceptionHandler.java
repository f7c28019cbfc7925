package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilGlb_ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static String uploadUrl;
	private static Thread.UncaughtExceptionHandler defaultHandler;

	// Używamy ApplicationContext by uniknąć Leaków Activity
	private static Context appContext;
	private static Activity activityContext;

	/**
	 * Metoda inicjalizująca obsługę błędów. Wywołaj to w momencie startu aplikacji.
	 * @param context Aktywność lub Kontekst
	 * @param url Adres bazowy, pod który wysyłany jest raport
	 */
	static public void register( Context context, String url ){
		// Zabezpieczenie przed Memory Leak: zawsze bierz kontekst aplikacji
		appContext = context.getApplicationContext();
		// Jeśli to Activity, zapamiętujemy ją, by móc ją zamknąć
		if( context instanceof Activity ){
			activityContext = (Activity)context;
		}else{
			activityContext = null;
		}
		uploadUrl = url;

		// 1. Zapamiętaj stary handler
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// 2. Ustaw naszego kontrolera
		Thread.setDefaultUncaughtExceptionHandler(new UtilGlb_ExceptionHandler());
	}

	@Override
	public void uncaughtException( Thread thread, Throwable exception ){
		try{
			String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.US).format(new Date());
			
			String fileName = "crash_" + timestamp + ".txt";
			File logFile = new File(appContext.getFilesDir(),fileName); // Zapis w bezpiecznym katalogu

			// --- Budowanie Raportu ---
			StringBuilder reportBuilder = new StringBuilder();
			reportBuilder.append("Crash report generated on ").append(timestamp).append("\n");

			// Wersja i Build
			try{
				PackageManager pm = appContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(),0);
				reportBuilder.append("App version: ").append(pi.versionName).append(" (Build ").append(pi.versionCode).append(")\n");
			}catch( Exception ignored ){}

			reportBuilder.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(", ")
				.append("Android API ").append(Build.VERSION.SDK_INT).append("\n\n");

			// Stacktrace
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			reportBuilder.append(sw.toString());

			// Zapis do pliku
			FileOutputStream fos = new FileOutputStream(logFile);
			fos.write(reportBuilder.toString().getBytes("UTF-8"));
			fos.close();

			// --- Wysyłka ---
			stringObj sErr = new stringObj();
			boolean ok = Util_Net.UploadFileToURL(logFile.getAbsolutePath(),uploadUrl + fileName,sErr,null,0,
				false,"Basic","<UPLOAD_USER>","<UPLOAD_PASSWORD>"
			);

			String alertMessage = (ok
				? "Sukces! :)\n\n"
				: "B??d nr " + sErr.get() + " :(. Program z przyczyn bezpiecze?stwa zostanie zatrzymany!");

			// Wyświetl Toast i zakończ aplikację
			if( appContext != null ){
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run(){
						Toast.makeText(appContext,alertMessage,Toast.LENGTH_LONG).show();
					}
				});
			}
			// Jeśli crash był w wątku UI, musimy zamknąć aplikację bezwzględnie
			if( Looper.getMainLooper().getThread() == thread ){
				new Thread( () -> {
					try{ Thread.sleep(4000); }catch( InterruptedException ignored ){}
					if( activityContext != null ){
						try{ activityContext.finish(); }catch( Exception ignored ){}
					}
					Util_Sys.FinishApp();
				}).start();
			}else{
				// Jeśli crash był w tle
				try{ Thread.sleep(4000); }catch( InterruptedException ignored ){}
				if( activityContext != null ) activityContext.finish();
				Util_Sys.FinishApp();
			}
			
		}catch( Throwable t ){
			// W razie awarii w samym handlerze - kończymy aplikację na siłę
			if( activityContext != null ){
				try{ activityContext.finish(); }catch( Exception ignored ){}
			}
			Util_Sys.FinishApp();
		}
	}

};
