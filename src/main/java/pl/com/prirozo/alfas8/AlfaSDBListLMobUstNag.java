package pl.com.prirozo.alfas8;

/**
 * Saved UI-settings headers of the rep idRep (32000 = system settings).
 */
class AlfaSDBListLMobUstNag extends AlfaSDBList {

	int idRep;
	CPrefNag cpn = new CPrefNag();

	AlfaSDBListLMobUstNag(AlfaSVLV _vList) {
		super(_vList);
		idRep = DBObj.idRep;
	}

	@Override
	protected int OpenListBody() {
		return DBObj.OpenUstMobNagList(idRep);
	}

	@Override
	protected int GetNext100Body() {
		int rc = 0;
		String s;
		while (rc < getNext100Skok) {
			if (DBObj.GetNextLUstMobNag(cpn) != 0) {
				CloseList();
				break;
			}
			rc++;
			// data i urzadzenie, pod spodem opis (kod, gdy opisu brak)
			s = Util.DateFormat(cpn.dataPowstania, "dd/MM/yy HH:mm") + " " + cpn.kodDev + "\n"
					+ (cpn.opis.length() > 0 ? cpn.opis : cpn.kod);
			mElem.add(new AlfaSDBListElem(cpn.id, s));
			mListlen++;
		}
		return rc;
	}

	@Override
	protected int CloseListBody() {
		return DBObj.CloseLUstMobNag();
	}
}
