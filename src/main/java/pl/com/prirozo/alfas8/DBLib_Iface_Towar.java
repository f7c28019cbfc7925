package pl.com.prirozo.alfas8;

import java.util.ArrayList;

//towar/katalog towarów

interface DBLib_Iface_Towar {

	

	/**
	 * Distinct powers of two, so flags combine with | and are tested with &, e.g. ZALEG | PROMO =
	 * 3; the next free bit is 64.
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
	public int OpenLTowar( CTowar first, int idMagazynu, int findType, boolean if_ok, boolean if_promo, short sortBy, boolean if_new, int grupa, int idDok, int idKli );
	public int GetNextLTowar( CTowar ct, int id_mag );
	public int CloseLTowar( int idMagazynu );
	public boolean GetTowMMsciezka( int id_tow, stringObj sciezka );
	public int GetTowar( CTowar t );
	public int FillJednMiarTab( int towId, ArrayList<CJednMiary> l );
	public int OpenLGrupaTow( CGrupaTow g );
	public int CloseLGrupaTow();
	public int NextLGrupaTow( CGrupaTow g );
	public int GetGrupaTow( CGrupaTow g );
}
