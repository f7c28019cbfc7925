package pl.com.prirozo.alfas8;

import java.util.Vector;

//jakieś interfejsy do parametryzowalnych projektów

interface DBLib_Iface_ASProj {
	/**
	 * Fills AlfaS.aspList; returns 0, or -1 on older versions.
	 */
	public int BuildASProjList();
	
	public String GetASProjData( int typ, int idDok, Vector<Integer> idKatList );
}
