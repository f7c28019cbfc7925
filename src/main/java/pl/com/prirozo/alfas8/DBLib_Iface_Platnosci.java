package pl.com.prirozo.alfas8;

import java.util.Date;

//obsługa b.d. rzeczy związanych z płatnościami wysłanymi i odebranymi

interface DBLib_Iface_Platnosci {
	/**
	 * The shorter overload omits use_period, dataOd and dataDo; results come back through the
	 * CPlatnosc passed to NextLPlatnosc.
	 */
	public int OpenLPlatnosci( int id_kli, boolean need_wplaty, boolean need_wyplaty, boolean need_rozl, boolean need_nierozl );
	public int OpenLPlatnosci( int id_kli, boolean need_wplaty, boolean need_wyplaty, boolean need_rozl, boolean need_nierozl, boolean use_period, Date dataOd, Date dataDo );
	public int NextLPlatnosc( CPlatnosc p );
	public int CloseLPlatnosc();
	public int GetPlatnosc( CPlatnosc p );
}
