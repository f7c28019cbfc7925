package pl.com.prirozo.alfas8;

/**
 * One row of an AlfaSDBList: the record id and the row text.
 */
class AlfaSDBListElem {
	int id0;
	String str0;

	AlfaSDBListElem(int _id0, String _str0) {
		id0 = _id0;
		str0 = _str0;
	}
}
