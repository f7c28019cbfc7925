/*
 * Mutable String holder defaulting to empty; passing null to the constructor or set throws
 * NullPointerException.
 */
package pl.com.prirozo.alfas8;

class stringObj {
	String val;
	
	stringObj() {
		val = "";
	}
	
	stringObj(String v) {
		val = v.toString();
	}
	
	public void set(String v) {
		val = v.toString();
	}
	
	public String get() {
		return val;
	}
	
    public String toString() {
    	return val;
    }
}
