package pl.com.prirozo.alfas8;

/**
 * Row of a document or payment list: status, a second text line and the amount d0 that the row's
 * checkbox adds to the checked total.
 */
class AlfaSDBListElemXDL extends AlfaSDBListElem {
	int status;
	String str1;
	double d0;

	AlfaSDBListElemXDL(int _id0, int _status, String _str0, String _str1, double _d0) {
		super(_id0, _str0);
		status = _status;
		str1 = _str1;
		d0 = _d0;
	}
}
