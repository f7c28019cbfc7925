package pl.com.prirozo.alfas8;

/**
 * Pozycja dokumentu handlowego w pamięci. cena_netto_orig/upust_orig are the price-list values,
 * cena_netto_dok/upust_dok the ones on the document. gratis 0 = zwykła pozycja, >0 = id promocji.
 */
class AS_DokPozHandl {

	AS_Dok myDok;
	AS_DokPozState state;
	int idPoz;
	int idTow;
	int stawkaVAT;
	int gratis;
	double ilosc;
	double cena_netto_orig;
	double cena_netto_dok;
	double upust_orig;
	double upust_dok;
	String uwagi;
	String nazwaTow;

	AS_DokPozHandl(AS_DokHandl _dok) {
		myDok = _dok;
		state = AS_DokPozState.AS_DOK_POZ_NEW;
		uwagi = "";
		nazwaTow = "";
	}

	/** Pozycja odczytana z bazy (stored price = list price, stored upust = document discount). */
	AS_DokPozHandl(AS_DokHandl _dok, int _idPoz) {
		this(_dok);
		CPozycja cp = new CPozycja();
		cp.idDokumentu = _dok.idDok;
		cp.id = _idPoz;
		_dok.DBObj.GetPozycja(cp);
		idPoz = _idPoz;
		setIdTow(cp.idTowaru);
		setIlosc(cp.ilosc);
		setCenaOrig(cp.cena, true);
		setCena(cp.cena);
		setUpustOrig(cp.upust, true);
		setUpust(cp.upust);
		setNazwaTow(cp.nazwaTow);
		setStawkaVAT(cp.stawkaVAT);
		setPozUwagi(cp.uwagi);
		gratis = cp.gratis;
		state = AS_DokPozState.AS_DOK_POZ_SAVED;
	}

	/** Kopia do klonu dokumentu: nowa pozycja (not yet in the database) of newDok. */
	AS_DokPozHandl(AS_DokHandl newDok, AS_DokPozHandl src) {
		this(newDok);
		idTow = src.idTow;
		stawkaVAT = src.stawkaVAT;
		gratis = src.gratis;
		ilosc = src.ilosc;
		cena_netto_orig = src.cena_netto_orig;
		cena_netto_dok = src.cena_netto_dok;
		upust_orig = src.upust_orig;
		upust_dok = src.upust_dok;
		uwagi = src.uwagi;
		nazwaTow = src.nazwaTow;
	}

	public void setIdTow(int _idTow) {
		idTow = _idTow;
	}

	public void setIlosc(double _ilosc) {
		ilosc = _ilosc;
	}

	public void setNazwaTow(String _nazwaTow) {
		nazwaTow = _nazwaTow;
	}

	public void setStawkaVAT(int _stawkaVAT) {
		stawkaVAT = _stawkaVAT;
	}

	public void setGratis(int _gratis) {
		gratis = _gratis;
	}

	/** Cena z cennika; czyCennik always true at the callers. */
	public void setCenaOrig(double c, boolean czyCennik) {
		cena_netto_orig = c;
	}

	public void setUpustOrig(double u, boolean czyCennik) {
		upust_orig = u;
	}

	public void setCena(double c) {
		cena_netto_dok = c;
	}

	/** The document price follows from the list price less the discount, when there is a list price. */
	public void setUpust(double u) {
		upust_dok = u;
		if (cena_netto_orig != 0) {
			try {
				cena_netto_dok = Util_Dok.computeCU('c', cena_netto_orig, 0, u);
			} catch (AlfaSException e) {
				Util.displayToast(e.sBlad);
			}
		}
	}

	/** Wartość netto i brutto pozycji z ceny dokumentu (netto 0 for receipts PR/PF). */
	public void getNettoBrutto(doubleObj netto, doubleObj brutto) {
		try {
			netto.set(Util_Dok.PozWartoscNetto(cena_netto_dok, 0, 0, stawkaVAT, ilosc, myDok.typ));
		} catch (AlfaSException e) {
			netto.set(0);
		}
		brutto.set(Util_Dok.PozWartosc(cena_netto_dok, 0, 0, stawkaVAT, ilosc, myDok.typ));
	}

	public String getNazwaTow() {
		return nazwaTow;
	}

	/** For a gratis position the name carries the promotion's description. */
	public String getNazwaTow(int _gratis) {
		if (_gratis > 0) {
			CPromocja cp = new CPromocja();
			cp.id = _gratis;
			if (myDok.DBObj.GetPromo(cp) == 0)
				return nazwaTow + " (" + cp.opis + ")";
		}
		return nazwaTow;
	}

	public int getStawkaVAT() {
		return stawkaVAT;
	}

	public double getIlosc() {
		return ilosc;
	}

	public String getPozUwagi() {
		return uwagi;
	}

	public void setPozUwagi(String _uwagi) {
		uwagi = _uwagi;
	}
}
