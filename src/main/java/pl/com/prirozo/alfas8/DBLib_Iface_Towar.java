/*
 * Declares category, product, unit-of-measure and product-group access, each list read as
 * open/next/close methods. Product flags are defined as bit values, and OpenLTowar takes its
 * filters as separate arguments with a sort mode.
 */
package pl.com.prirozo.alfas8;

import java.util.ArrayList;

//towar/katalog towarów

interface DBLib_Iface_Towar {

	

	/**
	 * Each flag is a distinct power of two, so flags combine with bitwise OR and are tested with
	 * AND. For example, PROMO | DATAWAZN = 2 | 8 = 10, and 10 & 8 != 0.
	 */
	public static final int TOWFLAG_ZALEG = 1;
	public static final int TOWFLAG_PROMO = 2;
	public static final int TOWFLAG_NOWY = 4;
	public static final int TOWFLAG_DATAWAZN = 8;
	public static final int TOWFLAG_BIGMARZA = 16;
	public static final int TOWFLAG_ZESTAW = 32;
	
	public int OpenLKategoria( CKategoria k );
	public int GetNextLKategoria( CKategoria k );
	public int CloseLKategoria();
	public int GetKategoria( CKategoria k );
	public int GetKategoriaByName( CKategoria k );
	public int OpenLTowar( CTowar buf, int use_id_kand, int use_id_kat, boolean zeropoz, boolean useStatus, short status, boolean show_normalne, int id_mag, int id_grp, int sortMode );
	public int GetNextLTowar( CTowar ct, int sortMode );
	public int CloseLTowar( int sortMode );
	public boolean GetTowMMsciezka( int id_tow, stringObj sciezka );
	public int GetTowar( CTowar t );
	public int FillJednMiarTab( int towId, ArrayList<CJednMiary> l );
	public int OpenLGrupaTow( CGrupaTow g );
	public int CloseLGrupaTow();
	public int NextLGrupaTow( CGrupaTow g );
	public int GetGrupaTow( CGrupaTow g );
}
