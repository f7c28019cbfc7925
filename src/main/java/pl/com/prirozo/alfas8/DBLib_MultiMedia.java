/*
 * Tracks multimedia files of repository 32000 that still have to be downloaded and records
 * completed downloads. FileDownloadListOpen opens a cursor held in psLMM and rsLMM.
 * FileDownloadListGetNext returns one file per call and closes the cursor when it returns 100.
 * ASFileDownloadLogSet writes the log row that the list query checks for. GetMMAdres reads a
 * single configuration value.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

class DBLib_MultiMedia implements DBLib_Iface_MultiMedia {
	DBLib DBObj;

	DBLib_MultiMedia(DBLib DBObj) {
		this.DBObj = DBObj;
	}
	
	private Fake_PS psLMM = null;
	private Fake_RS rsLMM = null;
	
	/**
	 * Reads the value of PriroZo row 101.
	 */
	@Override
	public String GetMMAdres(int ktory) {
		stringObj strRetConstVal = new stringObj();
		String sql = "select value from PriroZo where id = " + Integer.toString( 101 );
		DBObj.SQLSimpleQueryStringExec(sql, strRetConstVal);
		return strRetConstVal.get();
	}
	
	// otwiera liste plikow jeszcze nie pobranych
	@Override
	public int FileDownloadListOpen() {
		// The left join plus "download_time is null" keeps only active files of type mmz or mpz
		// without a log row, newest modification first.
		String sql = "SELECT F.id_file, F.sciezka, F.rozmiar_pliku " +
				"FROM ASFile F " +
				"LEFT OUTER JOIN ASFile_DownloadLog FDL " +
				"ON F.id_rep_file = FDL.id_rep_file AND F.id_file = FDL.id_file " +
				"WHERE F.id_rep_file = 32000 " +
				"AND F.status = 0 " +
				"AND ( F.typ = 'mmz' OR F.typ = 'mpz' ) AND FDL.download_time is null " +
				"ORDER by F.data_modyfikacji desc";

		try {
			psLMM = DBObj._conn.prepareStatement(sql);
			rsLMM = psLMM.executeQuery();

		} catch (SQLException e) {
			return DBLib.SQLStdExceptionAction(e);
		}
		return 0;
	}
	
	
	@Override
	public int FileDownloadListGetNext( intObj id_file, stringObj sciezka, intObj rozmiar_pliku) {
		int _idFile;
		String _sciezka;
		int _rozmiarPliku;
		int err = 100;
		try {
			if ( rsLMM.next() ) {
				_idFile = rsLMM.getInt(1);
				_sciezka = Util.b2S( rsLMM.getBytes(2) );
				_rozmiarPliku = rsLMM.getInt(3);
				err = 0;
			} else {
				rsLMM.close();
				rsLMM = null;
				psLMM.close();
				psLMM = null;
				return 100;
			}
		} catch ( SQLException e) {
			return DBLib.SQLStdExceptionAction(e);
		}
		if ( err == 0 ) {
			id_file.set(_idFile);
			sciezka.set(_sciezka);
			rozmiar_pliku.set(_rozmiarPliku);
		}
		return err;  
	}

	@Override
	public int ASFileInfoGet( int id_file, stringObj sciezka, intObj rozmiar_pliku ) {
		try { 
			String sql = "SELECT sciezka, rozmiar_pliku " +
			"FROM ASFile F " +
			"WHERE F.id_rep_file = 32000 " +
			"AND F.status = 0 " +
			"AND F.id_file = " + Integer.toString( id_file );
			Fake_PS ps = DBObj._conn.prepareStatement(sql);
			Fake_RS rs = ps.executeQuery();
			if ( rs.next() ) {
				sciezka.set(rs.getString(1));
				rozmiar_pliku.set(rs.getInt(2));
				ps.close();
				return 0;
			}
			ps.close();
		} catch ( SQLException e) {
			return DBLib.SQLStdExceptionAction(e);
		}
		return 100;
	}

	// zapisuje pobranie pliku, by zniknal z listy FileDownloadListOpen
	@Override
	public int ASFileDownloadLogSet( int id_file ) {
		try {
			// INSERT OR REPLACE keeps one log row per file, so a repeated download only updates
			// the time, stored in epoch milliseconds.
			DBObj.alfasDB.execSQL( "INSERT OR REPLACE INTO ASFile_DownloadLog( id_rep_file, id_file, download_time ) VALUES( 32000, ?, ? )",
					new Object[] { id_file, System.currentTimeMillis() } );
		} catch ( SQLException e) {
			return DBLib.SQLStdExceptionAction(e);
		}
		return 0;
	}

}
