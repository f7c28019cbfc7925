package pl.com.prirozo.alfas8;

interface DBLib_Iface_Magazyn {
	public boolean ExistAnyMag();
	/**
	 * ad is typed Object, so the adapter type is not checked at compile time.
	 */
	public int FillMagazynAdapter( Object ad, intObj count );
	public int GetMagazyn( CMagazyn mag );
	@SuppressWarnings("unused")
	public int ModifyTowarIlosc( int magId, String typDok, int towaId, double ilosc, boolean commit );	
}
