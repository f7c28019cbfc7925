/*
 * Loads the current warehouse's goods into the list a page at a time. OpenListBody copies the
 * filter fields into the reused CTowar buffer and opens the query. GetNext100Body then reads up to
 * getNext100Skok rows into mElem, and CloseListBody ends the query. The setters take effect only
 * at the next open, because the fields are read there. sortMode is read once at open and passed to
 * every fetch and to the close, so all three calls use the same mode.
 */
package pl.com.prirozo.alfas8;

/**
 * Goods list of the current warehouse (AlfaS.uGlb.glb_curMagId), filtered by the name pattern,
 * category, group, status flags and zero stock.
 */
class AlfaSDBListLTow extends AlfaSDBList {

	CTowar ct = new CTowar();
	stringObj sMM = new stringObj();

	boolean showZero = true;
	int idKat = -1;
	int idGrp = -1;
	boolean onlyPromo = false;
	boolean showAll = true;
	int statusFilter = 0;
	int sortMode;
	boolean mmEnabled;

	AlfaSDBListLTow(AlfaSVLV _vList) {
		super(_vList);
		// the first load uses the saved pattern shown in the pattern field
		wzorzec = AlfaS.uGlb.glbTowFiltrWzorzecGet();
	}

	public void SetShowZero(boolean b) { showZero = b; }
	public void SetIdKat(int i) { idKat = i; }
	public void SetIdGrp(int i) { idGrp = i; }
	public void SetOnlyPromo(boolean b) { onlyPromo = b; }
	public void SetShowAll(boolean b) { showAll = b; }
	public void SetStatusFilter(int i) { statusFilter = i; }

	@Override
	protected int OpenListBody() {
		ct.nazwa = wzorzec;
		ct.idKategorii = idKat;
		sortMode = AlfaS.uGlb.uKonf.ReadDBConfigInt(Util_Glb_Konf.TRYB_SORTOWANIA_LISTY_TOWAROW);
		mmEnabled = AlfaS.uGlb.getMmEnabled();
		// With onlyPromo set, the promotion flag replaces any statusFilter value, and the flag
		// filter is switched on even when showAll is true.
		int status = onlyPromo ? Util_Glb.TOWFLAG_PROMO : statusFilter;
		// The third argument is 1 only when a category is chosen, that is when idKat is not -1.
		return DBObj.OpenLTowar(ct, 0, idKat != -1 ? 1 : 0, showZero, onlyPromo || !showAll, (short)status,
				false, AlfaS.uGlb.glb_curMagId, idGrp, sortMode);
	}

	@Override
	protected int GetNext100Body() {
		int rc = 0;
		while (rc < getNext100Skok) {
			// A non-zero return ends the data: the list closes itself and rc holds the rows added
			// so far, 0 if none.
			if (DBObj.GetNextLTowar(ct, sortMode) != 0) {
				CloseList();
				break;
			}
			rc++;
			// The MM flag is true only with mmEnabled, and && skips the GetTowMMsciezka query when
			// it is off.
			mElem.add(new AlfaSDBListElemVLVTowar(ct.id, ct.nazwa, ct.status, ct.naMagazynie, ct.cenaKart,
					mmEnabled && DBObj.GetTowMMsciezka(ct.id, sMM)));
			mListlen++;
		}
		return rc;
	}

	@Override
	protected int CloseListBody() {
		return DBObj.CloseLTowar(sortMode);
	}
}
