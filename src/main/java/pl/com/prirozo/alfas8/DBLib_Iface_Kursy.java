/*
 * Declares exchange-rate lookups, listed through open/next/close methods, together with
 * single-rate and document-rate accessors.
 */
package pl.com.prirozo.alfas8;

//kursy walut

interface DBLib_Iface_Kursy {
	@SuppressWarnings("unused")
	public int OpenLKurs( int sort );
	@SuppressWarnings("unused")
	public int GetNextLKurs( CKurs kurs );
	@SuppressWarnings("unused")
	public int CloseLKurs( CKurs kurs );
	
	public int GetKurs( CKurs kurs );
	
	@SuppressWarnings("unused")
	public int GetDomKursId( int idDok, int sys_save );
}
