package pl.com.prirozo.alfas8;

/**
 * Row with a second id; in the client list id1 == 1 means the client has an unsent document.
 */
class AlfaSDBListElemExtId1 extends AlfaSDBListElem {
	int id1;

	AlfaSDBListElemExtId1(int _id0, String _str0, int _id1) {
		super(_id0, _str0);
		id1 = _id1;
	}
}
