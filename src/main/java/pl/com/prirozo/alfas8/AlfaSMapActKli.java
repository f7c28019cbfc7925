/*
 * Client map screen that uses the map_kli layout; its map hooks do nothing.
 */
package pl.com.prirozo.alfas8;

public class AlfaSMapActKli extends AlfaSMapAct {

@Override
protected void onCreateSetCV() {
	    setContentView(R.layout.map_kli);
}
protected boolean isRouteDisplayed() {return false;}
protected void uruchomWidokMapy() {}
protected void runMojaLocation() {}

}
