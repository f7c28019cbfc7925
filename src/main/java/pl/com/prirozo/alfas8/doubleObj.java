/*
 * Mutable double holder for passing a number out through an argument; defaults to 0.
 */
package pl.com.prirozo.alfas8;

class doubleObj {
	double val;
	
	doubleObj() {
		val = 0;
	}
	
	doubleObj(double v) {
		val = v;
	}
	
	public void set(double v) {
		val = v;
	}
	
	public double get() {
		return val;
	}
	
    public String toString() {
    	return Double.toString(val);
    }
}
