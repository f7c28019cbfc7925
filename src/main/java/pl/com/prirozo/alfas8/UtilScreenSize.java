/*
 * Orders screen size classes by a number from 1 to 4; ge tests whether a size is at least as large
 * as the one given.
 */
package pl.com.prirozo.alfas8;

enum UtilScreenSize {
	ScrSmall( 1 )
,	ScrNormal( 2 )
,	ScrLarge( 3 )
,	ScrXLarge( 4 ); 
	private int val;
	UtilScreenSize(int _val){
		this.val = _val;
	}
	public int getVal(){
		return val;
	}
	public boolean ge( UtilScreenSize _compVal ){
		return ( this.val >= _compVal.getVal() );
	}
};
