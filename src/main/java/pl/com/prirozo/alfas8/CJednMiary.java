package pl.com.prirozo.alfas8;

/**
 * Unit of measure of a product; the tag holds the quantity entered in that unit.
 */
class CJednMiary {
	int idTow;
	String nazwa = "";
	double mnoznik;
	private Object tag;

	Object getTag() {
		return tag;
	}

	void setTag( Object t ) {
		tag = t;
	}
}
