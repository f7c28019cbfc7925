package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;

/**
 * One tab page of an AlfaSActTabM. The buttons end the tab with a result the master reads
 * (AlfaSActTabM.TAB_RES_*). onCreate touches no view: some tabs set their layout after it.
 */
public class AlfaSActTab extends AlfaSAct {

	protected AlfaSActTabM masterTab;
	/** Back key ignored (document tabs); the client tabs clear it. */
	protected boolean backButOff = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		masterTab = AlfaSActTabM._curMaster;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		if (!backButOff)
			super.onBackPressed();
	}

	public void onTabNext(View v) {
		setResult(AlfaSActTabM.TAB_RES_NEXT);
		finish();
	}

	public void onTabPrev(View v) {
		setResult(AlfaSActTabM.TAB_RES_PREV);
		finish();
	}

	public void onTabOK(View v) {
		setResult(AlfaSActTabM.TAB_RES_OK);
		finish();
	}

	public void onTabCancel(View v) {
		setResult(AlfaSActTabM.TAB_RES_CANCEL);
		finish();
	}
}
