/*
 * Picks a category to filter goods: OK or a double-click saves the highlighted category id, and
 * onWszystkie saves -1 to drop the category filter.
 */
package pl.com.prirozo.alfas8;

import android.view.View;

/**
 * Filtr listy towarów wg kategorii (Util_Glb, -1 = wszystkie). Lista odświeża się po powrocie.
 */
public class AlfaSActPozFiltrK extends AlfaSActL {

	@Override
	protected void onCreateSetCV() {
		setContentView(R.layout.poz_filtr_k);
	}

	@Override
	protected void onListDoubleClickBody() {
		onOK(null);
	}

	public void onOK(View v) {
		// With no category chosen (curId0 == -1), a message asks for one and the screen stays
		// open.
		if (vList.curId0 == -1) {
			new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw kategori\u0119!", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		}
		AlfaS.uGlb.glbTowFiltrIdKatSet(vList.curId0);
		setResult(1);
		finish();
	}

	public void onWszystkie(View v) {
		AlfaS.uGlb.glbTowFiltrIdKatSet(-1);
		setResult(1);
		finish();
	}
}
