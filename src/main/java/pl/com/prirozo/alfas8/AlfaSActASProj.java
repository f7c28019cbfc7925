/*
 * Fills the projects table from AlfaS.aspList once, at creation, and shows under it the project
 * count and the central-office version.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.widget.TextView;

/**
 * "Projekty AlfaSprzedaż": the projects of AlfaS.aspList (table AS_Proj).
 */
public class AlfaSActASProj extends AlfaSAct {

	AlfaSVTLASProj tl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_proj);
		tl = (AlfaSVTLASProj) findViewById(R.id.as_proj_lista);
		showList();
	}

	private void showList() {
		// Each row gets its list index as position; an empty list leaves the table empty and the
		// count at 0.
		for (int i = 0; i < AlfaS.aspList.size(); i++)
			tl.addItemToList(i, AlfaS.aspList.get(i));
		((TextView) findViewById(R.id.as_proj_info)).setText("Liczba projektów: " + AlfaS.aspList.size()
				+ " (wersja centrali: " + AlfaS.uGlb.getAcVersion() + ")");
	}
}
