/*
 * Declares the promotion list (open/next/close), lookups of a single promotion and its gifts, and
 * a per-product promotion set builder.
 */
package pl.com.prirozo.alfas8;

import java.util.TreeSet;

//obsługa promocji

interface DBLib_Iface_Promocje {
	public int OpenLPromo( int trybSortu );
	public int GetNextLPromo( CPromocja p );
	public int CloseLPromo( CPromocja p );
	public int CheckIfGratExist( CPozycja cp );
	public int GetPromo( CPromocja p );
	public int dbBuildJareksPromoListForTowar( int id_tow, TreeSet<CPromocja> p );
}
