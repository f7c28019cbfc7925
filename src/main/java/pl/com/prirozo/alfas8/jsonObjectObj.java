/*
 * JSONObject holder that shares the reference rather than copying; setting from another holder
 * takes its object, and toString throws while val is null.
 */
package pl.com.prirozo.alfas8;

import org.json.JSONObject;

// ----------------------
//   -- json map dowolna
// ----------------------
class jsonObjectObj {
	JSONObject val;
	
	jsonObjectObj() {
		val = null;
	}
	
	jsonObjectObj(JSONObject _v) {
		val = _v;
	}
	
	public void set(jsonObjectObj _v) {
		val = _v.get();
	}
	
	public void set(JSONObject _v) {
		val = _v;
	}
	
	public JSONObject get() {
		return val;
	}
	
    public String toString() {
    	return val.toString();
    }
}
