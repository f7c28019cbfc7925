/*
 * Shows one multimedia picture named by the static _set_file_name, located under the global
 * multimedia directory. When the directory mode is 6, onCreate first checks the platform image
 * read permission and, if it is missing, asks for it; a grant re-enters openPicture from
 * onRequestPermissionsResult. With internet mode set to 1, a missing file is downloaded before
 * display. displayPic decodes it with the configured sample size and applies the stored scale
 * type. The two size buttons change that stored scale type globally.
 */
package pl.com.prirozo.alfas8;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class AlfaSActObrazek extends AlfaSAct {
	
	String myJpgPath;	
	ImageView picView;
	/**
	 * Set by the caller before launch. If it is null, myJpgPath stays null and displayPic shows
	 * nothing.
	 */
	static String _set_file_name=null;
	/**
	 * Matched in onRequestPermissionsResult to tell this request apart from others.
	 */
	static final int readPicturesPermissionReq = 601;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrazek);
        picView = (ImageView) findViewById(R.id.obrazek);
        if (isPublicPicturesMode() && !hasPicturesPermission()) {
            requestPicturesPermission();
            // Returning here stops the picture from loading before permission is granted. If
            // permission is denied, nothing is loaded.
            return;
        }
        openPicture();
    }

    private boolean isPublicPicturesMode() {
        return AlfaS.gi().uGlb.glb_MMDirPar == 6;
    }

    private boolean hasPicturesPermission() {
        // API 33 and up checks READ_MEDIA_IMAGES, API 23 to 32 checks READ_EXTERNAL_STORAGE, and
        // older versions have no runtime permissions, so the check returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private void requestPicturesPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, readPicturesPermissionReq);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, readPicturesPermissionReq);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == readPicturesPermissionReq && hasPicturesPermission())
            openPicture();
    }

    private void openPicture() {
        if (_set_file_name != null) {
            myJpgPath = AlfaS.gi().uGlb.glb_MMDir + _set_file_name;
            if (AlfaS.gi().uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.MM_GET_FROM_INTERNET_MODE) == 1) {
                if (isPublicPicturesMode()) {
                    // In public mode both existence and decoding go through Util_Pic with the name
                    // and the path, not through a plain File.
                    if (!Util_Pic.hasPublicImage(this, _set_file_name, myJpgPath)) {
                        String fileURL = AlfaS.gi().uGlb.glb_MM_Internet_Address + _set_file_name;
                        Util_Pic.downloadPublicImage(this, fileURL, _set_file_name, myJpgPath);
                    }
                } else {
                    File imgFile = new File(myJpgPath);
                    if (!imgFile.exists()) {
                        final String fileURL = AlfaS.gi().uGlb.glb_MM_Internet_Address + _set_file_name;
                        Util_Net.DownloadFileFromUrl(fileURL, myJpgPath);
                    }
                }
            }
        }
        displayPic();
    }
	
	public void onOK(View v) {
		finish();
	}
	
	/**
	 * Saves the choice globally as well, so later pictures open with the same scale type.
	 */
	public void onFullSize(View v) {
		AlfaS.uGlb.glbMMSizeSet(ImageView.ScaleType.FIT_CENTER);
		picView.setScaleType (ImageView.ScaleType.FIT_CENTER);
	}

	public void onOrigSize(View v) {
		AlfaS.uGlb.glbMMSizeSet(ImageView.ScaleType.CENTER);
		picView.setScaleType (ImageView.ScaleType.CENTER);		
	}
	
	public void displayPic() {
		if(myJpgPath==null)
			return;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The preference is read with a default of "1", which means full size. A value of 2 makes
		// BitmapFactory decode at half the width and height, a quarter of the pixels.
		int inSampleSize = Util.getPrefsInt("MM.Pliki.InSampleSize", "1");
		options.inSampleSize = inSampleSize;
        Bitmap bm;
        if (isPublicPicturesMode())
            bm = Util_Pic.decodePublicImage(this, _set_file_name, myJpgPath, options);
        else
            bm = BitmapFactory.decodeFile(myJpgPath, options);
		// A failed decode leaves the ImageView as it was, but the stored scale type is still
		// applied.
		if (bm!=null) picView.setImageBitmap(bm);
		picView.setScaleType (AlfaS.uGlb.glbMMSizeGet());
	}
}
