/*
 * Background service that runs queued tasks (version check, package download, file download, test)
 * on the main thread. Activities add items with ASS_AddTask. A timer posts ASS_Proc every 60 s
 * after a first 15 s delay, and Run_ASS_Proc asks for a run in 200 ms. ASS_Proc empties the queue
 * and calls each item's activity back with the task code and a success flag, while
 * ASS_Proc_isRunning prevents overlapping runs.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class AlfaSService extends Service
{
/**
 * These task codes are used in the queue and passed back as the first ASS_CALLBACK argument.
 */
public static final int CHECK_FOR_NEW_VERSION = 1010;
public static final int DOWNLOAD_NEW_VERSION = 1020;
public static final int INSTALL_NEW_VERSION = 1030;
public static final int DOWNLOAD_MM_FILE_LOOP_INIT = 1040;
public static final int DOWNLOAD_MM_FILE_LOOP_NEXT = 1050;
public static final int TEST_TASK = 1060;

private Handler ASSHandler;
private boolean ASS_Proc_isRunning = false;
private String cur_version = "???";

Timer ASSTimer;
Queue<AlfaSServiceQueueItem> qTask;
TimerTask ASSTimerTask;
TimerTask ASSTimerTaskImmediate;

@Override
public void onCreate() {
	ASSTimer = new Timer();
	qTask = new LinkedList<AlfaSServiceQueueItem>();
	// The handler is bound to the main Looper, so timer ticks hand ASS_Proc to the UI thread
	// instead of running it on the timer thread.
	ASSHandler = new Handler(Looper.getMainLooper());
	ASSTimerTask = new TimerTask() { @Override public void run() {
		ASSHandler.post(new Runnable() {public void run() {
				if (!ASS_Proc_isRunning)	ASS_Proc();
				return;
				}});
		}};

}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	// purge only removes cancelled tasks from the timer's queue.
	ASSTimer.purge();
	// A second start of the running service must not schedule the same task again.
	if (AlfaS.ASS_Task != this)
		ASSTimer.scheduleAtFixedRate(ASSTimerTask, 15000, 60000);
	AlfaS.ASS_Task = this;
	// The system does not restart the service after killing it.
	return START_NOT_STICKY;
	}

@Override
public IBinder onBind(Intent arg0) {
	return null;
	}

@Override
public void onDestroy(){
	// The timer ends with the service; the next start makes a new one (onCreate).
	ASSTimer.cancel();
	if (AlfaS.ASS_Task == this) AlfaS.ASS_Task = null;
}

/**
 * _par is boxed into the item's Object par. The task is only queued and runs at the next tick or
 * after Run_ASS_Proc.
 */
public synchronized boolean ASS_AddTask( AlfaSAct _Act, int _task, int _par ) {
	return qTask.add(new AlfaSServiceQueueItem(_Act,_task, _par));
	}

private synchronized boolean ASS_Proc()	{
	ASS_Proc_isRunning = true;
	AlfaSServiceQueueItem task;

	cur_version = getResources().getString(R.string.ver_name);

	// When the app is not found running, a toast is shown and the service stops itself.
	if (!Util.CheckIfAlfaSIsRunning(this))
	        { Util.displayToast("Serwis t\u0142a programu AlfaSprzeda\u017c jest w\u0142a\u015bnie zatrzymywany - nie wykryto aktywnej aplikacji.");
	        ASS_Proc_isRunning = false;
	        stopSelf();
	        }

	// poll returns null once the queue is empty, which ends the loop. Tasks run in the order they
	// were added.
	while ((task=qTask.poll())!=null) {
		switch (task.task) {
			case CHECK_FOR_NEW_VERSION: {
				int err;
				stringObj v = new stringObj();
				// new_version is set only on success, and the callback gets true only when err is
				// 0.
				if ((err=ASSP_CheckNewVerNumber(v))==0) {
					AlfaS.uGlb.new_version = v.get();
					}
				if (task.act!=null) task.act.ASS_CALLBACK(CHECK_FOR_NEW_VERSION, (err==0), null);
				break;
				}
			case DOWNLOAD_NEW_VERSION: {
				int err = ASSP_DownloadNewVer();
				if (task.act!=null) task.act.ASS_CALLBACK(DOWNLOAD_NEW_VERSION, (err==0), null);
				break;
				}
			case DOWNLOAD_MM_FILE_LOOP_INIT:
			case DOWNLOAD_MM_FILE_LOOP_NEXT: {
				int err = ASSP_DownloadMMFile(task.par);
				if (task.act!=null) task.act.ASS_CALLBACK(task.task, (err==0), null);
				break;
				}
			case TEST_TASK:
				// only answers, so the test screen sees that the queue is served
				if (task.act!=null) task.act.ASS_CALLBACK(TEST_TASK, true, null);
				break;
			}
		}
	ASS_Proc_isRunning = false;
	return true;
	}

public synchronized boolean Run_ASS_Proc() {
	// Returns false while a run is in progress. The posted runnable checks the flag again, because
	// a run may start before it fires.
	if (ASS_Proc_isRunning) return false;
	ASSTimerTaskImmediate = new TimerTask() { @Override public void run() {
		ASSHandler.post(new Runnable() {public void run() {
				if (!ASS_Proc_isRunning)	ASS_Proc();
				return;
				}});
		}};
	ASSTimer.schedule(ASSTimerTaskImmediate, 200);
	return true;
	}

/**
 * Returns 0 and puts the first line of the version file in _line. Returns -1 when the download
 * fails, -2 when the file is empty and -3 on a read error.
 */
private static int ASSP_CheckNewVerNumber( stringObj _line ) {
String sAvUrl = Util.getPrefsUrl("Serwis.UpgradeUrl", AlfaS.URL_UPGRADE_DEF) + "as80v.txt";
String sAvSdcard = AlfaS.mySDcardDir+"/as80v.txt";
if (!Util_Net.DownloadFileFromUrl(sAvUrl, sAvSdcard)) return -1;
// try-with-resources closes the reader on every return path.
try (FileReader f = new FileReader(sAvSdcard)) {
	BufferedReader buffreader = new BufferedReader(f);
	String line = buffreader.readLine();
	if (line==null) return -2;
	_line.set(line);
	return 0;
	}
catch (IOException e) {return -3;}
}

/**
 * Returns 0 when the package is downloaded into the SD card directory, and -1 otherwise.
 */
private static int ASSP_DownloadNewVer( ) {
String sApkUrl = Util.getPrefsUrl("Serwis.UpgradeUrl", AlfaS.URL_UPGRADE_DEF) + "n80.apk";
String sApkSdcard = AlfaS.mySDcardDir+"/n80.apk";
if (!Util_Net.DownloadFileFromUrl(sApkUrl, sApkSdcard)) return -1;
return 0;
}

private static int ASSP_DownloadMMFile( Object par ) {
	String mmUrl="";
	String mmLocalFile="";
	if (!Util_Net.DownloadFileFromUrl(mmUrl, mmLocalFile)) return -1;
	return 0;
	}

/**
 * Searches the running services for one whose class name matches this service.
 */
public static boolean isAlfaSSRunning(Activity ctx) {
    ActivityManager manager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (AlfaSService.class.getName().equals(service.service.getClassName())) {
            return true;
        }
    }
    return false;
}
}
