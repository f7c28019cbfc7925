/*
 * Document row tag extending the base holder with a second text view, a check box, an integer
 * status and a checked flag. isChecked is a separate field set through setIsChecked and is not
 * read from the check box.
 */
package pl.com.prirozo.alfas8;

import android.widget.CheckBox;
import android.widget.TextView;

class AlfaSVTagLXDok extends AlfaSVTag {
	protected TextView text1;
	protected CheckBox cb;
	protected int status;
	protected boolean isChecked;

	public void setText1(TextView _text1) {
		text1 = _text1;
	}

	public TextView getText1() {
		return text1;
	}

	public void setCB(CheckBox _cb) {
		cb = _cb;
	}

	public CheckBox getCB() {
		return cb;
	}

	public void setStatus(int _status) {
		status = _status;
	}

	public int getStatus() {
		return status;
	}

	public void setIsChecked(boolean _isChecked) {
		isChecked = _isChecked;
	}

	public boolean getIsChecked() {
		return isChecked;
	}
}
