package pl.com.prirozo.alfas8;

import java.util.Date;

/**
 * Route list: the rep's documents issued in the date range (today by default), one row per
 * document (id0 = document id) with the client's name. DBLib has no route query of its own.
 */
class AlfaSDBListLTrasa extends AlfaSDBList {

	CDokument cd = new CDokument();
	// OpenLDokument sets the hours of these in place, so each is a separate object
	Date d_from = new Date();
	Date d_to = new Date();

	AlfaSDBListLTrasa(AlfaSVLV _vList) {
		super(_vList);
	}

	public void setDataOd(Date _d) {
		d_from = (Date)_d.clone();
	}

	public void setDataDo(Date _d) {
		d_to = (Date)_d.clone();
	}

	@Override
	protected int OpenListBody() {
		return DBObj.OpenLDokument(-1, d_from, d_to, -1, "*", DBObj.idRep);
	}

	@Override
	protected int GetNext100Body() {
		int rc = 0;
		while (rc < getNext100Skok) {
			if (DBObj.NextLDokument(cd) != 0) {
				CloseList();
				break;
			}
			rc++;
			mElem.add(new AlfaSDBListElem(cd.id, cd.nazwaKlienta + "\n" + cd.nrDokumentu));
			mListlen++;
		}
		return rc;
	}
}
