/*
 * Progress message passed to CallGeneralCallback: state is FINISHED_OK, WORKING or FAILED, progres
 * a count such as the zip entry index.
 */
package pl.com.prirozo.alfas8;

// ------------------
//   --- callback state description structure
// ---------------
class callbackObj {
	int state;					// -1 failed, 0 ok, 1 working
	int progres;
	String msg;
	
	public static final int FINISHED_OK = 0;
	public static final int WORKING = 1;
	public static final int FAILED = -1;
	
	callbackObj() {
	}
	
	callbackObj(int _state, int _progr, String _msg) {
		state = _state;
		progres = _progr;
		msg = _msg;
	}
}
