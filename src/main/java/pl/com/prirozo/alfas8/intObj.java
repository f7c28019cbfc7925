/*
 * Mutable int holder; UnzipFileInSteps uses one to learn how many entries each pass extracted.
 */
package pl.com.prirozo.alfas8;

class intObj {
	int val;
	
	intObj() {
		val = 0;
	}

	intObj(int v) {
		val = v;
	}
	
	public void set(int v) {
		val = v;
	}
	
	public int get() {
		return val;
	}
	
    public String toString() {
    	return new Integer(val).toString();
    }
}
