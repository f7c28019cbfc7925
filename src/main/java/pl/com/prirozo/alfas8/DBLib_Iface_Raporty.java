/*
 * Declares the sales-report cursor returning a name and value per step.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;

//raporty, itp.

interface DBLib_Iface_Raporty {
	@SuppressWarnings("unused")
	public int OpenLRapSprzedazAllGBK( Date dataOd, Date dataDo );
	@SuppressWarnings("unused")
	public int NextLRapSprzedazAllGBK(stringObj sNazwa, doubleObj dWartosc);
}
