package pl.com.prirozo.alfas8;

//obsługa wizyt w przedstawicielstwach OFFLINE i ONLINE

interface DBLib_Iface_Wizyta {
	/**
	 * CWizyta values are passed in and out; members are public and abstract, as in any interface.
	 */
	public int OpenLWizyta( int kli_id, CWizyta w );
	public int NextLWizyta( CWizyta w );
	public int CloseLWizyta();
	public int SetWizyta( CWizyta w );
}
