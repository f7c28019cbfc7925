package pl.com.prirozo.alfas8;

//multimedia

interface DBLib_Iface_MultiMedia {
	@SuppressWarnings("unused")
	public int FileDownloadListOpen();
	/**
	 * Results come back through the stringObj and intObj holders.
	 */
	@SuppressWarnings("unused")
	public int FileDownloadListGetNext( intObj id_file, stringObj sourcePath, intObj loc_flag );
	@SuppressWarnings("unused")
	public int ASFileInfoGet( int idPliku, stringObj adres, intObj typ );

	public String GetMMAdres( int id );
	public int ASFileDownloadLogSet( int idPliku );
}
