/*
 * Provides the app's network helpers: it checks connection state and speed through
 * ConnectivityManager, and it runs blocking HTTP(S) transfers such as file download and upload,
 * string POST and GET, streamed JSON parsing through a reflective callback, and an OkHttp JSON
 * POST. Most transfer methods report progress to an optional AlfaSAct through CallGeneralCallback
 * as WORKING, FINISHED_OK or FAILED, write error text into an optional stringObj and return a
 * boolean. The download, string and JSON methods attach AlfaS.glb_jwt_token to https URLs when it
 * is non-empty. ASRLLoginReadToken fills that token through HTTPSession, so it must run before
 * calls that need authorization.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Creating an instance also replaces the process-wide default HTTPS socket factory, so this
 * affects every HttpsURLConnection opened afterwards, not only the ones opened from this class.
 */
class Util_Net {
	/**
	 * The platform's default trust managers (the system CA store).
	 * HTTPSession casts element 0 to X509TrustManager, so an X509TrustManager must stay first.
	 */
	TrustManager[] trustManagers = platformTrustManagers();

	private static TrustManager[] platformTrustManagers() {
		try {
			// The factory uses the platform's default algorithm, so the result matches whatever
			// the device's own HTTPS stack would use.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			return tmf.getTrustManagers();
		} catch (GeneralSecurityException e) {
			// Field initializers cannot throw checked exceptions, so a missing algorithm or a
			// failed init surfaces as an unchecked exception and aborts construction of Util_Net.
			throw new IllegalStateException(e);
		}
	}
	Util_Net() {
		// Field initializers run before this body, so trustManagers is already filled when
		// setSecurityConfig builds its context from it.
		setSecurityConfig(true);
	}
	// Returns information about the currently active network.
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which is why each checker
		// below tests for null before reading the info.
		return cm.getActiveNetworkInfo();
	}
	// Checks whether the device currently has a usable internet connection.
	public static boolean isConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected());
	}
	// Checks whether the device currently has a usable wifi connection.
	public static boolean isConnectedWifi(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
	// Checks whether the device currently has a usable mobile data connection.
	public static boolean isConnectedMobile(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
	// Verifies whether the connection is fast enough to use.
	public static boolean isConnectedFast(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype()));
	}
	// Checks if the connection is fast.
	public static boolean isConnectionFast(int type, int subType) {
		// Wifi counts as fast whatever its subtype, mobile is judged by its radio subtype, and any
		// other type counts as slow. For example, type MOBILE with subtype LTE gives true, while
		// MOBILE with GPRS gives false.
		if (type == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return false; // ~ 50-100 kbps
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return false; // ~ 14-64 kbps
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return false; // ~ 50-100 kbps
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return true; // ~ 400-1000 kbps
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return true; // ~ 600-1400 kbps
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return false; // ~ 100 kbps
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return true; // ~ 2-14 Mbps
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return true; // ~ 700-1700 kbps
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return true; // ~ 1-23 Mbps
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return true; // ~ 400-7000 kbps
				case TelephonyManager.NETWORK_TYPE_LTE:
					return true; // ~ 10+ Mbps
				case TelephonyManager.NETWORK_TYPE_NR:
					return true; // 5G
				// Unknown
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				// Every subtype not listed is reported as slow.
				default:
					return false;
			}
		} else {
			return false;
		}
	}	
	/**
	 * Builds an SSLContext over trustManagers and installs its socket factory as the default for
	 * HttpsURLConnection. With false nothing changes. It always returns 0, and any setup failure
	 * is rethrown unchecked.
	 */
	public int setSecurityConfig(boolean isHttps) {
		if (isHttps) {
			// use the platform's trusted certificates
			try {
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, trustManagers, new java.security.SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return 0;
	}

	/**
	 * Hex-encodes the SHA-256 digest of the input's UTF-8 bytes, which gives 64 lowercase
	 * characters. On any exception, including a null input, it shows a toast and returns a fixed
	 * literal instead of a digest.
	 */
	public static String sha256(String input) {
		try {
			// Utworzenie instancji MessageDigest z algorytmem SHA-256
			MessageDigest digest = MessageDigest.getInstance("SHA-256");

			// Obliczenie skrotu (hash) z danych wejsciowych
			byte[] hash = digest.digest(input.getBytes("UTF-8"));

			// Konwersja skrotu (hash) na heksadecymalny ciag znakow
			StringBuilder hexString = new StringBuilder();
			for (byte b : hash) {
				// Masking with 0xff maps negative bytes to 0 to 255, and single-digit results get
				// a leading zero, so each byte always gives two characters. For example, byte 10
				// gives "a" and then "0a", and byte -1 gives 255 and then "ff".
				String hex = Integer.toHexString(0xff & b);
				if (hex.length() == 1) hexString.append('0');
				hexString.append(hex);
			}

			return hexString.toString();
		} catch (Exception e) {
			Util.displayToast(e.getMessage());
			return "padu";
		}
	}

	/**
	 * Probes the configured primary login server at its /isOn path. Protocol 1 tries only https, 0
	 * tries only http, and 2 tries https and then falls back to http. It returns 2 when https
	 * answers, 1 when http answers, and 0 when neither does or the protocol is another value. For
	 * example, protocol 2 with https failing and http answering gives 1.
	 */
	public static int isSynchSrvOn(int srvNo) {
		intObj prot = new intObj();
		stringObj host = new stringObj();
		intObj port = new intObj();
		stringObj sObj_JSON = new stringObj();
		stringObj sErr = new stringObj();
		String line = AlfaS.uGlb.uKonf.ReadFileConfigString(Util_Glb_Konf.PRIMARY_LOGIN_ADDRESS);
		// Splits the configured address line into the host, port and protocol holders that the URL
		// building below reads.
		Util_Glb_Konf.GetAlfaSIniPortAndHost(line, host, port, prot);
		if (prot.get() == 1 || prot.get() == 2) {
			String sUrl = "https://" + host + ":" + port;
			// DownloadStringFromUrl returns true on success, so a true bOk means the server
			// answered.
			boolean bOk = DownloadStringFromUrl(sUrl + "/isOn", sObj_JSON, sErr);

			if (bOk) {
				return 2; // https is on
			}
		}
		if (prot.get() == 0 || prot.get() == 2) {
			String sUrl = "http://" + host + ":" + port;
			boolean bOk = DownloadStringFromUrl(sUrl + "/isOn", sObj_JSON, sErr);

			if (bOk) {
				return 1; // http is on
			}
		}
		return 0;
	}
	public static boolean DownloadFileFromUrl(String fileURL, String fileName) {
		// Uses no error holder and no callback, and passes subDirMode 1 so that missing
		// directories for fileName are created.
		return (DownloadFileFromUrl(fileURL, fileName, null, null, 0, 1));
	}
	public static boolean DownloadFileFromUrl(String fileURL, String fileName, stringObj sErr) {
		return (DownloadFileFromUrl(fileURL, fileName, sErr, null, 0, 1));
	}
	/**
	 * Streams the response body into fileName in reads of up to 4096 bytes and reports the running
	 * byte total after each read. POSTEP_PROCEDURY counts the stages passed so an I/O error names
	 * its place: 2 means getInputStream failed, 4 means the output file could not be opened, and 6
	 * means the copy loop failed.
	 */
	public static boolean DownloadFileFromUrl(String fileURL, String fileName, stringObj sErr, AlfaSAct a, int task, int subDirMode) {
		InputStream is = null;
		BufferedInputStream bis;
		FileOutputStream fos = null;
		File file, fileDir;
		URL url;
		int bcount, bytesRead = 0;
		ByteArrayOutputStream baf;
		byte[] dataBufer;
		int POSTEP_PROCEDURY = 0; // recognise place on error

		try {
			url = new URL(fileURL.replace(" ", "%20"));

			fileDir = new File(fileName);
			// Only mode 1 creates missing directories, so callers passing other modes must make
			// sure the target directory already exists.
			switch (subDirMode) {
				case 1:
					Util.CreateNotExistingDirs(fileName, AlfaS.uGlb.uKonf.ReadDBConfigInt(
							Util_Glb_Konf.MM_GET_FROM_INTERNET_MODE_LAST_DIR_UP) == 1);
					break;
			}

			file = new File(fileName);
			if (a != null) a.CallGeneralCallback(task, new callbackObj(callbackObj.WORKING, 0, ""));
			POSTEP_PROCEDURY++;
			URLConnection ucon = url.openConnection();
			ucon.setConnectTimeout(5000);
			ucon.setReadTimeout(5000);
			// substring(0, 5) needs at least five characters. A shorter URL throws
			// StringIndexOutOfBoundsException, which the general handler below turns into a false
			// result.
			if (fileURL.substring(0, 5).equalsIgnoreCase("HTTPS")) {
				if (!AlfaS.glb_jwt_token.equalsIgnoreCase("")) {
					ucon.setRequestProperty("Authorization", "Bearer " + AlfaS.glb_jwt_token);
					ucon.setRequestProperty("Cookie", "access_token=" + AlfaS.glb_jwt_token);
				}
			}

			POSTEP_PROCEDURY++;
			is = ucon.getInputStream();
			POSTEP_PROCEDURY++;
			bis = new BufferedInputStream(is);
			POSTEP_PROCEDURY++;
			fos = new FileOutputStream(file);
			POSTEP_PROCEDURY++;
			dataBufer = new byte[4096];
			POSTEP_PROCEDURY++;
			baf = new ByteArrayOutputStream(4096 + 1);
			// Each chunk passes through baf, which is reset after every write, so its buffer stays
			// near 4096 bytes however large the file is.
			do {
				bcount = bis.read(dataBufer);
				if (bcount == -1) break;
				bytesRead += bcount;
				if (a != null)
					a.CallGeneralCallback(task, new callbackObj(callbackObj.WORKING,
							bytesRead, ""));
				baf.write(dataBufer, 0, bcount);
				fos.write(baf.toByteArray());
				baf.reset();
			} while (true);
			POSTEP_PROCEDURY++;
			fos.close();
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FINISHED_OK, bytesRead,""));
			return true;
		} catch (MalformedURLException urlEx) {
			Util.displayToast(urlEx.getMessage());
			if (sErr != null) sErr.set("Błąd URL, " + urlEx.getMessage());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						bytesRead, (sErr != null ? sErr.get() : "")));
			return false;
		} catch (IOException ioEx) {
			Util.displayToast(ioEx.getMessage());
			if (sErr != null) sErr.set("Błąd I/O, " + Integer.toString(POSTEP_PROCEDURY) + ", " + ioEx.getMessage());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						bytesRead, (sErr != null ? sErr.get() : "")));
			return false;
		} catch (Exception ex) {
			Util.displayToast("General error: " + ex.getMessage());
			if (sErr != null) sErr.set("General error: " + ex.getMessage());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						bytesRead, (sErr != null ? sErr.get() : "")));
			return false;
		} finally {
			// strumienie zamykane takze po bledzie
			try {
				// Runs on both success and failure. On failure, whatever was written before the
				// error stays in the file.
				if (is != null) is.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
			}
		}
	}
	public static boolean UploadFileToURL(final String filePath, String uploadUrl, stringObj sErr, AlfaSAct a, int task) {
		// Defaults to PUT with no authorization header, because "None" never matches "Basic".
		return UploadFileToURL(filePath, uploadUrl, sErr, a, task, false, "None", "", "");
	}
	/**
	 * Sends the file's raw bytes as the whole request body, not multipart form data. A missing
	 * path or a directory fails before any connection is made. Any 2xx status counts as success,
	 * and other statuses put the code and response body into the message. POSTEP_UPLOADU is 0 up
	 * to connect, 1 while the body streams, and 2 while the response is read.
	 */
	public static boolean UploadFileToURL(final String filePath, String uploadUrl, stringObj sErr, AlfaSAct a, int task, boolean usePostInsteadOfPut, String authMethod, String sUser, String sPass) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		int POSTEP_UPLOADU = 0;
		File file;
		long bytesSent = 0;

		try {
			file = new File(filePath);
			if (!file.exists() || !file.isFile()) {
				if (sErr != null) {
					sErr.set("Plik nie istnieje: " + filePath);
				}
				if (a != null)
					a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
							0, (sErr != null ? sErr.get() : "")));
				return false;
			}
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.WORKING, 0, "start"));

			// Only spaces are escaped. Other characters in the URL pass through unchanged.
			URL url = new URL(uploadUrl.replace(" ", "%20"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000); // 10s
			conn.setReadTimeout(60000);    // 60s
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod(usePostInsteadOfPut ? "POST" : "PUT");

			// Content-Type guessed from the file name
			String filename = file.getName();
			// The type is guessed from the extension: for example "photo.png" gives "image/png",
			// and an unknown extension gives null, which then falls back to
			// application/octet-stream.
			String contentType = URLConnection.guessContentTypeFromName(filename);
			if (contentType == null) contentType = "application/octet-stream";
			conn.setRequestProperty("Content-Type", contentType);

			// Basic auth (username:password -> base64)
			if (authMethod.compareToIgnoreCase("Basic") == 0) {
				String userpass = sUser + ":" + sPass;
				// getBytes without an argument uses the platform default charset, so non-ASCII
				// credentials are encoded in that charset.
				String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
				conn.setRequestProperty("Authorization", basicAuth);
			}

			long length = file.length();
			// The streaming mode must be set before connect. Files up to Integer.MAX_VALUE bytes
			// send an exact Content-Length, and larger ones switch to chunked transfer in
			// 8192-byte chunks.
			if (length > Integer.MAX_VALUE) {
				conn.setChunkedStreamingMode(8192); // chunked for large files
			} else {
				conn.setFixedLengthStreamingMode((int) length); // stable Content-Length
			}
			conn.connect();

			POSTEP_UPLOADU++;

			byte[] buf = new byte[8192];

			try (BufferedInputStream fis = new BufferedInputStream(new FileInputStream(file))) {
				out = new BufferedOutputStream(conn.getOutputStream());
				int read;
				// bytesSent is a long, but progress reports cast it to int.
				while ((read = fis.read(buf)) != -1) {
					out.write(buf, 0, read);
					bytesSent += read;
					if (a != null)
						a.CallGeneralCallback(task, new callbackObj(callbackObj.WORKING,
								(int) bytesSent, ""));
				}
				out.flush();
			}

			POSTEP_UPLOADU++;

			// read server response
			int code = conn.getResponseCode();
			in = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
			String respBody = "";
			if (in != null) {
				// The "\\A" delimiter makes Scanner return the whole stream as a single token, and
				// an empty body yields no token, so it becomes "".
				java.util.Scanner s = new java.util.Scanner(in).useDelimiter("\\A");
				respBody = s.hasNext() ? s.next() : "";
				s.close();
			}

			if (code >= 200 && code < 300) {
				if (a != null)
					a.CallGeneralCallback(task, new callbackObj(callbackObj.FINISHED_OK,
							(int) bytesSent, ""));
				return true;
			} else {
				String msg = "B??d HTTP " + code + (respBody.isEmpty() ? "" : (": " + respBody));
				if (sErr != null) sErr.set(msg);
				if (a != null)
					a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
							(int) bytesSent, msg));
				return false;
			}
		} catch (Exception ex) {
			// The stage number tells which step threw: 0 means connecting, 1 means sending the
			// body, and 2 means reading the response.
			String msg = "Upload error (stage " + POSTEP_UPLOADU + "): " + ex.getMessage();
			Util.displayToast(msg);
			if (sErr != null) sErr.set(msg);
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						(int) bytesSent, (sErr != null ? sErr.get() : "")));
			return false;
		} finally {
			// Each close is guarded separately so a failing close cannot skip the disconnect.
			if (out != null) try {
				out.close();
			} catch (Exception ignored) {
			}
			if (in != null) try {
				in.close();
			} catch (Exception ignored) {
			}
			if (conn != null) conn.disconnect();
		}
	}
	public static boolean UploadStringToUrl(String sURL, String sType, stringObj sObj) {
		// Uses no error holder and no callback, so errors are shown as toasts and the server reply
		// is dropped.
		return (UploadStringToUrl(sURL, sType, sObj, null, null, 0));
	}
	public static boolean UploadStringToUrl(String sURL, String sType, stringObj sObj, stringObj sErr) {
		return (UploadStringToUrl(sURL, sType, sObj, sErr, null, 0));
	}
	/**
	 * POSTs the text in sObj as UTF-8, declared as JSON only when sType equals "JSON" exactly,
	 * case-sensitively. Only status 200 counts as success, and on success the response text goes
	 * into sErr, so that holder carries the server reply as well as errors. Without sErr, errors
	 * are shown as toasts.
	 */
	public static boolean UploadStringToUrl(String sURL, String sType, stringObj sObj, stringObj sErr, AlfaSAct a, int task) {
		URL url;
		HttpURLConnection ucon = null;
		int bytesSent = 0;
		int POSTEP_PROCEDURY = 0; // recognise place on error
		// This runs before the try block, so a URL shorter than five characters or a null URL
		// throws to the caller instead of returning false.
		boolean isHttps = sURL.substring(0, 5).equalsIgnoreCase("https");

		try {
			url = new URL(sURL.replace(" ", "%20"));
			if (a != null) a.CallGeneralCallback(task, new callbackObj(callbackObj.WORKING, 0, ""));
			POSTEP_PROCEDURY++;
			ucon = (HttpURLConnection) url.openConnection();
			ucon.setConnectTimeout(5 * 1000);
			ucon.setReadTimeout(10 * 60 * 1000);
			if (isHttps) {
				if (!AlfaS.glb_jwt_token.equalsIgnoreCase("")) {
					ucon.setRequestProperty("Authorization", "Bearer " + AlfaS.glb_jwt_token);
					ucon.setRequestProperty("Cookie", "access_token=" + AlfaS.glb_jwt_token);
				}
			}
			ucon.setRequestMethod("POST");
			if (sType.equals("JSON"))
				ucon.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			else
				ucon.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			ucon.setDoOutput(true);

			POSTEP_PROCEDURY++;
			// Closing the stream here completes the request body before getResponseCode waits for
			// the server.
			try (OutputStream os = ucon.getOutputStream()) {
				byte[] input = sObj.get().getBytes(StandardCharsets.UTF_8);
				os.write(input, 0, input.length);
				bytesSent = input.length;
			}

			POSTEP_PROCEDURY++;
			// WAIT FOR RESPONSE-----------------------------------
			int responseCode = ucon.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) { // Success code is 200
				// Get response
				BufferedReader in = new BufferedReader(new InputStreamReader(ucon.getInputStream(), StandardCharsets.UTF_8));
				StringBuilder response = new StringBuilder();
				String line;
				// readLine drops line breaks, so a reply of "a\nb" is returned as "ab".
				while ((line = in.readLine()) != null) {
					response.append(line);
				}
				in.close();
				// server response is returned through sErr
				if (sErr != null) sErr.set(response.toString());
				if (a != null)
					a.CallGeneralCallback(task, new callbackObj(callbackObj.FINISHED_OK,
							bytesSent,""));
				return true;
			} else {
				if (sErr != null)
					sErr.set("B??d HTTP: " + responseCode);
				else
					Util.displayToast("HTTP error: " + responseCode);
				if (a != null)
					a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
							bytesSent, (sErr == null ? "" : sErr.get())));
				return false;
			}
		} catch (MalformedURLException urlEx) {
			if (sErr != null)
				sErr.set("B??d URL, " + urlEx.getMessage());
			else
				Util.displayToast("URL error: " + urlEx.getMessage());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						bytesSent, (sErr != null ? sErr.get() : "")));
			return false;
		} catch (IOException ioEx) {
			if (sErr != null)
				sErr.set("B??d I/O, " + Integer.toString(POSTEP_PROCEDURY) + ", " + ioEx.getMessage());
			else
				Util.displayToast("I/O err: " + ioEx.getMessage());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						bytesSent, (sErr != null ? sErr.get() : "")));
			return false;
		} catch (Exception ex) {
			if (sErr != null)
				sErr.set("General error: " + ex.getMessage());
			else
				Util.displayToast("General error: " + ex.getMessage());
			return false;
		} finally {
			if (ucon != null) ucon.disconnect();
		}
	}
	public static boolean DownloadStringFromUrl(String sURL, stringObj sObj) {
		// Uses no error holder and no callback, so failures appear only as toasts.
		return (DownloadStringFromUrl(sURL, sObj, null, null, 0));
	}
	public static boolean DownloadStringFromUrl(String sURL, stringObj sObj, stringObj sErr) {
		return (DownloadStringFromUrl(sURL, sObj, sErr, null, 0));
	}
	/**
	 * Fetches a text body with GET and joins its lines without separators. strDest is set only on
	 * success and stays unchanged after an error. POSTEP_PROCEDURY grows by one per line read, so
	 * an I/O error that occurs after three lines reports 5.
	 */
	public static boolean DownloadStringFromUrl(String xURL, stringObj strDest, stringObj sErr, AlfaSAct a, int task) {
		URL url;
		URLConnection ucon;
		StringBuilder sb;
		int bytesRead = 0;
		int POSTEP_PROCEDURY = 0; // recognise place on error
		// As in UploadStringToUrl, this runs outside the try block, so a URL shorter than five
		// characters throws to the caller.
		boolean isHttps = xURL.substring(0, 5).equalsIgnoreCase("https");

		sb = new StringBuilder();

		try {
			url = new URL(xURL.replace(" ", "%20"));
			if (a != null) a.CallGeneralCallback(task, new callbackObj(callbackObj.WORKING, 0, ""));
			POSTEP_PROCEDURY++;
			ucon = url.openConnection();
			ucon.setConnectTimeout(5 * 1000);
			ucon.setReadTimeout(10 * 60 * 1000);
			if (isHttps) {
				if (!AlfaS.glb_jwt_token.equalsIgnoreCase("")) {
					ucon.setRequestProperty("Authorization", "Bearer " + AlfaS.glb_jwt_token);
					ucon.setRequestProperty("Cookie", "access_token=" + AlfaS.glb_jwt_token);
				}
			}

			POSTEP_PROCEDURY++;
			ucon.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(ucon.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				POSTEP_PROCEDURY++;
				sb.append(line);
				if (a != null)
					a.CallGeneralCallback(task, new callbackObj(callbackObj.WORKING, 100, ""));
			}
			in.close();
			strDest.set(sb.toString());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FINISHED_OK, bytesRead,""));
			return true;
		} catch (MalformedURLException urlEx) {
			if (sErr != null)
				sErr.set("Błąd URL, " + urlEx.getMessage());
			else
				Util.displayToast("URL error: " + urlEx.getMessage());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						bytesRead, (sErr != null ? sErr.get() : "")));
			return false;
		} catch (IOException ioEx) {
			if (sErr != null)
				sErr.set("Błąd I/O, " + Integer.toString(POSTEP_PROCEDURY) + ", " + ioEx.getMessage());
			else
				Util.displayToast("I/O err: " + ioEx.getMessage());
			if (a != null)
				a.CallGeneralCallback(task, new callbackObj(callbackObj.FAILED,
						bytesRead, (sErr != null ? sErr.get() : "")));
			return false;
		} catch (Exception ex) {
			if (sErr != null)
				sErr.set("General error: " + ex.getMessage());
			else
				Util.displayToast("General error: " + ex.getMessage());
			return false;
		}
	}
	/**
	 * Returns 0 on success, -4 on a non-200 status, -5 on a null stream, -3 on I/O errors and -7
	 * on anything else. A callback that returns a nonzero int has that value returned.
	 */
	public static int DownloadJsonFromUrl(String xURL, Object cbO, Method cbM, Object... args) {
		// cbM is invoked on cbO with the JsonReader and args[0], so args needs at least one
		// element. The reader is closed when this method returns, so the callback must finish
		// reading inside the call. An exception thrown by the callback arrives wrapped in
		// InvocationTargetException, so it yields -7 even when its cause is an IOException.
		HttpURLConnection httpUrlConn = null;
		InputStream inputStream = null;
		JsonReader jsonReader = null;
		// This is evaluated before the try block, so a URL shorter than five characters throws
		// instead of returning an error code.
		boolean isHttps = xURL.substring(0, 5).equalsIgnoreCase("https");

		try {
			// Unlike the other methods, the URL is used as given, without replacing spaces.
			URL url = new URL(xURL);
			httpUrlConn = (HttpURLConnection) url.openConnection();
			httpUrlConn.setRequestMethod("GET");
			// Set timeouts
			httpUrlConn.setConnectTimeout(15000);
			httpUrlConn.setReadTimeout(7 * 60 * 1000); // 7 minutes read timeout

			// Set JWT token headers if using HTTPS
			if (isHttps) {
				if (!AlfaS.glb_jwt_token.equalsIgnoreCase("")) {
					httpUrlConn.setRequestProperty("Authorization", "Bearer " + AlfaS.glb_jwt_token);
					httpUrlConn.setRequestProperty("Cookie", "access_token=" + AlfaS.glb_jwt_token);
				}
			}

			// Connect before getting input stream
			httpUrlConn.connect();

			// Check for successful HTTP response code (200 OK)
			int responseCode = httpUrlConn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				Log.e("DownloadJsonFromUrl", "HTTP error code: " + responseCode + " for URL: " + xURL);
				return -4; // Return specific error code for HTTP error
			}

			inputStream = httpUrlConn.getInputStream();
			if (inputStream == null) {
				Log.e("DownloadJsonFromUrl", "InputStream is null after connection for URL: " + xURL);
				return -5; // Return specific error code for null stream
			}

			jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

			// A result that is not an Integer, or an Integer 0, falls through to the success
			// return.
			Object res = cbM.invoke(cbO, jsonReader, args[0]);
			if (res instanceof Integer && (Integer) res != 0)
				return (Integer) res;

		} catch (IOException e) {
			Log.e("DownloadJsonFromUrl", "IOException during download or parsing for URL: " + xURL, e);
			return -3; // Return specific error code for I/O issues
		} catch (Exception e) {
			Log.e("DownloadJsonFromUrl", e.getMessage() + ": " + xURL, e);
			return -7; // Return generic error code for other exceptions
		} finally {
			// Ensure resources are closed in finally block
			if (jsonReader != null) {
				try {
					jsonReader.close(); // Closing JsonReader also closes underlying stream
				} catch (IOException e) {
					Log.e("DownloadJsonFromUrl", "Error closing JsonReader", e); // Log error during close
				}
			} else if (inputStream != null) {
				// Close inputStream only if jsonReader wasn't created
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e("DownloadJsonFromUrl", "Error closing InputStream", e); // Log error during close
				}
			}
			if (httpUrlConn != null) {
				httpUrlConn.disconnect(); // Release the connection
			}
		}

		return 0; // Success
	}
	/**
	 * Builds a new OkHttpClient on every call, using an SSLContext over the trustManagers of
	 * AlfaS.util.uNet and 30-second connect, read and write timeouts, then POSTs sToSendPayload as
	 * JSON to sURL. On a 2xx response the body is parsed into sReceived. A non-2xx response is
	 * only logged, sReceived is left unchanged, and the method still returns 200. It returns 500
	 * only when client setup fails, and failures during the call or the parsing are rethrown
	 * unchecked.
	 */
	public static int HTTPSession(String sURL, String sSessType,/* HTTPS, HTTP*/ String sReqType,/* POST, PUT, DELETE*/ String sToSendType,
							/* JSON, FILE*/ JSONObject sToSendHeaders, JSONObject sToSendPayload, stringObj sReceivedType,
							/* JSON, FILE */ jsonObjectObj sReceived, stringObj sErr, AlfaSAct a,
							int task) {
		OkHttpClient client = null; // Inicjalizacja klienta

		try {
			// Konfiguracja SSL
			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, AlfaS.util.uNet.trustManagers, new java.security.SecureRandom());
			// Tworzenie klienta
			client = new OkHttpClient.Builder()
					.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) AlfaS.util.uNet.trustManagers[0])
					.connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
					.readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
					.writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
					.build();
		} catch (Exception e) {
			return 500;
		}

		// Tworzenie danych JSON
		MediaType JSON = MediaType.get("application/json; charset=utf-8");
		// This runs outside both try blocks, so a null payload throws to the caller.
		RequestBody body = RequestBody.create(sToSendPayload.toString(), JSON);

		// Tworzenie żądania
		Request request = new Request.Builder()
				.url(sURL) // Ustawienie URL
				.post(body) // Ustawienie ciała żądania
				.build();

		// Wysyłanie żądania i odbiór odpowiedzi
		try (Response response = client.newCall(request).execute()) {
			if (response.isSuccessful()) {
				String responseBody = response.body().string(); // Odbiór odpowiedzi
				// A body that is not a JSON object throws JSONException here, which the catch
				// below rethrows as RuntimeException.
				sReceived.set(new JSONObject(responseBody));
			} else {
				Log.e("ERROR", "HTTP error code: " + response.code());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return 200;
	}
	/**
	 * Sends the sync parameters as a login JSON with SHA-256 hashes of the company, rep and
	 * previous rep passwords, then stores the returned jwt_token in AlfaS.glb_jwt_token, which the
	 * download and upload methods read. Any exception, including one rethrown by HTTPSession or a
	 * reply without jwt_token, is turned into 500.
	 */
	public static int ASRLLoginReadToken(String sUrl, DBLib_Iface_Synch.syncParms sp, AlfaSAct a, int taskNo) {
		JSONObject j = new JSONObject();

		try {
			j.put("username", "rep_as8");
			j.put("password", "");
			j.put("comp_id", sp.compId);
			j.put("rep_id", sp.repId);
			j.put("comp_pass_hash", sha256(sp.compPass));
			j.put("rep_pass_hash", sha256(sp.repPass));
			// The previous password is the one stored at the last successful sync.
			j.put("rep_prev_pass_hash", sha256(sp.repPrevPass));
			j.put("code", "");

			jsonObjectObj recJson = new jsonObjectObj();
			int httpErr = HTTPSession(sUrl, "HTTPS", "POST", "JSON", null, j, new stringObj(), recJson, new stringObj(), a, taskNo);
			// HTTPSession returns only 200 or 500, so this branch runs exactly when its client
			// setup succeeded.
			if (httpErr <= 200) {
				// podstawiam do globalnej zmiennej odczytany z niego token
				AlfaS.glb_jwt_token = recJson.get().getString("jwt_token");
			}
			return httpErr;
		} catch (Exception e) {
			return 500;
		}
	}
}
