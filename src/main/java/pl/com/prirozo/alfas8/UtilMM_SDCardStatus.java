/*
 * Lists SD card states, each with a fixed number from 1 to 4 that getVal returns.
 */
package pl.com.prirozo.alfas8;

enum UtilMM_SDCardStatus {
	SDCardOK( 1 )
,	SDCardReadOnly( 2 )
,	SDCardUnavailable( 3 )
,	SDCardOtherErr( 4 );
	private int val;
	UtilMM_SDCardStatus(int _val){
		this.val = _val;
	}
	public int getVal(){
		return val;
	}
};
