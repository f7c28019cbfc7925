package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;

/**
 * Tab master (AlfaSActDok, AlfaSActKli). It has no view of its own: each tab is a separate
 * AlfaSActTab activity started for result (request TAB_REQ). The tab's result moves to the next
 * or previous tab; any other result closes the master with the same code.
 */
public class AlfaSActTabM extends AlfaSAct {

	public static final int TAB_REQ = 0;			// kod wywołania każdej tabki
	// wyniki tabek
	public static final int TAB_RES_OK = 1;			// zatwierdź (AlfaSActDok zapisuje) i zamknij
	public static final int TAB_RES_NEXT = 2;
	public static final int TAB_RES_PREV = 3;
	public static final int TAB_RES_CANCEL = 4;
	// RESULT_OK (-1, tabki klienta) i RESULT_CANCELED (0, Back) też zamykają

	/** Master handed to the tab being started; AlfaSActTab.onCreate takes it. */
	static AlfaSActTabM _curMaster;

	alfaSTabTab[] alfaSTab;
	int alfaSTabItemNum;
	int alfaSTabCurItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Read_set_values();
		// Read_set_values may finish() or leave no tabs (e.g. a blocked client).
		if (savedInstanceState == null && !isFinishing())
			StartActCurTab();
	}

	public void Read_set_values() {}

	public void StartActCurTab() {
		if (alfaSTab == null)
			return;
		_curMaster = this;
		startActivityForResult(new Intent(this, alfaSTab[alfaSTabCurItem].obj), TAB_REQ);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != TAB_REQ || isFinishing())
			return;
		switch (resultCode) {
		case TAB_RES_NEXT:
			if (alfaSTabCurItem < alfaSTabItemNum - 1) alfaSTabCurItem++;
			StartActCurTab();
			break;
		case TAB_RES_PREV:
			if (alfaSTabCurItem > 0) alfaSTabCurItem--;
			StartActCurTab();
			break;
		default:
			setResult(resultCode);
			finish();
			break;
		}
	}
}
