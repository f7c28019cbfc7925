/*
 * Promotions page of a document's tab set. It takes curDok from the master AlfaSActDok and lists
 * every promotion in gratList with the status from checkPromoOK. It lists document lines that
 * carry a gratis id in wydGratList. onWydaj fetches the selected promotion and either changes
 * prices ('j' promotions) or adds a gift line, and onCofnij removes a gift line. After a gift line
 * is added or removed, both lists are rebuilt so the statuses reflect the current lines.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

/**
 * Dokument - strona promocji
 * dostępna na tej stronie obsługa promocji gratisowych 
 * 
 *
 */
public class AlfaSActDokGrat extends AlfaSActTab {

	AS_DokHandl curDok;
	AlfaSVTL gratList; //VTL promocji
	AlfaSVTL wydGratList; //VTL wydanych promocji
	TableLayout.LayoutParams tllp;
	Button opisBut;
	Button wydajBut;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dok_grat);
		super.onCreate(savedInstanceState);

		// masterTab is read after super.onCreate and cast to AlfaSActDok, so this page can only
		// run inside that document tab host.
		curDok = ((AlfaSActDok) masterTab).curDok;
		gratList = (AlfaSVTL) findViewById(R.id.vtl_promo);

		wydGratList = (AlfaSVTL) findViewById(R.id.vtl_promo_wydane);

		recalculateGratisyPromo();
		recalculateGratisyGrat();
	}


	/*
	 * Regeneruje listę promocji
	 */
	protected void recalculateGratisyPromo() {

		CPromocja cp = new CPromocja();


		// Clearing first lets the method be called again after issuing or undoing a gift without
		// duplicating rows; if opening the promotion list fails, the list stays empty.
		gratList.removeAllViews();
		//**** Promocje
		int err;

		if ((err = DBObj.OpenLPromo(0)) != 0) {
			Util.displayToast("Błąd otwarcia listy promocji " + Integer.toString(err));
			return;
		}

		//Collect current item ID == cp.id
		for (err = DBObj.GetNextLPromo(cp); err == 0; err = DBObj.GetNextLPromo(cp)) {
			doubleObj lackVal = new doubleObj();
			stringObj mess = new stringObj();
			DBObj.GetPromo(cp);
			// The status goes into the row as it is, and onWydaj_zwykly reads the same codes: 0
			// means conditions not met, 2 means already issued.
			int status = curDok.promo.checkPromoOK(cp, lackVal, mess);
			((AlfaSVTLPromo) gratList).addItemToList(cp.id, cp.id, cp.nazwa, cp.nazwaTow, cp.ile, status);
		}
		DBObj.CloseLPromo(cp);
	}

	void recalculateGratisyGrat() {

		CTowar ctow = new CTowar();

		wydGratList.removeAllViews();

		// Row ids are positions in lDokPoz, which onCofnij passes to AS_DokPozHandl_Del; every
		// line with gratis above 0 is listed with the fixed status 2.
		for (int ind=0; ind < curDok.lDokPoz.size(); ind++) {
			AS_DokPozHandl cpoz = curDok.lDokPoz.get(ind);
			if (cpoz.gratis > 0) {
				ctow.id =cpoz.idTow;
				DBObj.GetTowar(ctow);
				((AlfaSVTLPromo) wydGratList).addItemToList(ind, ind, cpoz.nazwaTow, "", cpoz.ilosc, 2);
			}
		}
	}
	public void onWydaj_zwykly(View v , CPromocja cpro) {

		//**********************REAGUJ NA NIESPEŁNIONE WARUNKI
		CPozycja cpoz = new CPozycja();
		CTowar ctow = new CTowar();

		//CHECK NEED!
		doubleObj lackVal = new doubleObj();
		stringObj mess = new stringObj();
		int promoOK = curDok.promo.checkPromoOK(cpro, lackVal, mess);
		switch (promoOK) {
		case 0:
			// With GRATISY_CHECK_WARUNEK set to 0, unmet conditions are ignored and the gift is
			// issued anyway; any other value blocks it with a message.
			if (AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.GRATISY_CHECK_WARUNEK) == 0)
				break;
			new AlfaSMessageBox(this, null, "Informacja", "Warunki wydania gratisu nie s? spe?nione!", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		case 2:
			new AlfaSMessageBox(this, null, "Informacja", "Gratis jest ju\ufffd wydany!", AlfaSMessageBox.dlgTypeOk, 0);
			return;			
		default:
				break;
		}

		//Create CPozycja from Promotion object
		int err;
		ctow.id = cpro.idGratisu;
		err = DBObj.GetTowar(ctow);
		if (err != 0) {
			new AlfaSMessageBox(this, null, "Błąd", "Błąd przy wyszukiwaniu gratisu w bazie towarów!", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		}

		cpoz.idDokumentu = curDok.idDok;
		cpoz.id = 0;
		cpoz.idTowaru = cpro.idGratisu;
		cpoz.stawkaVAT = ctow.stawkaVAT;
		cpoz.ilosc = cpro.ile;
		cpoz.ilosc2 = 0;
		// Gift lines get a price and value of 0.01 and no discount, and gratis holds the promotion
		// id, which is what recalculateGratisyGrat uses to list the line as a gift.
		cpoz.cena = 0.01;
		cpoz.status = 0;
		cpoz.typUpustu = 0;
		cpoz.upust = 0;
		cpoz.upustKwotowy = 0;
		cpoz.wartosc = 0.01;
		//PROMOCJE 
		cpoz.gratis = cpro.id; 
		// **********************Wcal do listy dokumentu
		int idxPoz =curDok.AS_DokPozHandl_Add(cpoz.idTowaru, ctow.nazwa, cpro.id);
		AS_DokPozHandl  dp = curDok.lDokPoz.get(idxPoz);
		dp.setIlosc(cpro.ile);
		dp.setCenaOrig(0.01, true);
		dp.setCena(0.01);
		dp.setUpustOrig(0, true);
		dp.setUpust(0);
		dp.setStawkaVAT(ctow.stawkaVAT);
		dp.setGratis(cpoz.gratis); 
		curDok.AS_DokPozHandl_Mod(idxPoz, dp);

		recalculateGratisyGrat();
		//PROMOCJE
		recalculateGratisyPromo();
	}

	public void onWydaj_cena_prog(View v , CPromocja cpro) {
		//**********************REAGUJ NA NIESPEŁNIONE WARUNKI
		//CEna progowa
		//CHECK NEED!
		doubleObj lackVal = new doubleObj();
		stringObj mess = new stringObj();
		int promoOK = curDok.promo.checkJareksPromoOK(cpro, lackVal, mess);
		switch (promoOK) {
		case 0:
			if (AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.GRATISY_CHECK_WARUNEK) == 0)
				break;

			new AlfaSMessageBox(this, null, "Informacja", "Warunki dla Promocji nie s? spe?nione!", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		case 2:
			new AlfaSMessageBox(this, null, "Informacja", "Cena jest już ustawiona na promocyjną!", AlfaSMessageBox.dlgTypeOk, 0);
			return;			
		default:
				break;
		}

		// Price promotions only change prices and add no line, so neither list is rebuilt here.
		curDok.promo.PozmieniajCenyPromocjaJareks(cpro);
	}

	public void onWydaj(View v) {
		//**********************FAZA 2 Promocji
		CPromocja cpro = new CPromocja();
		int idProm = gratList.curId0;
		// Ids of 0 or below count as no selection. typSztWar 'j' goes to onWydaj_cena_prog, any
		// other value to onWydaj_zwykly.
		if (idProm > 0) {
			//Get selected promotion row!!!!
			cpro.id = idProm;
			int err = DBObj.GetPromo(cpro);
			if (err != 0) {
				new AlfaSMessageBox(this, null, "B??d", "B??d przy wyszukiwaniu promocji!!??!", AlfaSMessageBox.dlgTypeOk, 0);
				return;
			}
			switch (cpro.typSztWar) {
			// PROMOCJE CenaProgowa (nowa cena dla wybranych towarów)
			case 'j':
				onWydaj_cena_prog(v, cpro);
				break;

				//PROMOCJE Zakup XILE towaru lub grupy towarów Y a otrzymujesz  XILE towaru innych 
			default:
				onWydaj_zwykly(v, cpro);
				break;
			}
		}
	}

	public void onCofnij(View v) {
		int ind = wydGratList.curId0;
		// A curId0 below 0 means no issued gift is selected.
		if (ind < 0) {
			new AlfaSMessageBox(this, null, "Informacja", "Zaznacz gratis, którego wydanie chcesz cofnąć.", AlfaSMessageBox.dlgTypeOk, 0);
		} else {
			curDok.AS_DokPozHandl_Del(ind);
			recalculateGratisyGrat();
			//PROMOCJE
			recalculateGratisyPromo();
		}

	}

	public void onInfo(View v) {
		stringObj mess = new stringObj(); 
		//get selected promotion
		CPromocja cpro = new CPromocja();
		int idProm = gratList.curId0;
		// As in onWydaj, ids of 0 or less count as no selection, and nothing is shown.
		if (idProm > 0) {
			cpro.id = idProm;
			int err = DBObj.GetPromo(cpro);
			if (err != 0) {
				new AlfaSMessageBox(this, null, "B??d", "B??d przy wyszukiwaniu promocji!!??!", AlfaSMessageBox.dlgTypeOk, 0);
				return;
			}
			curDok.promo.GetPromoFullOpis(cpro, mess);
			new AlfaSMessageBox(this, null, "Informacja", mess.get(), AlfaSMessageBox.dlgTypeOk, 0);
		}
	}
}
