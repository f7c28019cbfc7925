package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Wspólna część dokumentu handlowego (AS_DokHandl) i kasowego (AS_DokKasowy): nagłówek, numer,
 * stan i usunięcie z bazy.
 */
abstract class AS_Dok {

	/** Zlecenie dla centrali: powtórne wysłanie e-maila z dokumentem (Fun_Spec_Req). */
	static final int Fun_Spec_Req_Send_Email_AC = 1;

	DBLib DBObj;
	AS_DokState state;
	Date dataPowstania;
	String typ;
	int idRep;
	int idDok;
	int idMag;
	int idKli;
	int lPoz;
	int nrDokWSerii;
	String numer;
	public String uwagi;

	/**
	 * Kolejny numer w serii typu (not stored here: inserting the header stores the counter) and the
	 * formatted number "TT n/rep/rok".
	 */
	void genDokNumer() {
		intObj nr = new intObj();
		DBObj.GetNextOrderNum(typ, nr);
		nrDokWSerii = nr.get();
		CDokument cd = new CDokument();
		cd.typDokumentu = typ;
		cd.nrZamowienia = nrDokWSerii;
		cd.dataWystawienia = dataPowstania;
		numer = Util_Dok.AS60_FormatOrderNum(cd);
	}

	public abstract int AS_Dok_Save();

	public abstract AS_Dok Klonuj(String nowyTyp, int newIdKli);

	public int AS_Dok_Del() {
		return AS_Dok_Del(new CDokument());
	}

	/**
	 * Deletes the stored document (id -idDok), its positions going back to stock. Afterwards the
	 * object is unused, so a later save does nothing. A document never stored is refused.
	 */
	protected int AS_Dok_Del(CDokument cd) {
		if (idDok <= 0 || state == AS_DokState.AS_DOK_OBJECT_INVALID
				|| state == AS_DokState.AS_DOK_OBJECT_UNUSED)
			return -1;
		cd.id = -idDok;
		cd.typDokumentu = typ;
		cd.idKlienta = idKli;
		int err = DBObj.SetDokument(cd);
		if (err == 0)
			state = AS_DokState.AS_DOK_OBJECT_UNUSED;
		return err;
	}

	/** Only a draft (status 0) may be edited. */
	public boolean isLockedForEdit() {
		return state != AS_DokState.AS_DOK_NEW;
	}

	public int getIdDok() {
		return idDok;
	}

	public Date getDataPowstania() {
		return dataPowstania;
	}

	public int getIdMag() {
		return idMag;
	}

	/**
	 * With zapisz the header is saved at once: stock corrections of the positions read the
	 * warehouse from the stored header.
	 */
	public void setIdMag(int _idMag, boolean zapisz) {
		idMag = _idMag;
		if (zapisz)
			AS_Dok_Save();
	}

	public void setKlient(int _idKli) {
		idKli = _idKli;
	}

	public void setUwagi(String _uwagi) {
		uwagi = _uwagi;
	}

	public String getUwagi() {
		return uwagi;
	}

	public int Fun_Spec_Req(int reqCode) {
		return DBObj.Fun_Spec_Req(reqCode, idDok);
	}

	public int Resend_Doc() {
		return DBObj.Resend_Doc(idDok);
	}
}
