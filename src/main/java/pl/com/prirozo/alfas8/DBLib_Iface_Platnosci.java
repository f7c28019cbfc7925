package pl.com.prirozo.alfas8;

import java.util.Date;

//obsługa b.d. rzeczy związanych z płatnościami wysłanymi i odebranymi

interface DBLib_Iface_Platnosci {
	/**
	 * The shorter overload omits dniRealizacji, d1 and d2; results come back through the
	 * CPlatnosc passed to NextLPlatnosc.
	 */
	public int OpenLPlatnosci( int idKlienta, boolean dlaWybranego, boolean wykluczWyslane, boolean sortByTP, boolean include0 );
	public int OpenLPlatnosci( int idKlienta, boolean dlaWybranego, boolean wykluczWyslane, boolean sortByTP, boolean include0, boolean dniRealizacji, Date d1, Date d2 );
	public int NextLPlatnosc( CPlatnosc p );
	public int CloseLPlatnosc();
	public int GetPlatnosc( CPlatnosc p );
}
