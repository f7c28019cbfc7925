package pl.com.prirozo.alfas8;

/**
 * Preference screen built from the mm XML resource.
 */
public class AlfaSPrefsMM extends AlfaSPrefs
{

@Override
protected int getResourceId() {
	return R.xml.mm;
}

}
