/*
 * Finds, decodes and downloads pictures that live either at a plain file path or, from API 29, in
 * MediaStore under Pictures/Alfaspic/. Each public method tries the legacy file path first, then
 * the MediaStore lookup in findImage, which gets its relative path and display name from
 * getRelativePath and getFileName. downloadPublicImage does nothing when the picture already
 * exists. Below API 29 it writes straight to the legacy path. Otherwise it downloads to a cache
 * temp file and copies it into a pending MediaStore entry, which is published only after a full
 * copy.
 */
package pl.com.prirozo.alfas8;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Util_Pic {
  /**
   * Returns the text after the last slash, treating backslashes as slashes: a\b/c.jpg gives c.jpg,
   * and c.jpg stays as it is.
   */
  private static String getFileName(String fileName) {
    String normalized = fileName.replace('\\', '/');
    int slash = normalized.lastIndexOf('/');
    return slash == -1 ? normalized : normalized.substring(slash + 1);
  }

  /**
   * Drops leading slashes and the file name, and keeps any subfolders under Pictures/Alfaspic/
   * with a trailing slash. For example /x/y.jpg gives Pictures/Alfaspic/x/ and y.jpg gives
   * Pictures/Alfaspic/. The trailing slash matters because the query compares RELATIVE_PATH for
   * exact equality.
   */
  private static String getRelativePath(String fileName) {
    String normalized = fileName.replace('\\', '/');
    while (normalized.startsWith("/")) {
      normalized = normalized.substring(1);
    }
    int slash = normalized.lastIndexOf('/');
    if (slash == -1) {
      return Environment.DIRECTORY_PICTURES + "/Alfaspic/";
    }
    return Environment.DIRECTORY_PICTURES + "/Alfaspic/" + normalized.substring(0, slash + 1);
  }

  // Szuka obrazka w MediaStore (tylko API 29+)
  private static Uri findImage(Context ctx, String fileName) {
    // RELATIVE_PATH only exists from API 29, so older systems skip the lookup.
    if (Build.VERSION.SDK_INT < 29) {
      return null;
    }

    ContentResolver resolver = ctx.getContentResolver();
    String[] projection = {MediaStore.Images.Media._ID};
    String selection = MediaStore.Images.Media.RELATIVE_PATH + " = ? AND " +
        MediaStore.Images.Media.DISPLAY_NAME + " = ?";
    String[] args = {getRelativePath(fileName), getFileName(fileName)};
    // When several rows share the same path and name, the newest by DATE_ADDED is returned.
    String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
        selection, args, sortOrder);
    if (cursor == null) {
      return null;
    }
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          "" + cursor.getLong(0));
    } finally {
      // Closes the cursor on every return path, including the empty result.
      cursor.close();
    }
  }

  public static boolean hasPublicImage(Context ctx, String fileName, String legacyFileName) {
    return new File(legacyFileName).exists() || findImage(ctx, fileName) != null;
  }

  public static Bitmap decodePublicImage(Context ctx, String fileName, String legacyFileName,
                                         BitmapFactory.Options opts) {
    // decodeFile returns null for a missing or undecodable file instead of throwing, so on API 29
    // and above a failure here falls through to the MediaStore lookup.
    Bitmap bitmap = BitmapFactory.decodeFile(legacyFileName, opts);
    if (bitmap != null || Build.VERSION.SDK_INT < 29) {
      return bitmap;
    }

    Uri uri = findImage(ctx, fileName);
    if (uri == null) {
      return null;
    }

    // Any failure while opening or decoding gives null, and try-with-resources closes the stream.
    try (InputStream is = ctx.getContentResolver().openInputStream(uri)) {
      return BitmapFactory.decodeStream(is, null, opts);
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean downloadPublicImage(Context ctx, String url, String fileName,
                                            String legacyFileName) {
    if (hasPublicImage(ctx, fileName, legacyFileName)) {
      return true;
    }

    // Below API 29 the parent folders are created and the download goes straight to the legacy
    // path.
    if (Build.VERSION.SDK_INT < 29) {
      File target = new File(legacyFileName);
      File parent = target.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      return Util_Net.DownloadFileFromUrl(url, legacyFileName);
    }

    // API 29+: pobranie do pliku tymczasowego, potem zapis przez MediaStore
    String displayName = getFileName(fileName);
    int dot = displayName.lastIndexOf('.');
    // Keeps the extension for the temp file and the MIME type: p.PNG gives .PNG and image/png,
    // while a name with no dot gives .tmp, which maps to image/jpeg.
    String tempSuffix = dot == -1 ? ".tmp" : displayName.substring(dot);

    File temp;
    try {
      temp = File.createTempFile("alfaspic_", tempSuffix, ctx.getCacheDir());
    } catch (Exception e) {
      return false;
    }

    if (!Util_Net.DownloadFileFromUrl(url, temp.getAbsolutePath())) {
      temp.delete();
      return false;
    }

    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, getFileName(fileName));
    values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(tempSuffix));
    values.put(MediaStore.Images.Media.RELATIVE_PATH, getRelativePath(fileName));
    // While IS_PENDING is 1, the entry stays hidden from other apps; it is cleared only after a
    // full copy.
    values.put(MediaStore.Images.Media.IS_PENDING, 1);

    ContentResolver resolver = ctx.getContentResolver();
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    if (uri == null) {
      temp.delete();
      return false;
    }

    boolean ok = false;
    try (InputStream is = new FileInputStream(temp);
         OutputStream os = resolver.openOutputStream(uri)) {
      if (os == null) {
        throw new Exception("Brak strumienia zapisu obrazu");
      }
      byte[] buf = new byte[8192];
      int read;
      while ((read = is.read(buf)) != -1) {
        os.write(buf, 0, read);
      }
      ok = true;
    } catch (Exception e) {
      // A failed copy removes the half-written entry, so no broken picture remains.
      resolver.delete(uri, null, null);
    }

    // The temp file is deleted whether or not the copy succeeded.
    temp.delete();
    if (ok) {
      ContentValues done = new ContentValues();
      done.put(MediaStore.Images.Media.IS_PENDING, 0);
      resolver.update(uri, done, null, null);
    }

    return ok;
  }

  /**
   * Compares the suffix ignoring case; any suffix other than .png or .gif maps to image/jpeg.
   */
  private static String getMimeType(String suffix) {
    if (suffix.equalsIgnoreCase(".png")) {
      return "image/png";
    }
    if (suffix.equalsIgnoreCase(".gif")) {
      return "image/gif";
    }
    return "image/jpeg";
  }
}
