package pl.com.prirozo.alfas8;

/**
 * Preference screen built from the inne XML resource.
 */
public class AlfaSPrefsInne extends AlfaSPrefs
{

@Override
protected int getResourceId() {
	return R.xml.inne;
}

}
