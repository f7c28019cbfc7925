package pl.com.prirozo.alfas8;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * "Ze strony uaktualnień PriroZo": opens the update page (setting "Serwis.UpgradeUrl") in the
 * browser, where the new version is downloaded and installed by hand.
 */
public class AlfaSActUpgradeHtml extends AlfaSAct {

	String sUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_html);
		sUrl = Util.getPrefsUrl("Serwis.UpgradeUrl", AlfaS.URL_UPGRADE_DEF);
		((TextView) findViewById(R.id.upgrade_html_adres)).setText(sUrl);
	}

	public void onOtworz(View v) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl)));
		} catch (ActivityNotFoundException e) {
			Util.displayToast("Brak przeglądarki internetowej!");
		}
	}
}
