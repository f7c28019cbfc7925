package pl.com.prirozo.alfas8;

/**
 * Preference screen built from the numeracja XML resource.
 */
public class AlfaSPrefsNumeracja extends AlfaSPrefs
	{

@Override
protected int getResourceId() {
	return R.xml.numeracja;
}

}
