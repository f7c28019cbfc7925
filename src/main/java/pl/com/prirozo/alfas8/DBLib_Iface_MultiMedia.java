/*
 * Declares the multimedia file download list, file information lookup, download logging and lookup
 * of an address variant by number.
 */
package pl.com.prirozo.alfas8;

//multimedia

interface DBLib_Iface_MultiMedia {
	@SuppressWarnings("unused")
	public int FileDownloadListOpen();
	@SuppressWarnings("unused")
	public int FileDownloadListGetNext( intObj idFile, stringObj sciezka, intObj dlugoscPliku );
	@SuppressWarnings("unused")
	public int ASFileInfoGet( int idFile, stringObj sciezka, intObj dlugosc );

	public String GetMMAdres( int wariant );
	public int ASFileDownloadLogSet( int idPliku );
}
