package pl.com.prirozo.alfas8;

/**
 * Preference screen built from the dodatki XML resource.
 */
public class AlfaSPrefsDodatki extends AlfaSPrefs
{

@Override
protected int getResourceId() {
	return R.xml.dodatki;
}

}
