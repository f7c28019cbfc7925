package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Dokument kasowy KP (wpłata gotówki), optionally tied to the paid invoice (kpkw*). It has no
 * positions; saving inserts the header, books the cash and lowers the invoice balance.
 */
class AS_DokKasowy extends AS_Dok {

	double wartosc;
	int kpkwIdRepFaktury;
	int kpkwIdFaktury;

	/** New KP; the sufiks is added to its number. */
	AS_DokKasowy(String sufiks) {
		DBObj = AlfaS.gi().DBObj;
		state = AS_DokState.AS_DOK_NEW;
		dataPowstania = new Date();
		typ = "KP";
		idRep = DBObj.idRep;
		idDok = 0;
		idMag = -2;
		idKli = 0;
		uwagi = "";
		lPoz = 0;
		genDokNumer();
		numer += sufiks;
	}

	/** Stored KP, loaded for deletion. */
	AS_DokKasowy(int _idDok) {
		DBObj = AlfaS.gi().DBObj;
		CDokument cd = new CDokument();
		cd.id = _idDok;
		if (DBObj.GetDokument(cd) != 0) {
			state = AS_DokState.AS_DOK_OBJECT_INVALID;
			return;
		}
		idDok = _idDok;
		state = AS_DokState.CDStatus2State(cd.status);
		dataPowstania = cd.dataWystawienia;
		typ = cd.typDokumentu;
		idRep = DBObj.idRep;
		idMag = cd.idMagazynu;
		idKli = cd.idKlienta;
		numer = cd.nrDokumentu;
		nrDokWSerii = cd.nrZamowienia;
		uwagi = cd.uwagiPrzedstawiciela;
		lPoz = 0;
		wartosc = cd.wartosc;
		// the insert keeps the invoice link in id_faktury_rep / id_faktury (GetDokument reads both into kpkw*)
		kpkwIdRepFaktury = cd.kpkwIdRepFaktury;
		kpkwIdFaktury = cd.kpkwIdFaktury;
	}

	/** (-1,-1): no single invoice; otherwise the invoice's rep (32000 = centrala) and id. */
	public void setDokPlacony(int idRepFaktury, int idFaktury) {
		kpkwIdRepFaktury = idRepFaktury;
		kpkwIdFaktury = idFaktury;
	}

	public void setWartosc(double _wartosc) {
		wartosc = _wartosc;
	}

	public int AS_Dok_Commit() {
		return AS_Dok_Save();
	}

	/** Only a new KP is written (INSERT); a stored one is not changed. */
	@Override
	public int AS_Dok_Save() {
		if (state != AS_DokState.AS_DOK_NEW || idDok != 0)
			return -1;
		CDokument cd = new CDokument();
		cd.id = 0;
		cd.idRep = idRep;
		cd.idKlienta = idKli;
		cd.dataWystawienia = (Date) dataPowstania.clone();
		cd.terminRealizacji = (Date) dataPowstania.clone();
		cd.terminPlatnosci = (Date) dataPowstania.clone();
		cd.dataZaplaty = (Date) dataPowstania.clone();
		cd.status = state.State2CDStatus();
		cd.wartosc = wartosc;
		cd.uwagiPrzedstawiciela = uwagi;
		cd.nrZamowienia = nrDokWSerii;
		cd.typDokumentu = typ;
		cd.nrDokumentu = numer;
		cd.formaPlatnosci = "" + Util_Dok.FP_CHR_G;
		cd.zaplacono = "t";
		cd.kpkwIdRepFaktury = kpkwIdRepFaktury;
		cd.kpkwIdFaktury = kpkwIdFaktury;
		cd.idMagazynu = idMag;
		cd.idKursu = -1;
		int err = DBObj.SetDokument(cd);
		if (err != 0)
			return -1;
		idDok = cd.id;
		return 0;
	}

	/** Deleting gives the cash back and restores the linked invoice's balance. */
	@Override
	public int AS_Dok_Del() {
		CDokument cd = new CDokument();
		cd.wartosc = wartosc;
		cd.kpkwIdRepFaktury = kpkwIdRepFaktury;
		cd.kpkwIdFaktury = kpkwIdFaktury;
		return AS_Dok_Del(cd);
	}

	/** A KP is never cloned. */
	@Override
	public AS_Dok Klonuj(String nowyTyp, int newIdKli) {
		return null;
	}
}
