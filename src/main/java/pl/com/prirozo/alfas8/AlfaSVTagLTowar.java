/*
 * Item row tag that, besides the base icon and text, keeps the quantity and price text views and
 * the ivHasMM image, so a row's views can be reached later without searching.
 */
package pl.com.prirozo.alfas8;

import android.widget.ImageView;
import android.widget.TextView;

class AlfaSVTagLTowar extends AlfaSVTag {
	TextView tvIlosc;
	ImageView ivHasMM;
	TextView tvCena;

	public void setTextIlosc(TextView tv) {
		tvIlosc = tv;
	}

	public TextView getTextIlosc() {
		return tvIlosc;
	}

	public void setTextCena(TextView tv) {
		tvCena = tv;
	}

	public TextView getTextCena() {
		return tvCena;
	}

	public void setImageHasMM(ImageView iv) {
		ivHasMM = iv;
	}

	public ImageView getImageHasMM() {
		return ivHasMM;
	}
}
