package pl.com.prirozo.alfas8;

/**
 * Preference screen built from the alfas_ini XML resource.
 */
public class AlfaSPrefsAlfasIni extends AlfaSPrefs
{

@Override
protected int getResourceId() {
	return R.xml.alfas_ini;
}

}
