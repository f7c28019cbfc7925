package pl.com.prirozo.alfas8;

/**
 * Goods row: status flags (TOWFLAG_*), stock d1, price d2 and whether the product has MM files.
 */
class AlfaSDBListElemVLVTowar extends AlfaSDBListElem {
	int status;
	double d1;
	double d2;
	boolean hasMM;

	AlfaSDBListElemVLVTowar(int _id0, String _str0, int _status, double _d1, double _d2, boolean _hasMM) {
		super(_id0, _str0);
		status = _status;
		d1 = _d1;
		d2 = _d2;
		hasMM = _hasMM;
	}
}
