/*
 * Lists goods groups a page at a time: the pattern goes into the CGrupaTow buffer for the open,
 * and each fetch refills that buffer and copies idGrp and nazwa into a new element.
 */
package pl.com.prirozo.alfas8;

/**
 * Goods groups whose name matches the pattern.
 */
class AlfaSDBListLTowGrp extends AlfaSDBList {

	CGrupaTow cg = new CGrupaTow();

	AlfaSDBListLTowGrp(AlfaSVLV _vList) {
		super(_vList);
	}

	@Override
	protected int OpenListBody() {
		cg.nazwa = wzorzec;
		return DBObj.OpenLGrupaTow(cg);
	}

	@Override
	protected int GetNext100Body() {
		int rc = 0;
		while (rc < getNext100Skok) {
			// On the first non-zero return the list closes, and the number of rows added in this
			// call, possibly 0, is returned.
			if (DBObj.NextLGrupaTow(cg) != 0) {
				CloseList();
				break;
			}
			rc++;
			mElem.add(new AlfaSDBListElem(cg.idGrp, cg.nazwa));
			mListlen++;
		}
		return rc;
	}

	@Override
	protected int CloseListBody() {
		return DBObj.CloseLGrupaTow();
	}
}
