package pl.com.prirozo.alfas8;

interface DBLib_Iface_Magazyn {
	public boolean ExistAnyMag();
	/**
	 * c_loc is typed Object, so the adapter type is not checked at compile time.
	 */
	public int FillMagazynAdapter( Object c_loc, intObj def );
	public int GetMagazyn( CMagazyn mag );
	@SuppressWarnings("unused")
	public int ModifyTowarIlosc( int id_tow, String kt_kod, int id_mag, double delta, boolean if_soft );	
}
