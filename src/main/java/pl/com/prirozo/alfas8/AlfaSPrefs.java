/*
 * Base preference screen built from the XML resource that getResourceId returns. By default that
 * is the id stored in the static _set_resId before launch; subclasses return fixed resources. Both
 * backgrounds are white.
 */
package pl.com.prirozo.alfas8;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AlfaSPrefs extends PreferenceActivity
{
public static int _set_resId = 0;
protected static int myResId = 0;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	myResId = _set_resId;
	AlfaS.ctx = getApplicationContext();
	addPreferencesFromResource(getResourceId());

	getWindow().getDecorView().setBackgroundColor(Color.WHITE);
    getListView().setBackgroundColor(Color.WHITE);
	}

protected int getResourceId() {
	return myResId;
}

}
