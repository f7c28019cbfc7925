/*
 * Picks a group to filter goods: OK or a double-click saves the highlighted group id, and
 * onWszystkie saves -1 to drop the group filter.
 */
package pl.com.prirozo.alfas8;

import android.view.View;

/**
 * Filtr listy towarów wg grupy (Util_Glb, -1 = wszystkie). Lista odświeża się po powrocie.
 */
public class AlfaSActPozFiltrG extends AlfaSActL {

	@Override
	protected void onCreateSetCV() {
		setContentView(R.layout.poz_filtr_g);
	}

	@Override
	protected void onListDoubleClickBody() {
		onOK(null);
	}

	public void onOK(View v) {
		// With no group chosen (curId0 == -1), a message asks for one and the screen stays open.
		if (vList.curId0 == -1) {
			new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw grup\u0119!", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		}
		AlfaS.uGlb.glbTowFiltrIdGrpSet(vList.curId0);
		setResult(1);
		finish();
	}

	public void onWszystkie(View v) {
		AlfaS.uGlb.glbTowFiltrIdGrpSet(-1);
		setResult(1);
		finish();
	}
}
