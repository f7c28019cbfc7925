package pl.com.prirozo.alfas8;

/**
 * Client list under the global client filter (DBLib.SetSzukajLKlientow). Config 3 (CH_KO2NAME)
 * = 1 shows and sorts by name first, otherwise by code.
 */
class AlfaSDBListLKli extends AlfaSDBList {

	CKlient ck = new CKlient();
	boolean nazwaFirst;

	AlfaSDBListLKli(AlfaSVLV _vList) {
		super(_vList);
	}

	@Override
	protected int OpenListBody() {
		nazwaFirst = AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.LISTA_KLIENTOW_KODNAZWA) == 1;
		return DBObj.OpenLKlient(ck, 0, nazwaFirst ? 4 : 1);
	}

	@Override
	protected int GetNext100Body() {
		int rc = 0;
		String s;
		while (rc < getNext100Skok) {
			if (DBObj.GetNextLKlient(ck, 0) != 0) {
				CloseList();
				break;
			}
			rc++;
			s = nazwaFirst ? ck.nazwa + " / " + ck.kod : ck.kod + " / " + ck.nazwa;
			mElem.add(new AlfaSDBListElemExtId1(ck.id, s, ck.maNiewyslanyDok));
			mListlen++;
		}
		return rc;
	}

	@Override
	protected int CloseListBody() {
		return DBObj.CloseLKlient(0);
	}
}
