/*
 * Models a trade document: a header plus a list of positions, kept in step with the database
 * through DBObj. One constructor starts a new unsaved document with defaults. The other loads the
 * header, positions and client by document id. Each position change is written to the database at
 * once through SetPozycja and then mirrored in lDokPoz, with lPoz tracking the list size.
 * AS_Dok_Save writes the header, getPodsumowanie recomputes totals from the positions, and Klonuj
 * copies a document by saving the new header before its positions.
 */
package pl.com.prirozo.alfas8;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class AS_DokHandl extends AS_Dok {

	char formaPlatnosci;
	protected Date dataDostawy;
	protected int idKursu;
	double wartosc_brutto;
	/**
	 * Loops run up to lPoz rather than the list size, so every add and remove must change both
	 * together.
	 */
	ArrayList<AS_DokPozHandl> lDokPoz;
	CKlient ck;
	AS_DokHandl_Promo promo;

	/**
	 * Sentinel meaning no added discount is set; loading maps a stored 0 to it.
	 */
	public static final double LAST_UPUST_NULL = -99.9999;
	double lastUpust;
	double netto_vat_0;
	double netto_vat_1;
	double netto_vat_2;
	double netto_vat_4;
	double netto_vat_5;
	Date terminPlatnosci;

	AS_DokHandl() {
		this("ZA");
	}

	/**
	 * A new document has idDok 0 until its first save and dataDostawy null until setKlient or
	 * setDataDostawy sets it. The payment term is a clone, so moving it never alters
	 * dataPowstania.
	 */
	AS_DokHandl(String _typ) {
		DBObj = AlfaS.gi().DBObj;
		state = AS_DokState.AS_DOK_NEW;
		dataPowstania = new Date();
		terminPlatnosci = (Date) dataPowstania.clone();
		formaPlatnosci = 'p';
		typ = _typ;
		idRep = AlfaS.gi().DBObj.idRep;
		idDok = 0;
		idMag = -2;
		idKli = 0;
		uwagi = new String("");

		ck = new CKlient();

		genDokNumer();
		lPoz = 0;
		lDokPoz = new ArrayList<AS_DokPozHandl>();

		lastUpust = LAST_UPUST_NULL;
		idKursu = -1;

		// Built last because it keeps a reference to this fully set up object.
		promo = new AS_DokHandl_Promo(this);
	}

	/**
	 * If the header read fails, only DBObj and state are set and lDokPoz stays null, so callers
	 * must check state before using the object.
	 */
	AS_DokHandl(int _idDok) {

		DBObj = AlfaS.gi().DBObj;

		CDokument cd = new CDokument();
		cd.idRep = DBObj.idRep;
		cd.id = _idDok;

		int err = DBObj.GetDokument(cd);
		if (err != 0) {
			state = AS_DokState.AS_DOK_OBJECT_INVALID;
			return;
		}
		idDok = _idDok;
		state = AS_DokState.CDStatus2State(cd.status);
		dataPowstania = (Date) cd.dataWystawienia.clone();
		terminPlatnosci = (Date) cd.terminPlatnosci.clone();
		formaPlatnosci = cd.formaPlatnosci.charAt(0);
		typ = cd.typDokumentu;
		idRep = cd.idRep;
		idMag = cd.idMagazynu;
		idKli = cd.idKlienta;
		numer = cd.nrDokumentu.toString();
		uwagi = cd.uwagiPrzedstawiciela.toString();
		idKursu = cd.idKursu;
		dataDostawy = (Date) cd.terminRealizacji.clone();

		lPoz = 0;
		lDokPoz = new ArrayList<AS_DokPozHandl>();
		ReadPozycjeFromDB(idDok, lDokPoz);

		ck = new CKlient();
		ck.id = cd.idKlienta;
		DBObj.GetKlient(ck);

		lastUpust = (cd.upustDodany == 0) ? LAST_UPUST_NULL : cd.upustDodany;
		promo = new AS_DokHandl_Promo(this);
	}

	/**
	 * Reads positions through an open, next, close cursor. The loop stops at the first nonzero
	 * result, so a read error ends the list like its normal end, and the method always returns 0.
	 */
	private int ReadPozycjeFromDB(int _idDok,
			ArrayList<AS_DokPozHandl> _lDokPoz) {
		final int LPozType = 1;
		CPozycja cp = new CPozycja();
		cp.idDokumentu = _idDok;

		DBObj.OpenLPozycja(cp, LPozType);
		for (;;) {
			int err = DBObj.NextLPozycja(cp, LPozType);
			if (err != 0)
				break;

			AS_DokPozHandl poz = new AS_DokPozHandl(this);
			poz.setStawkaVAT(cp.stawkaVAT);
			poz.setPozUwagi(cp.uwagi);
			// Each loaded position takes the stored price and discount as both its original and
			// its document values, and is marked SAVED.
			AS_DokPozHandl_Set_Val_And_Add(poz, cp.id, cp.idTowaru, cp.ilosc,
					cp.cena, cp.upust, cp.nazwaTow, cp.gratis);
		}

		DBObj.CloseLPozycja(0);
		return 0;
	}

	public void setKlient(int _idKli) {
		setKlient(_idKli, true, true);
	}

	/**
	 * The payment term is the creation date plus the client's default days; the calendar carries
	 * over months, so 25 January plus 14 days gives 8 February.
	 */
	public void setKlient(int _idKli, boolean setFormaPlat, boolean setDataDost) {
		idKli = _idKli;
		ck.id = idKli;
		DBObj.GetKlient(ck);
		// Terminy, forma platnosci
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(dataPowstania);
		cal.add(Calendar.DAY_OF_MONTH, ck.domTerminPlatnosci);
		terminPlatnosci = Util.YMD2Date(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		if (setFormaPlat) {
			formaPlatnosci = ck.domFormaPlatnosci;
		}

		if (setDataDost) {
			// Reset to the creation date because cal was already moved by the payment days.
			cal.setTime(dataPowstania);
			cal.add(Calendar.DAY_OF_MONTH, AlfaS.gi().uGlb.uKonf
					.ReadDBConfigInt(Util_Glb_Konf.DOMYSLNY_TER_DOSTAWY));
			dataDostawy = Util.YMD2Date(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		}
	}

	public void setKurs(int _idKursu) {
		idKursu = _idKursu;

	}

	public int getKurs() {
		return idKursu;
	}

	public void setDataDostawy(Date _d) {
		dataDostawy = (Date) _d.clone();
	}

	public Date getDataDostawy() {
		// Returns the field itself rather than a copy, so a caller's change alters the document.
		return dataDostawy;
	}

	public int GetLPoz() {
		return lPoz;
	}

	/**
	 * Returns -1 for invalid or unused documents. Net and VAT are written as 0, and the value
	 * comes from wartosc_brutto, which the caller must refresh first, as Klonuj does.
	 */
	public int AS_Dok_Save() {
		CDokument cd = new CDokument();
		if ((state == AS_DokState.AS_DOK_OBJECT_INVALID)
				|| (state == AS_DokState.AS_DOK_OBJECT_UNUSED))
			return -1;

		cd.bufor = 0;
		cd.id = idDok;
		cd.idRep = idRep;
		cd.idKlienta = idKli;
		cd.dataWystawienia = (Date) dataPowstania.clone();
		// The delivery date falls back to the creation date when it was never set.
		cd.terminRealizacji = (Date) ((dataDostawy != null) ? dataDostawy
				: dataPowstania).clone();
		cd.status = state.State2CDStatus();
		cd.wartosc = wartosc_brutto;
		cd.netto = 0;
		cd.vat = 0;
		cd.uwagiPrzedstawiciela = new String(uwagi);
		cd.uwagiZwrotne = new String("");
		cd.nazwaKlienta = new String("");
		cd.nrZamowienia = nrDokWSerii;
		cd.typDokumentu = typ;
		cd.nrDokumentu = numer;
		cd.dataFaktury = new Date(100, 0, 1);
		cd.terminPlatnosci = (Date) terminPlatnosci.clone();
		cd.formaPlatnosci = new String("" + formaPlatnosci);
		cd.zaplacono = "n";
		cd.dataZaplaty = (Date) dataPowstania.clone();
		cd.idFaktury = 0;
		cd.zostaloDoZaplaty = 0;
		cd.idSprzedawcy = 0;
		cd.nrDokWlasny = "";
		cd.upustWyliczony = 0;
		cd.upustDodany = lastUpust;
		cd.kpkwIdRepFaktury = 0;
		cd.kpkwIdFaktury = 0;
		cd.flagi = 0;
		cd.upust1 = 0;
		cd.upust2 = 0;
		cd.upust3 = 0;
		cd.idMagazynu = idMag;
		cd.idKursu = idKursu;
		cd.kdwtKliNrWersji = 0;
		cd.kdwtPlaNrWersji = 0;
		cd.statusRealizacji = 0;

		int err = DBObj.SetDokument(cd);
		if (err != 0)
			return -1;
		else {
			// Jesli zapis obiektu nowego wynikowego
			if (state == AS_DokState.AS_DOK_NEW)
				// zapamietaj id nowego dokumentu
				idDok = cd.id;
			return 0;
		}

	}

	/**
	 * Allowed only from NEW. The state changes before saving so the stored status is closed, and
	 * it reverts to NEW on failure so the call can be retried.
	 */
	public int Mark_as_closed() {
		if (state != AS_DokState.AS_DOK_NEW)
			return -1;
		// Zapisz to co do tej pory skladowalo obiekt
		state = AS_DokState.AS_DOK_CLOSED;
		int err = AS_Dok_Save();
		if (err != 0)
			state = AS_DokState.AS_DOK_NEW;

		return err;
	}

	public int AS_Dok_Commit() {
		return AS_Dok_Save();
	}

	public int AS_Dok_Rollback() {
		if (state == AS_DokState.AS_DOK_NEW)
			return AS_Dok_Del();
		else
			return -1;
	}


	/**
	 * Returns the new position's index: with three positions already present, lPoz becomes 4 and 3
	 * is returned.
	 */
	private int AS_DokPozHandl_Set_Val_And_Add(AS_DokPozHandl _poz, int _idPoz,
			int _idTow, double _ilosc, double _cena, double _upust,
			String _nazwaTow, int _gratis) {
		_poz.setIdTow(_idTow);
		_poz.setIlosc(_ilosc);
		_poz.setCenaOrig(_cena, true);
		_poz.setCena(_cena);
		_poz.setUpustOrig(_upust, true);
		_poz.setUpust(_upust);
		_poz.setNazwaTow(_nazwaTow);
		_poz.gratis = _gratis;
		_poz.idPoz = _idPoz;
		_poz.state = AS_DokPozState.AS_DOK_POZ_SAVED;
		lPoz++;
		lDokPoz.add(_poz);
		return (lPoz - 1);
	}
	public int AS_DokPozHandl_Add(int idTow, String nazwaTow)
	{
		return AS_DokPozHandl_Add(idTow,nazwaTow,0);
	}
	/**
	 * Inserts a database row holding only the document, product and gratis; if that fails, -1 is
	 * returned and the list is untouched. The in-memory defaults (quantity 1, price 0.01, no
	 * discount) reach the database only through AS_DokPozHandl_Mod. The document must already have
	 * its idDok.
	 */
	public int AS_DokPozHandl_Add(int idTow, String nazwaTow, int gratis) {
		AS_DokPozHandl poz = new AS_DokPozHandl(this);

		CPozycja cp = new CPozycja();
		cp.idDokumentu = idDok;
		cp.id = 0;
		cp.idTowaru = idTow;
		cp.gratis = gratis;
		if (DBObj.SetPozycja(cp) != 0)
			return -1;

		return AS_DokPozHandl_Set_Val_And_Add(poz, cp.id, idTow, 1.0, 0.01,
				0, nazwaTow, gratis);
	}

	public int AS_DokPozHandl_Mod(AS_DokPozHandl poz) {
		return AS_DokPozHandl_Mod(-1, poz);
	}

	/**
	 * An idxPoz of -1 leaves the list untouched, which suits a poz that is already the list
	 * element.
	 */
	public int AS_DokPozHandl_Mod(int idxPoz, AS_DokPozHandl poz) {

		CPozycja cp;
		try
		{
			cp = new CPozycja();
			cp.idDokumentu = idDok;
			cp.idTowaru = poz.idTow;
			cp.ilosc = poz.ilosc;

			// Czy pozycja byla dotknieta zmiana z ceny orig?
			if (poz.cena_netto_orig == 0)
			{
				cp.cena = poz.cena_netto_dok; // Zapisz cene DOK (zawsze OK)
				cp.upust = 0;
			} 
			else
			{
				cp.cena = poz.cena_netto_orig; // Zapisz cene Orig z netto
				cp.upust = poz.upust_dok;
			}

			// Znacznik zmiany ceny wzgledem ceny oryginalnej po upuscie
			double cenaNettoPoUpOrig = Util_Dok.computeCU('c',poz.cena_netto_orig, 0, poz.upust_orig);
			// Flags 1 when the document price differs from the original price after the original
			// discount.
			cp.kdwtTowNrWer_FarmpolZmCeny  = Util_Dok.CenaEQ(poz.cena_netto_dok,cenaNettoPoUpOrig)?0:1;
			
			cp.stawkaVAT = poz.stawkaVAT;
			cp.uwagi = poz.uwagi.toString();
			cp.gratis = poz.gratis;
			// Wartość pozycji (brutto, jak wartość nagłówka): SetPozycja corrects the header by it.
			doubleObj netto = new doubleObj(), brutto = new doubleObj();
			poz.getNettoBrutto(netto, brutto);
			cp.wartosc = brutto.get();
		}
		catch(AlfaSException e)
		{
			// An AlfaSException from the price computations shows a toast and returns -1 before
			// anything is written.
			Util.displayToast(e.sBlad);
			return -1; // @todo: tu powinien byc zwrot wyjatku
		}

		// Pozycja nowa musi byc zapamietana w bazie
		// Wzgledu na to, ze tworzac dokument od razu wciskamy towary to nie
		// moze byc 0
		// do zapisu jako typ towaru
		// A moglaby byc 0 np kiedy destrukcja obiektu byla by przed zapisem
		// pozycji tutaj
		if (poz.state == AS_DokPozState.AS_DOK_POZ_NEW)
			cp.id = 0;
		else
			cp.id = poz.idPoz;

		int err;
		if ((err = DBObj.SetPozycja(cp)) != 0)
			return err;

		// Jesli tworzenie to teraz nastapil zapis nowej pozycji
		if (poz.state == AS_DokPozState.AS_DOK_POZ_NEW) {
			// Podmien id po zapisaniu pozycji
			poz.idPoz = cp.id;
			// Zapisano nowa pozycje
			poz.state = AS_DokPozState.AS_DOK_POZ_SAVED;
		}

		// Only quantity, discount and price are copied into the list entry; VAT rate, notes and
		// gratis are not.
		if (idxPoz >= 0) {
			AS_DokPozHandl curPoz = lDokPoz.get(idxPoz);
			curPoz.ilosc = poz.ilosc;
			curPoz.upust_dok = poz.upust_dok;
			curPoz.cena_netto_dok = poz.cena_netto_dok;
		}
		return 0;
	}

	/**
	 * Sends the negated position id to SetPozycja. The list shrinks only after the database
	 * succeeds, and every later index then moves down by one.
	 */
	public int AS_DokPozHandl_Del(int idxPoz) {
		int idPoz = lDokPoz.get(idxPoz).idPoz;

		CPozycja cp = new CPozycja();
		cp.idDokumentu = idDok;
		cp.id = -idPoz;

		int err;
		if ((err = DBObj.SetPozycja(cp)) != 0)
			return err;

		lDokPoz.remove(idxPoz);
		lPoz--;
		return 0;
	}

	public int AS_DokPozHandl_ModUwagi(int pozIdx, String _uwagi) {
		AS_DokPozHandl poz = lDokPoz.get(pozIdx);
		// The database result is ignored and the list entry's notes are not updated; the method
		// always returns 0.
		DBObj.SetPozycjaUwagi(idDok, poz.idPoz, _uwagi);
		return 0;
	}

	public int AS_DokHandl_SearchForTowId(int idTow) {
		return AS_DokHandl_SearchForTowId(idTow, 0);
	}

	/**
	 * A gratis above 0 matches exactly that gratis value, while 0 or less matches only non-gratis
	 * positions; the first match wins. With product 7 paid at index 0 and gratis 5 at index 2,
	 * (7,0) gives 0, (7,5) gives 2 and (7,3) gives -1.
	 */
	public int AS_DokHandl_SearchForTowId(int idTow, int gratis) {
		for (int i = 0; i < lPoz; i++) {
			AS_DokPozHandl p = lDokPoz.get(i);
			if (p.idTow == idTow) {
				if (gratis > 0) {
					if (p.gratis == gratis)
						return i;
				} else {
					if (p.gratis == 0)
						return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Sums net per VAT rate, then rounds VAT once per rate. With positions of 10.00 and 5.00 at a
	 * rate of 0.23, net is 15.00 and brutto 18.45. Positions whose rate index is out of range
	 * count toward neither result.
	 */
	public int getPodsumowanie(doubleObj netto, doubleObj brutto)
	{
		doubleObj nettoPoz = new doubleObj();
		doubleObj bruttoPoz = new doubleObj(); // Tylko roboczy -> nie zwracamy
		double nettoSum = 0;
		double bruttoSum = 0;
		AS_DokPozHandl p;
		double [] wartoscnettoXX = new double[Util_Glb.VATLiczbaStawek];

		for (int i = 0; i < Util_Glb.VATLiczbaStawek; i++)
			wartoscnettoXX[i] = 0;

		// Sumuj netto wg stawek VAT
		for (int i = 0; i < lPoz; i++)
		{
			p = lDokPoz.get(i);
			p.getNettoBrutto(nettoPoz, bruttoPoz);
			if ((p.stawkaVAT >= 0) && (p.stawkaVAT < Util_Glb.VATLiczbaStawek))
				wartoscnettoXX[p.stawkaVAT] += nettoPoz.get();

			nettoSum += nettoPoz.get();
			bruttoSum += bruttoPoz.get();
		}

		netto.set(0);
		brutto.set(0);
		double vat;
		for (int i = 0; i < Util_Glb.VATLiczbaStawek; i++)
		{
			netto.set(netto.get() + wartoscnettoXX[i]);
			vat 		= Util.RoundKwota(wartoscnettoXX[i] * AlfaS.gi().uGlb.VATid2value(i));
			brutto.set(brutto.get() + (wartoscnettoXX[i] + vat));
		}
		return 0;
	}

	@Override
	public AS_Dok Klonuj(String nowyTyp, int newIdKli)
	{

		// Copies client id, payment form, warehouse and notes. The delivery date, kurs and added
		// discount are not copied, and the client is not reloaded into ck.
		AS_DokHandl nowyD = new AS_DokHandl(nowyTyp);
		nowyD.idKli = newIdKli;
		nowyD.formaPlatnosci = formaPlatnosci;
		nowyD.idMag = idMag;
		nowyD.uwagi = uwagi.toString();
		// Saved first so the new document has an idDok before its positions are written against
		// it; without it there is no clone.
		if (nowyD.AS_Dok_Save() != 0)
			return null;

		AS_DokPozHandl staraP;
		for (int i1 = 0; i1 < lPoz; i1++)
		{
			try
			{
				staraP = lDokPoz.get(i1);
				AS_DokPozHandl nowaP = new AS_DokPozHandl(nowyD, staraP);
				if (!nowyD.lDokPoz.add(nowaP))
					throw new AlfaSException();
				// lPoz grows before AS_DokPozHandl_Mod so index i1 is valid and the write lands on
				// the same object.
				nowyD.lPoz++;
				if (nowyD.AS_DokPozHandl_Mod(i1, nowaP) != 0)
					throw new AlfaSException();
				nowaP.state = AS_DokPozState.AS_DOK_POZ_SAVED;
			}
			catch (AlfaSException e) 
			{
				// The new document is still NEW, so rollback passes it to AS_Dok_Del before null
				// is returned.
				nowyD.AS_Dok_Rollback();
				return null;
			}
		}
		doubleObj net = new doubleObj();
		doubleObj brut = new doubleObj();
		// The header is saved again so its value matches the copied positions; the result of this
		// save is ignored.
		nowyD.getPodsumowanie(net, brut);
		nowyD.wartosc_brutto = brut.get();
		nowyD.AS_Dok_Save();
		return nowyD;
	}

	/**
	 * Compares each listed position's product with its database row and stops at the first
	 * problem. It returns -3 for null arguments, -2 on a read error with idTowInDB set to -1, -1
	 * on a product mismatch, and 0 with the message "OK".
	 */
	public int DokCheckPozListWithDB(intObj idBadPoz, intObj idTowInList,
			intObj idTowInDB, stringObj mess) {

		if ((idBadPoz == null) || (idTowInList == null) || (idTowInDB == null)
				|| (mess == null)) {
			Util.displayToast("B??dne parametry funkcji DokCheckPozListWithDB");
			return -3;
		}
		CPozycja cp = new CPozycja();
		cp.idDokumentu = idDok;
		int idx; // id pozycji
		for (AS_DokPozHandl p : lDokPoz) {
			int idTowList = p.idTow;
			 idx = p.idPoz;
			
				cp.id = idx; // id poz w bazie

				int err = DBObj.GetPozycja(cp);
				if (err != 0) {
					mess.set("B??d odczytu pozycji w bazie!\nPozycja: "
							+ Integer.toString(idx) + "\nB??d bazy: "
							+ Integer.toString(err));
					idBadPoz.set(idx);
					idTowInList.set(idTowList);
					idTowInDB.set(-1);
					return -2;

				}
				int idTowDB = cp.idTowaru; // id towaru w bazie
				if (idTowDB != idTowList) {
					mess.set("B??d Asercji!!\nPozycja: "
							+ Integer.toString(idx) + "\nTowar na ekranie - id: "
							+ Integer.toString(idTowList)
							+ "\nTowar w bazie - id: "
							+ Integer.toString(idTowDB)
							+ "\nTowar na ekranie - nazwa: '" + p.nazwaTow
							+ "'" + "\nTowar w bazie - nazwa: '" + cp.nazwaTow);
					idBadPoz.set(idx);
					idTowInList.set(idTowList);
					idTowInDB.set(idTowDB);
					return -1;
				}
			
		}
		mess.set("OK");
		return 0;
	}

}
