package pl.com.prirozo.alfas8;

import java.util.HashSet;

/**
 * Silnik cen: cena towaru dla klienta dokumentu (cennik globalny klienta albo cena kartotekowa) i
 * jego upust indywidualny (na towar, potem na kategorię). gaz holds the leaflet (gazetka)
 * product sets that check the 0x40 flag of a product.
 */
class AS_Cen {

	AS_Cennik_Settings ascs;
	Gazetka gaz;

	AS_Cen() {
		ascs = new AS_Cennik_Settings();
		gaz = new Gazetka();
	}

	/**
	 * cenaOrig = cena z cennika (also left in ct.cena), upustOrig = upust klienta, 0 when he has
	 * none. Returns the price query's error, else 0.
	 */
	int GetTowarCenaAndUpust(AS_DokHandl dok, CTowar ct, doubleObj cenaOrig, doubleObj upustOrig) {
		DBLib DBObj = AlfaS.gi().DBObj;
		int err = DBObj.GetTowarCena(ct, dok.idMag, dok.ck, dok, ascs);
		if (err != 0)
			return err;
		cenaOrig.set(ct.cena);
		DBObj.GetUpustInd(dok.ck, ct, upustOrig);
		return 0;
	}

	/**
	 * Towary z gazetek: gazTIds from the general leaflets (grupa 0), gazKliTIds from the leaflets
	 * of the current client's groups. The general set is built on first use and again after a
	 * synchronisation.
	 */
	static class Gazetka {
		HashSet<Integer> gazTIds = null;
		HashSet<Integer> gazKliTIds = new HashSet<Integer>();
		int idKli = -1;

		void Build_Gazetka() {
			HashSet<Integer> s = new HashSet<Integer>();
			AlfaS.gi().DBObj.createGazTids(s, 0, 0);
			gazTIds = s;
			if (idKli != -1)
				Build_GazetkaKlient(idKli, AlfaS.gi().DBObj._conn);
		}

		/**
		 * Leaflets of the client's groups, on the given connection (the second one when run in the
		 * background); the new set replaces the old one only when complete.
		 */
		int Build_GazetkaKlient(int _idKli, Fake_Conn c) {
			HashSet<Integer> s = new HashSet<Integer>();
			int err = AlfaS.gi().DBObj.createGazKlientTids(s, 0, _idKli, c);
			idKli = _idKli;
			gazKliTIds = s;
			return err;
		}

		boolean checkIfTowInGaz(int idTow) {
			if (gazTIds == null)
				Build_Gazetka();
			return gazTIds.contains(idTow);
		}

		boolean checkIfTowInKliGaz(int idTow) {
			return gazKliTIds.contains(idTow);
		}
	}
}
