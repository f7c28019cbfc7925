/*
 * Lists goods categories the same way as the groups list: one CKategoria buffer is refilled by
 * each fetch and its id and name are copied into a new element.
 */
package pl.com.prirozo.alfas8;

/**
 * Goods categories whose name matches the pattern.
 */
class AlfaSDBListLTowKat extends AlfaSDBList {

	CKategoria ck = new CKategoria();

	AlfaSDBListLTowKat(AlfaSVLV _vList) {
		super(_vList);
	}

	@Override
	protected int OpenListBody() {
		ck.nazwa = wzorzec;
		return DBObj.OpenLKategoria(ck);
	}

	@Override
	protected int GetNext100Body() {
		int rc = 0;
		while (rc < getNext100Skok) {
			// A non-zero return closes the list, and rc counts only the rows added before it.
			if (DBObj.GetNextLKategoria(ck) != 0) {
				CloseList();
				break;
			}
			rc++;
			mElem.add(new AlfaSDBListElem(ck.id, ck.nazwa));
			mListlen++;
		}
		return rc;
	}

	@Override
	protected int CloseListBody() {
		return DBObj.CloseLKategoria();
	}
}
