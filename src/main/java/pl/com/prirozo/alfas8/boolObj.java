/*
 * Mutable boolean holder for returning a flag through an argument; defaults to false, and toString
 * gives "true" or "false".
 */
package pl.com.prirozo.alfas8;

// ----------------------
//   -- boolean przekazywany przez referencje
// ----------------------
class boolObj {
	boolean val;
	
	boolObj() {
		val = false;
	}
	
	boolObj(boolean _v) {
		val = _v;
	}
	
	public void set(boolean _v) {
		val = _v;
	}
	
	public boolean get() {
		return val;
	}
	
    public String toString() {
    	return Boolean.toString(val);
    }

}
