package pl.com.prirozo.alfas8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Comparator;
import java.nio.file.Files;
import java.nio.file.Paths;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: does the device's part and follows the app from screen to screen as Android would. */
public class AppRun {

	/** The device's part: an ANDROID_ID, as a device has one. */
	public static void device() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718293a");
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() {
		device();
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(i);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent i) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, i).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T start(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		idle();
		return a;
	}

	/** Opens the screen that a started last, or null. */
	public static Activity next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : start(i);
	}

	/** Hands the result of a finished child back to its parent, as Android does. */
	public static void result(Activity parent, Activity child, int reqCode) {
		ShadowActivity sc = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
		idle();
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** A finger down and up on v at (x, y), t ms from now. */
	public static void touch(View v, float x, float y, long t) {
		long d = SystemClock.uptimeMillis() + t;
		v.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(d, d + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Clicks the view with this text (a button's label). */
	public static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no view \"" + text + "\" on " + dump(a));
		v.performClick();
		idle();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int n = 0; n < g.getChildCount(); n++) {
				View f = find(g.getChildAt(n), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** What the screen shows: the activity, then its visible texts and buttons. */
	public static String dump(Activity a) {
		StringBuilder sb = new StringBuilder("[" + a.getClass().getSimpleName() + "]\n");
		dump(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void dump(View v, StringBuilder sb) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(v instanceof Button ? "  [" + ((TextView) v).getText() + "]\n" : "  " + ((TextView) v).getText() + "\n");
		if (v instanceof ViewGroup)
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) dump(((ViewGroup) v).getChildAt(n), sb);
	}

	/** The device's alfas.ini (company, rep, login and data server on localhost, prot=0), then the app's start-up
	 *  runs again, as after a restart with that file in place. */
	public static void ini(int comp, int rep, int loginPort, int dataPort) {
		try (FileWriter w = new FileWriter(new File(Util_Glb_Konf.GetAlfaSIniFullName()))) {
			String l = "asrl_host=localhost;asrl_port=" + loginPort + ";asrl_prot=0\n";
			String d = "asrl_host=localhost;asrl_port=" + dataPort + ";asrl_prot=0\n";
			w.write(comp + "\n" + rep + "\n" + l + d + d + l + d + d
					+ "0000000000000000\n00000000-0000-0000-0000-000000000000\n00000000-0000-0000-0000-000000000000\n");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		restart();
	}

	/** The app's start-up runs again (the DB closed first), as after a restart with the device's files as they are. */
	public static void restart() {
		AlfaS.DBObj.StopDB(AlfaS.ctx);
		AlfaS.gi().onCreate();
	}

	/** Loads the stand-in's sample head-office data (stubs/sample_data.json) straight into the app's database. */
	public static void sampleData() {
		try {
			JSONObject t = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/sample_data.json")), "UTF-8"))
					.getJSONObject("tables");
			for (java.util.Iterator<String> it = t.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray cols = t.getJSONObject(name).getJSONArray("cols"), rows = t.getJSONObject(name).getJSONArray("rows");
				for (int r = 0; r < rows.length(); r++) {
					ContentValues cv = new ContentValues();
					JSONArray row = rows.getJSONArray(r);
					for (int c = 0; c < cols.length(); c++) {
						Object v = row.get(c);
						if (v == JSONObject.NULL) cv.putNull(cols.getString(c));
						else cv.put(cols.getString(c), v.toString().replace("{files}", "http://localhost:5002/"));
					}
					AlfaS.DBObj.alfasDB.insertOrThrow(name, null, cv);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	/** The stand-in server (stubs/server.py) on free localhost ports; its store, files and log in a temp folder. */
	public static class StandIn {
		public final int login, data, files;
		public final File dir;
		final Process srv;

		public StandIn() throws Exception {
			login = freePort(); data = freePort(); files = freePort();
			dir = Files.createTempDirectory("alfas_srv").toFile();
			srv = new ProcessBuilder("python3", "stubs/server.py", "--login", "" + login, "--data", "" + data, "--files", "" + files,
					"--dir", dir.getPath(), "--reset").redirectError(new File(dir, "log.txt")).start();
			String l = new BufferedReader(new InputStreamReader(srv.getInputStream())).readLine();
			if (l == null || !l.startsWith("AlfaS stub ready")) throw new AssertionError(l);
		}

		/** Stops the server; its folder stays until delete(). */
		public void stop() throws InterruptedException {
			srv.destroy();
			srv.waitFor();
		}

		public void delete() throws Exception {
			stop();
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}
}
