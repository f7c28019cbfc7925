/*
 * Shows a menu of image buttons split into three groups, with only one group visible at a time,
 * and reports the tapped action to the caller as the activity result. The caller picks the
 * starting group by setting the static _vState before launching. onCreate copies it into vState
 * and applies it through setViewState. Each action handler sets one of the MenuAn10emul* codes and
 * finishes. AlfaSActMenuAn10RunOper.RunOper turns that code into the real action.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class AlfaSActMenuAn10 extends AlfaSAct {
	/**
	 * TOOLS shows the sync, multimedia sync and upgrade buttons plus settings, admin, about and
	 * test. DATA shows only the four data buttons. MISC shows only settings, admin, about and
	 * test.
	 */
	public enum viewState { TOOLS, DATA, MISC }
	
	/**
	 * Static, so a value set once stays for every later launch until someone assigns it again;
	 * this class only reads it.
	 */
	public static viewState _vState = viewState.TOOLS;

	private viewState vState = viewState.TOOLS;
	
	ImageButton bSynch;
	ImageButton bSynchMM;
	ImageButton bUpgrade;
	ImageButton bClose;
	ImageButton bUstawienia;
	ImageButton bAdministracja;
	ImageButton bOProgramie;
	ImageButton bTest;
	
	ImageButton bMagazyn;
	ImageButton bTrasa;
	ImageButton bDostawy;
	ImageButton bRaporty;

	/**
	 * Result codes run from a base of 10 in steps of 10, so none of them is 0. For example,
	 * Magazyn is 10 + 40 = 50 and Test is 10 + 110 = 120.
	 */
	public static final int MenuAn10emulSynchro = 10;
	public static final int MenuAn10emulSynchroMM = MenuAn10emulSynchro + 10;
	public static final int MenuAn10emulUpgrade = MenuAn10emulSynchro + 20;
	public static final int MenuAn10emulClose = MenuAn10emulSynchro + 30;
	
	public static final int MenuAn10emulMagazyn = MenuAn10emulSynchro + 40;
	public static final int MenuAn10emulTrasa = MenuAn10emulSynchro + 50;
	public static final int MenuAn10emulDostawy = MenuAn10emulSynchro + 60;
	public static final int MenuAn10emulRaporty = MenuAn10emulSynchro + 70;

	public static final int MenuAn10emulUstawienia = MenuAn10emulSynchro + 80;
	public static final int MenuAn10emulAdmin = MenuAn10emulSynchro + 90;
	public static final int MenuAn10emulOProgramie = MenuAn10emulSynchro + 100;
	public static final int MenuAn10emulTest = MenuAn10emulSynchro + 110;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_an_10_emul);
		
		// All buttons must be found before setViewState runs, because the visibility methods
		// dereference every field and would throw on a null one.
		bSynch = (ImageButton) findViewById(R.id.menu_an10emul_alfas_synchro);
		bSynchMM = (ImageButton) findViewById(R.id.menu_an10emul_alfas_synchro_mm);
		bUpgrade = (ImageButton) findViewById(R.id.menu_an10emul_alfas_apgrejd);
		bMagazyn = (ImageButton) findViewById(R.id.menu_an10emul_alfas_magazyn);
		bTrasa = (ImageButton) findViewById(R.id.menu_an10emul_alfas_trasa);
		bDostawy = (ImageButton) findViewById(R.id.menu_an10emul_alfas_dostawy);
		bRaporty = (ImageButton) findViewById(R.id.menu_an10emul_alfas_raporty);
		bUstawienia = (ImageButton) findViewById(R.id.menu_an10emul_alfas_ustawienia);
		bAdministracja = (ImageButton) findViewById(R.id.menu_an10emul_alfas_inne_admin);
		bOProgramie = (ImageButton) findViewById(R.id.menu_an10emul_alfas_o_programie);
		bTest = (ImageButton) findViewById(R.id.menu_an10emul_alfas_test);
		
		vState = _vState;
		setViewState();
	}
	
	public void onNul(View v) {}
	
	/**
	 * DATA goes to onSetDane, MISC to onSetInne, and anything else, TOOLS included, to onSetOper.
	 * The view argument is passed as null because none of these methods reads it.
	 */
	void setViewState() {
		switch (vState) {
		case DATA : onSetDane(null); break;
		case MISC : onSetInne(null); break;
		default   : onSetOper(null); break;
		}		
	}
	
	/**
	 * Differs from onSetInne only in also showing the three sync and upgrade buttons. None of the
	 * three group methods updates vState or _vState.
	 */
	public void onSetOper(View v) {
		bSynch.setVisibility(View.VISIBLE);
		bSynchMM.setVisibility(View.VISIBLE);
		bUpgrade.setVisibility(View.VISIBLE);

		bUstawienia.setVisibility(View.VISIBLE);
		bAdministracja.setVisibility(View.VISIBLE);
		bOProgramie.setVisibility(View.VISIBLE);
		bTest.setVisibility(View.VISIBLE);

		bMagazyn.setVisibility(View.GONE);
		bTrasa.setVisibility(View.GONE);
		bDostawy.setVisibility(View.GONE);
		bRaporty.setVisibility(View.GONE);
	}
	
	public void onSetDane(View v) {
		bSynch.setVisibility(View.GONE);
		bSynchMM.setVisibility(View.GONE);
		bUpgrade.setVisibility(View.GONE);

		bMagazyn.setVisibility(View.VISIBLE);
		bTrasa.setVisibility(View.VISIBLE);
		bDostawy.setVisibility(View.VISIBLE);
		bRaporty.setVisibility(View.VISIBLE);

		bUstawienia.setVisibility(View.GONE);
		bAdministracja.setVisibility(View.GONE);
		bOProgramie.setVisibility(View.GONE);
		bTest.setVisibility(View.GONE);
	}

	public void onSetInne(View v) {
		bSynch.setVisibility(View.GONE);
		bSynchMM.setVisibility(View.GONE);
		bUpgrade.setVisibility(View.GONE);

		bMagazyn.setVisibility(View.GONE);
		bTrasa.setVisibility(View.GONE);
		bDostawy.setVisibility(View.GONE);
		bRaporty.setVisibility(View.GONE);

		bUstawienia.setVisibility(View.VISIBLE);
		bAdministracja.setVisibility(View.VISIBLE);
		bOProgramie.setVisibility(View.VISIBLE);
		bTest.setVisibility(View.VISIBLE);
	}
	
	/**
	 * setResult must come before finish so the caller receives this code as resultCode in its
	 * result callback.
	 */
	public void onSynchro(View v) {
		setResult(MenuAn10emulSynchro);
		finish();
	}
	
	public void onSynchroMM(View v) {
		setResult(MenuAn10emulSynchroMM);
		finish();
	}
	
	public void onUpgrade(View v) {
		setResult(MenuAn10emulUpgrade);
		finish();
	}
	
	public void onClose(View v) {
		setResult(MenuAn10emulClose);
		finish();
	}
	
	public void onMagazyn(View v) {
		setResult(MenuAn10emulMagazyn);
		finish();
	}

	public void onTrasa(View v) {
		setResult(MenuAn10emulTrasa);
		finish();
	}

	public void onDostawy(View v) {
		setResult(MenuAn10emulDostawy);
		finish();
	}
	
	public void onRaporty(View v) {
		setResult(MenuAn10emulRaporty);
		finish();
	}
	
	public void onUstawienia(View v) {
		setResult(MenuAn10emulUstawienia);
		finish();
	}
	
	public void onAdministracja(View v) {
		setResult(MenuAn10emulAdmin);
		finish();
	}
	
	public void onOProgramie(View v) {
		setResult(MenuAn10emulOProgramie);
		finish();
	}
	
	public void onTest(View v) {
		setResult(MenuAn10emulTest);
		finish();
	}
}
