/*
 * Date holder that clones on the way in but returns its own instance; defaults to 1 January 2000,
 * which toString prints as 1/1/2000.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;

class dateObj {
	Date val;
	
	dateObj() {
		val = new Date(100,0,1);
	}
	
	dateObj(Date _v) {
		val = (Date)_v.clone();
	}
	
	public void set(Date _v) {
		val = (Date)_v.clone();
	}
	
	public Date get() {
		return val;
	}
	
    public String toString() {
    	return Integer.toString(val.getDate())+"/"+Integer.toString(val.getMonth()+1)+"/"+Integer.toString(val.getYear()+1900);
    }
}
