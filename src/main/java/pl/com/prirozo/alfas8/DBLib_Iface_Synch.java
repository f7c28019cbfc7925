package pl.com.prirozo.alfas8;

// interfejs do synchronizacji z serwerem

interface DBLib_Iface_Synch {
	/**
	 * Local: the data server of alfas.ini line 4, otherwise (phone) line 3.
	 */
	enum TypSynch { typSynchLocal, typSynchTelef }

	/**
	 * Parameters of one synchronization: passwords from the screen, what to send and fetch,
	 * and the server addresses that SynchDB fills in.
	 */
	class syncParms {
		String compPass = "";
		String repPass = "";
		String repPrevPass = "";
		int sync_phases;
		int do_klienci, do_towary, do_dokumenty, do_cenniki;
		String login_host = "";
		int login_port;
		int login_prot;
		String asrl_host = "";
		int asrl_port;
		int asrl_prot;
		int compId, repId;
	}

	public int Synchronize( syncParms sp );
	public int SynchDB( syncParms sp, TypSynch typS, AlfaSActSynch actSynch );
	public int SynchDBStop( AlfaSActSynch actSynch );
}
