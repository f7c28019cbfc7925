/*
 * Base holder attached to list rows as a view tag, keeping an icon, a text view and an integer id0
 * behind plain setters and getters.
 */
package pl.com.prirozo.alfas8;

import android.widget.ImageView;
import android.widget.TextView;

class AlfaSVTag {
	protected ImageView icon;
	protected TextView text;
	protected int id0;

	public void setText(TextView tv) {
		text = tv;
	}

	public void setIcon(ImageView iv) {
		icon = iv;
	}

	public void setId0(int _id0) {
		id0 = _id0;
	}

	public TextView getText() {
		return text;
	}

	public ImageView getIcon() {
		return icon;
	}

	public int getId0() {
		return id0;
	}
}
