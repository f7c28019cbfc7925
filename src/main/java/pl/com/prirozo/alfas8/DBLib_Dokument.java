/*
 * Reads and writes sales documents: headers in Dokument_Naglowek and their positions in
 * Dokument_Pozycja. It works through the connection and helpers held by the DBLib passed in, and
 * builds every SQL statement as concatenated text. Lists follow an open, next, close order: an
 * Open method runs a query and keeps its cursor in a field, and each Next call copies one row into
 * a caller's buffer, returning 0, or 100 after the last row. Saves choose their action by the sign
 * of id: 0 inserts with a max+1 id, a positive id updates, and a negative id deletes the row whose
 * id is -id. Position saves keep the header's wartosc and zostalo_do_zaplaty and the stock counts
 * in step, and cash documents (KP, KW, K+, K-) also change the representative's kasa.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds three independent list cursors (documents, positions, sales price history), so one list of
 * each kind can be open at a time on one instance.
 */
class DBLib_Dokument implements DBLib_Iface_Dokument {

		/**
		 * psLDok/rsLDok form the document list cursor, created by OpenLDokument and read by
		 * NextLDokument.
		 */
		private Fake_PS		psLDok;
		 /**
		  * psLHistSprz/rsLHistSprz form the price history cursor, opened by
		  * OpenLPoz2CenaOstCenaSprz and read by GetNextLPoz2CenaOstCenaSprz; they have package
		  * access, unlike the other cursors.
		  */
		 Fake_PS		psLHistSprz;
		private Fake_RS		rsLDok;
		 Fake_RS		rsLHistSprz;
		/**
		 * Position list cursor; NextLPozycja sets psLPoz back to null after the last row, which
		 * lets CloseLPozycja tell an open list from a finished one.
		 */
		private Fake_PS		psLPoz			= null;
		private Fake_RS		rsLPoz			= null;
		/**
		 * Source of the connection (_conn), the representative id as text (sIdRep) and as a value
		 * (idRep), the shared _ps/_rs pair and the exec, commit and rollback helpers used
		 * throughout.
		 */
		DBLib						DBObj;

		DBLib_Dokument(DBLib pDBLib) {
				// Only the DBLib reference is stored; no query runs until one of the Open or Get
				// methods is called.
				DBObj = pDBLib;
		}

		/**
		 * 
		 * @param idKli
		 *            id klienta, ew. -1 dla wszystkich
		 * @param fromDate
		 *            czas 0:00 daty OD
		 * @param toDate
		 *            czas 23:59 daty DO
		 * @param idTow
		 *            id towaru, ew. -1 dla wszystkich
		 * @return 0 - ok, inaczej kod bledu
		 */
		@Override
		public int OpenLDokument(int idKli, Date fromDate, Date toDate, int idTow, String aTyp, int uKlienciNum_of_idReps) {

				// The query is chosen from the two -1 sentinels, the document type pattern and an
				// optional representative filter; the rows stay in rsLDok for NextLDokument to
				// read.
				String Z_where, Z_from, Z_orderby, sql;

				// A '*' in the type pattern becomes the SQL '%' wildcard before quotes are
				// doubled, so "Z*" gives LIKE 'Z%' and matches every type starting with Z, while
				// "*" matches all types.
				String Z_typ_parm = sqlText( aTyp.replace('*', '%') );
				String s_IdKli = Integer.toString(idKli);
				String s_IdTow = Integer.toString(idTow);

				// The caller's fromDate and toDate are changed in place to 00:00:00 and 23:59:59
				// of their days. Their milliseconds are left as they were.
				// ustawienie czasow z calosci brany dzien 00:00 - 23:59:59
				fromDate.setHours(0);
				fromDate.setMinutes(0);
				fromDate.setSeconds(0);
				toDate.setHours(23);
				toDate.setMinutes(59);
				toDate.setSeconds(59);

				try {
						// "1=1" lets each later condition start with AND, whichever branch adds
						// it.
						Z_where = "WHERE 1=1 ";

						// The ninth column falls back to '<KLIENT_NIEZNANY>' when the outer join
						// finds no client row, so the document is still listed.
						String Z_field = "SELECT Z.id, Z.id_klienta, Z.data_wystawienia, Z.termin_realizacji, Z.status, " +
																		 "Z.wartosc, Z.typ_dokumentu, Z.nr_dokumentu, ifnull( K.nazwa,'<KLIENT_NIEZNANY>' ) ";
						Z_from = "FROM Dokument_Naglowek Z LEFT OUTER JOIN Klient K ON ( Z.id_klienta = K.id )  ";

						// Exactly one of these four blocks runs, one per combination of the client
						// and product sentinels. The dates are compared as epoch milliseconds, the
						// same form SetDokument stores with getTime().
						if ( idKli == -1 && idTow == -1 )
								Z_where = Z_where
								                  + "AND \tZ.typ_dokumentu LIKE '" + Z_typ_parm + "' "
								                  + "AND Z.data_wystawienia BETWEEN " + fromDate.getTime()
								                  + "  AND " + toDate.getTime();
						if ( idKli != -1 && idTow == -1 )
								Z_where = Z_where
								                  + "AND \tZ.typ_dokumentu LIKE '" + Z_typ_parm + "' "
								                  + "AND Z.id_klienta = " + s_IdKli + " "
								                  + "AND Z.data_wystawienia BETWEEN " + fromDate.getTime()
								                  + "  AND " + toDate.getTime();

						// The product filter keeps a header only when at least one of its
						// positions has that product, and the header then appears once however
						// many matching positions it has.
						if ( idKli == -1 && idTow != -1 )
								Z_where = Z_where
								                  + "AND Z.typ_dokumentu LIKE '" + Z_typ_parm + "' "
								                  + "AND "
								                  + s_IdTow
								                  + " IN (SELECT id_towaru FROM Dokument_Pozycja P WHERE P.id_dokumentu = Z.id ) "
								                  + "AND Z.data_wystawienia BETWEEN " + fromDate.getTime()
								                  + " AND " + toDate.getTime() + " ";

						if ( idKli != -1 && idTow != -1 )
								Z_where = Z_where
								                  + "AND Z.typ_dokumentu LIKE '" + Z_typ_parm + "' "
								                  + "AND Z.id_klienta = " + s_IdKli + " "
								                  + "AND " + s_IdTow
								                  + " IN (SELECT id_towaru FROM Dokument_Pozycja P WHERE P.id_dokumentu = Z.id ) "
								                  + "AND Z.data_wystawienia BETWEEN " + fromDate.getTime()
								                  + " AND " + toDate.getTime() + " ";

						// A value of -1 leaves out the representative condition, and the list then
						// covers headers of every id_rep.
						if ( uKlienciNum_of_idReps != -1 ) {
								Z_where = Z_where + " AND Z.id_rep = " + Integer.toString( uKlienciNum_of_idReps ) + " ";
						}

						// Oldest first: ascending issue time.
						Z_orderby = "ORDER BY data_wystawienia";

						sql = Z_field + Z_from + Z_where + Z_orderby;

						// This replaces any document list opened earlier on this object, so only
						// one such list is open at a time. Its cursor and statement are closed first.
						if ( rsLDok != null )
								rsLDok.close();
						rsLDok = null;
						if ( psLDok != null )
								psLDok.close();
						// The finished text is prepared as is; no parameters are bound.
						psLDok = DBObj._conn.prepareStatement( sql );
						rsLDok = psLDok.executeQuery();
						// 0 means the cursor is ready; NextLDokument must be called next to read
						// the rows.
						return 0;
				}
				catch ( SQLException e ) {
						// Any SQLException is handed to DBLib.SQLStdExceptionAction and its code
						// is returned in place of 0.
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		/**
		 * Copies the next row into BUF by column position, matching the nine columns of
		 * OpenLDokument's SELECT; it returns 0 per row and 100 once the rows run out. It expects a
		 * successful OpenLDokument first, since it reads rsLDok directly.
		 */
		@Override
		public int NextLDokument( CDokument BUF ) {
				try {
						if ( rsLDok.next() ) {
								BUF.id = rsLDok.getInt( 1 );
								BUF.idKlienta = rsLDok.getInt( 2 );
								BUF.dataWystawienia = rsLDok.getDate( 3 );
								BUF.terminRealizacji = rsLDok.getDate( 4 );
								BUF.status = rsLDok.getInt( 5 );
								BUF.wartosc = rsLDok.getDouble( 6 );
								BUF.typDokumentu = rsLDok.getString( 7 );
								BUF.nrDokumentu = rsLDok.getString( 8 );
								BUF.nazwaKlienta = rsLDok.getString( 9 );
								return 0;
						}
						else {
								// Only the statement is closed here; the rsLDok field keeps its
								// object, and the next OpenLDokument closes it before replacing
								// it.
								psLDok.close();
								return 100;
						}
				}
				catch ( Fake_ULjException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		/**
		 * Flag 0 gives the plain list ordered by position id.
		 */
		@Override
		public int OpenLPozycja( CPozycja BUF ) {
				return this.OpenLPozycja( BUF, 0 );
		}

		@Override
		public int OpenLPozycja( CPozycja BUF, int FlagaDoListyZamowien ) {
				// Only BUF.idDokumentu is read; the rest of BUF is filled later by NextLPozycja.
				String Z_field, Z_from, Z_where, Z_orderby, sql;
				try {
						// Twelve columns in the order NextLPozycja maps them. Product code,
						// gratis, remarks and product name are wrapped in ifnull, so those never
						// come back as null.
						Z_field = "SELECT ifnull( T.kod,''), P.id," + "\tP.id_towaru, P.ilosc, P.upust, " + "P.wartosc, P.cena, P.status, ifnull( P.gratis, 0 ), P.stawka_VAT, ifnull(P.uwagi, ''), ifnull(T.nazwa,'') ";
						// Flag 2 uses inner joins with TOWAR and TOWAR_KATEGORIA, so positions
						// whose product or category row is absent drop out, and the order is
						// category name, then product name. Any other flag uses an outer join that
						// keeps every position.
						switch ( FlagaDoListyZamowien ) {
								case 2:
										Z_from = " FROM Dokument_Pozycja AS P, TOWAR T, TOWAR_KATEGORIA TK ";
										Z_where = " WHERE P.id_towaru = T.id AND T.id_kategorii = TK.id  AND P.id_dokumentu = " + Integer.toString( BUF.idDokumentu ) + " AND P.id_rep = " + DBObj.sIdRep;
										Z_orderby = " ORDER BY TK.nazwa, T.nazwa";
										break;
								default:
										Z_from = " FROM Dokument_Pozycja AS P LEFT OUTER JOIN  TOWAR AS T ON P.id_towaru = T.id ";
										Z_where = " WHERE P.id_dokumentu = " + Integer.toString( BUF.idDokumentu ) + " AND P.id_rep = " + DBObj.sIdRep;
										// Flag 1 orders by product name, and every other value
										// except 2 orders by P.id, the order in which positions
										// were added.
										if ( FlagaDoListyZamowien == 1 )
												Z_orderby = " ORDER BY T.nazwa";
										else
												Z_orderby = " ORDER BY P.id";
										break;
						}
						sql = Z_field + Z_from + Z_where + Z_orderby;

						// The new cursor replaces whatever psLPoz and rsLPoz held before.
						psLPoz = DBObj._conn.prepareStatement( sql );
						rsLPoz = psLPoz.executeQuery();

						return 0;
				}
				catch ( Fake_ULjException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		@Override
		public int NextLPozycja( CPozycja BUF ) {
				return this.NextLPozycja( BUF, 0 );
		}

		@Override
		public int NextLPozycja( CPozycja BUF, int FlagaDoListyZamowien ) {
				// The flag is not read; the same twelve-column mapping serves every variant of
				// OpenLPozycja.
				int rc = 0;
				try {
						// Columns are read by position, so the order here must match the SELECT
						// built in OpenLPozycja.
						if ( rsLPoz.next() ) {
								BUF.kodTow = rsLPoz.getString( 1 );
								BUF.id = rsLPoz.getInt( 2 );
								BUF.idTowaru = rsLPoz.getInt( 3 );
								BUF.ilosc = rsLPoz.getDouble( 4 );
								BUF.upust = rsLPoz.getDouble( 5 );
								BUF.wartosc = rsLPoz.getDouble( 6 );
								BUF.cena = rsLPoz.getDouble( 7 );
								BUF.status = rsLPoz.getInt( 8 );
								BUF.gratis = rsLPoz.getInt( 9 );
								BUF.stawkaVAT = rsLPoz.getInt( 10 );
								BUF.uwagi = rsLPoz.getString( 11 );
								BUF.nazwaTow = rsLPoz.getString( 12 );
						}
						else {
								// Nulling psLPoz after the last row makes a later CloseLPozycja
								// return 0 without touching the closed statement.
								psLPoz.close();
								psLPoz = null;
								rc = 100;
						}
						return rc;
				}
				catch ( Fake_ULjException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		@Override
		public int CloseLPozycja() {
				return this.CloseLPozycja( 0 );
		}

		@Override
		public int CloseLPozycja( @SuppressWarnings( "unused" ) int FlagaDoListyZamowien ) {
				// Closes only a list that was not read to its end; in either case the result is 0
				// unless close throws.
				if ( psLPoz != null )
						try {
								psLPoz.close();
						}
						catch ( Fake_ULjException e ) {
								return DBLib.SQLStdExceptionAction( e );
						}
				return 0;
		}

		/*******************************************************
    * Pobiera nastepny numer zamowienia dla danego typu
    * dokumentu w zakresie danego reprezentanta.
    *******************************************************/
		@Override
		public int GetNextOrderNum( String aTypDok, intObj inNumer ) {
				Fake_PS ps;
				Fake_RS rs;
				String sql, sYear;

				// The year comes from the device calendar, so numbering starts again at 1 in each
				// new year.
				sYear = ( Integer.valueOf( Calendar.getInstance().get( Calendar.YEAR ) ) ).toString();

				// pobierz biezaca wartosc
				sql = "SELECT nr FROM DOK_NUMER_nosync WHERE rok = " + sYear + " AND typ_dok = '" + sqlText( aTypDok ) + "'  AND id_rep = " + DBObj.sIdRep;
				try {
						ps = DBObj._conn.prepareStatement( sql );

						rs = ps.executeQuery();
						if ( rs.next() ) {
								// The stored counter is not raised here; two calls without saving
								// a document return the same number, and SetDokument writes the
								// used number back for a new document.
								inNumer.set( rs.getInt( 1 ) + 1 );
								rs.close();
								ps.close();
						}
						else { /* inicjacja dla danego typu i roku tego typu */
								rs.close();
								ps.close();
								// The first request of a year for a type creates the counter row
								// with nr 1 and commits it at once, then returns 1.
								sql = "Insert INTO DOK_NUMER_nosync( id_rep, typ_dok, rok, nr ) VALUES ( " + DBObj.sIdRep + ",'" + sqlText( aTypDok ) + "', " + sYear + ", 1 )";
								ps = DBObj._conn.prepareStatement( sql );
								ps.execute();
								ps.close();
								DBObj.SQLCommit();
								inNumer.set( 1 );
						}

						return 0;
				}
				catch ( Fake_ULjException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		private static String sqlText( String s ) {
				// Doubles each single quote so the text can sit inside a '...' literal, e.g.
				// O'Neil becomes O''Neil; a null argument becomes the four letters null through
				// String.valueOf.
				return String.valueOf( s ).replace( "'", "''" );
		}

		/**
		 * Adds pRoznica to the representative's kasa and, when the document is linked to an
		 * invoice, lowers that invoice's remaining amount by the same sum. A negative pRoznica
		 * reverses both.
		 */
		private int ModifyKasa( CDokument pDokument, double pRoznica ) {

				String sql;
				DecimalFormat df = new DecimalFormat( "0.00", DBObj.UL_dfs );

				// The amount always has two decimals, and any decimal comma from the UL_dfs
				// symbols is turned into a dot so SQL reads it as a number; for example -7.1
				// becomes "-7.10".
				String s = df.format( pRoznica ).replace( ',', '.' );

				sql = "UPDATE reprezentant SET kasa = kasa + " + s + " WHERE id = " + DBObj.sIdRep;
				DBObj.SQLSimpleExec( sql );

				/*
				 * modyfikujemy fakture jesli jest ustawiona (typ KPKW musi byc
				 * KP czy KW)
				 */

				if ( pDokument.kpkwIdRepFaktury > 0 && pDokument.kpkwIdFaktury > 0 ) {
						// The invoice update runs only when both the invoice rep id and invoice id
						// are positive. A KP of 50 takes 50 off zostalo_do_zaplaty, and reversing
						// that KP passes -50, which adds the 50 back.
						sql = "UPDATE Dokument_Naglowek SET zostalo_do_zaplaty = zostalo_do_zaplaty - " + s +
									" WHERE id_rep = " + Integer.toString( pDokument.kpkwIdRepFaktury ) + " AND id = " + Integer.toString( pDokument.kpkwIdFaktury );
						DBObj.SQLSimpleExec( sql );

				}
				if ( pDokument.kpkwIdRepFaktury == -1 ) {
						int kpkwIdFaktury = pDokument.kpkwIdFaktury;
				}
				// The result is 0 in every case; failures of SQLSimpleExec do not change what this
				// method returns.
				return 0;
		}

		@Override
		public int GetDokument( CDokument BUF ) {
				String sql;
				try {

						// Twenty-nine columns, most null-guarded by ifnull; status_realizacji
						// defaults to -1 rather than 0.
						sql = "SELECT Z.id_klienta, Z.data_wystawienia, Z.termin_realizacji, Z.status, "
						                  + "Z.wartosc, ifnull( Z.uwagi_przedstawiciela, '' ), ifnull( Z.uwagi_zwrotne, '' ), Z.wew_nr_dokumentu, Z.typ_dokumentu, Z.nr_dokumentu, Z.zostalo_do_zaplaty, Z.id_faktury,"
						                  + " Z.termin_platnosci, Z.id_sprzedawcy, Z.forma_platnosci, ifnull( Z.nr_dok_wlasny, '' )," + // 15
						                  "ifnull( Z.upust_dok_wyliczony, 0 )," + // 16
						                  "ifnull( Z.upust_dok_dodany, 0 )," + // 17
						                  " ifnull( Z.flagi, 0 ), ifnull( Z.upust1, 0 ), ifnull( Z.upust2,0),ifnull(Z.upust3,0)," + // 18
						                  "ifnull(Z.id_magazynu,0)," +
						                  "ifnull(Z.id_kursu,0 )," + "ifnull(Z.id_faktury_rep,0), ifnull( Z.kdwt_kli_nr_wersji, 0 ),ifnull( Z.kdwt_pla_nr_wersji, 0 ), ifnull( Z.liczba_wydrukow, 0 ), ifnull( status_realizacji, -1 )"
						                  + " ";
						// The inner join with Klient means a header whose client row is absent
						// also yields 100.
						sql += "FROM Dokument_Naglowek Z, Klient K " + "WHERE Z.id_klienta = K.id AND Z.id_rep = " + DBObj.sIdRep + " AND Z.id = " + Integer.toString( BUF.id );

						DBObj._ps = DBObj._conn.prepareStatement( sql );
						DBObj._rs = DBObj._ps.executeQuery();
						// The shared DBObj._ps/_rs pair is used, so anything else holding those
						// objects is replaced by this query.
						if ( DBObj._rs.next() ) {
								BUF.idKlienta = DBObj._rs.getInt( 1 );
								BUF.dataWystawienia = DBObj._rs.getDate( 2 );
								BUF.terminRealizacji = DBObj._rs.getDate( 3 );
								BUF.status = DBObj._rs.getInt( 4 );
								BUF.wartosc = DBObj._rs.getDouble( 5 );
								BUF.uwagiPrzedstawiciela = Util.b2S( DBObj._rs.getBytes( 6 ) );
								BUF.uwagiZwrotne = Util.b2S( DBObj._rs.getBytes( 7 ) );
								BUF.nrZamowienia = DBObj._rs.getInt( 8 );
								BUF.typDokumentu = Util.b2S( DBObj._rs.getBytes( 9 ) );
								BUF.nrDokumentu = Util.b2S( DBObj._rs.getBytes( 10 ) );
								BUF.zostaloDoZaplaty = DBObj._rs.getDouble( 11 );
								// id_faktury and, at column 25, id_faktury_rep fill the kpkw
								// invoice link that ModifyKasa uses when a cash document is
								// deleted.
								BUF.kpkwIdFaktury = DBObj._rs.getInt( 12 );
								BUF.terminPlatnosci = DBObj._rs.getDate( 13 );
								BUF.idSprzedawcy = DBObj._rs.getInt( 14 );
								BUF.formaPlatnosci = Util.b2S( DBObj._rs.getBytes( 15 ) );
								BUF.nrDokWlasny = Util.b2S( DBObj._rs.getBytes( 16 ) );
								BUF.upustWyliczony = DBObj._rs.getDouble( 17 );
								BUF.upustDodany = DBObj._rs.getDouble( 18 );
								BUF.flagi = DBObj._rs.getInt( 19 );
								BUF.upust1 = DBObj._rs.getDouble( 20 );
								BUF.upust2 = DBObj._rs.getDouble( 21 );
								BUF.upust3 = DBObj._rs.getDouble( 22 );
								BUF.idMagazynu = DBObj._rs.getInt( 23 );
								BUF.idKursu = DBObj._rs.getInt( 24 );
								BUF.kpkwIdRepFaktury = DBObj._rs.getInt( 25 );
								BUF.kdwtKliNrWersji = DBObj._rs.getInt( 26 );
								BUF.kdwtPlaNrWersji = DBObj._rs.getInt( 27 );
								BUF.liczbaWydrukow = DBObj._rs.getInt( 28 );
								BUF.statusRealizacji = DBObj._rs.getInt( 29 );
								// The statement is closed on both paths before returning, so the
								// shared pair is left closed.
								DBObj._ps.close();
								return 0;
						}
						else {
								DBObj._ps.close();
								return 100;
						}
				}
				catch ( SQLException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		/*******************************************************
    * Zapisuje w bazie danych dane dokumentu. Nowe dokumenty
    * maja id rowne 0, dla id>0 dokument jest aktualizowany,
    * a dla id<0 usuwany jest dokument o id rownym -id
    * oraz jego pozycje. Parametry:
    * -- BUF dokument zapisywany do bazy
    *******************************************************/
		@Override
		public int SetDokument( CDokument BUF ) {
				// Commits at the end; the two-argument form lets a caller defer the commit.
				return SetDokument( BUF, true );
		}

		@Override
		public int SetDokument( CDokument BUF, boolean doCommit ) {

				int err;
				double kasaZmiana = 0.0;
				String sql;

				try {

						String td = BUF.typDokumentu;

						if ( BUF.id < 0 ) {
								// wycofanie dokumentu; dla dokumentu KPKW trzeba poprawic kase
								if ( "KP".equals( td ) || "KW".equals( td ) || "K+".equals( td ) || "K-".equals( td ) ) {
										// For a cash document being deleted, its invoice link rows
										// go first, then the cash change is reversed: deleting a
										// KP of 200 passes -200 to ModifyKasa, and deleting a KW
										// of 200 passes +200.
										sql = "DELETE FROM KPKW_FV_nosync WHERE kpkw_id_rep = " + DBObj.sIdRep + " AND kpkw_id = " + Integer.toString( -BUF.id );
										DBObj.SQLSimpleExec( sql );

										if ( "KP".equals( td ) || "K+".equals( td ) )
												kasaZmiana = -BUF.wartosc;
										if ( "KW".equals( td ) || "K-".equals( td ) )
												kasaZmiana = BUF.wartosc;

										ModifyKasa( BUF, kasaZmiana );
								}

								// usuniecie pozycji
								CPozycja p_buf = new CPozycja();
								// Each position is deleted through SetPozycja with a negated id,
								// so stock and header totals are corrected per position. Each such
								// call commits on its own, whatever doCommit says, and
								// NextLPozycja leaves idDokumentu untouched so the loop keeps the
								// same document.
								p_buf.idDokumentu = -BUF.id;
								OpenLPozycja( p_buf );
								err = NextLPozycja( p_buf );
								while ( err == 0 ) {
										p_buf.id = -p_buf.id;
										SetPozycja( p_buf );
										err = NextLPozycja( p_buf );
								}
								// usuniecie dokumentu
								sql = "DELETE FROM Dokument_Naglowek WHERE id = " + Integer.toString( -BUF.id ) + " AND id_rep = " + DBObj.sIdRep;
								// The header goes last because each SetPozycja call above reads
								// its id_magazynu and typ_dokumentu. The client marker is then
								// recalculated.
								DBObj.SQLSimpleExec( sql );

								UpdateKlientMaZamStatus( BUF.idKlienta );
						}

						if ( BUF.id > 0 ) {
								// Every column is rewritten from BUF, so BUF must be fully loaded,
								// for example by GetDokument, with non-null issue, realisation and
								// payment dates. A null zaplacono is written as the quoted text
								// 'NULL', while a null dataZaplaty becomes SQL NULL.
								String sql2 = "UPDATE Dokument_Naglowek SET " + "id_klienta = " + ( new Integer( BUF.idKlienta ) ).toString() + ", " +
								              "data_wystawienia = " + BUF.dataWystawienia.getTime() + ", " +
								              "termin_realizacji = " + BUF.terminRealizacji.getTime() + ", " +
								              "status = " + ( new Integer( BUF.status ) ).toString() + ", " +
								              "wartosc = " + ( new Double( BUF.wartosc ) ).toString() + ", " +
								              "uwagi_przedstawiciela = '" + sqlText( BUF.uwagiPrzedstawiciela ) + "', " +
								              "uwagi_zwrotne = '" + sqlText( BUF.uwagiZwrotne ) + "', " +
								              "typ_dokumentu = '" + sqlText( BUF.typDokumentu ) + "', " +
								              "termin_platnosci = " + BUF.terminPlatnosci.getTime() + ", " +
								              "forma_platnosci = '" + sqlText( BUF.formaPlatnosci ) + "', " +
								              "zaplacono = '" + sqlText( BUF.zaplacono == null ? "NULL" : BUF.zaplacono ) + "', " +
								              "zostalo_do_zaplaty = " + ( new Double( BUF.zostaloDoZaplaty ) ).toString() + ", " +
								              "data_zaplaty = " + ( BUF.dataZaplaty != null ? BUF.dataZaplaty.getTime() : "NULL" ) + ", " +
								              "id_sprzedawcy = " + BUF.idSprzedawcy + ", " +
								              "flagi = " + BUF.flagi + ", " +
								              "upust_dok_wyliczony = " + ( new Double( BUF.upustWyliczony ) ).toString() + ", " +
								              "upust_dok_dodany = " + ( new Double( BUF.upustDodany ) ).toString() + ", " +
								              "upust1 = " + ( new Double( BUF.upust1 ) ).toString() + ", " +
								              "upust2 = " + ( new Double( BUF.upust2 ) ).toString() + ", " +
								              "upust3 = " + ( new Double( BUF.upust3 ) ).toString() + ", " +
								              "id_magazynu = " + ( new Integer( BUF.idMagazynu ) ).toString() + ", " +
								              "id_kursu = " + ( new Integer( BUF.idKursu ) ).toString() + ", " +
								              "liczba_wydrukow = " + ( new Integer( BUF.liczbaWydrukow ) ).toString() + " " +
								              "WHERE id = " + Integer.toString( BUF.id ) + " AND id_rep = " + DBObj.sIdRep;
								// The update goes through the shared DBObj._ps, prepared and then
								// passed the same text via prepareRaw before execute.
								DBObj._ps = DBObj._conn.prepareStatement( sql2 );
								DBObj._ps.prepareRaw( sql2 );
								DBObj._ps.execute();
								DBObj._ps.close();

								UpdateKlientMaZamStatus( BUF.idKlienta );
						}

						// dokument nowy (id==0): id to kolejna liczba po max()
						if ( BUF.id == 0 ) {
								// The new id is one more than the representative's highest header
								// id: a maximum of 17 gives 18, and no headers gives 1.
								intObj idPop = new intObj( 0 );

								sql = "SELECT ifnull( max( id ), 0 ) FROM Dokument_Naglowek WHERE id_rep = " + DBObj.sIdRep;
								DBObj.SQLSimpleQueryIntExec( sql, idPop );
								int idNew = idPop.get() + 1;

								String sYear = ( Integer.valueOf( Calendar.getInstance().get( Calendar.YEAR ) ) ).toString();

								// zapis numeru dokumentu
								sql = "UPDATE dok_numer_nosync SET nr = " + Integer.toString( BUF.nrZamowienia ) + " WHERE id_rep = " + DBObj.sIdRep + " AND rok = " + sYear + " AND typ_dok = '" + sqlText( BUF.typDokumentu ) + "'";
								// Stores BUF.nrZamowienia as the last used number for this type
								// and year, so the next GetNextOrderNum returns one more. It only
								// updates an existing counter row, which GetNextOrderNum creates.
								DBObj.SQLSimpleExec( sql );

								// A new KP or K+ adds its value to kasa and a KW or K- subtracts
								// it; a KP of 200 adds 200 and lowers the linked invoice's
								// remaining amount by 200.
								if ( "KP".equals( td ) || "KW".equals( td ) || "K+".equals( td ) || "K-".equals( td ) ) {

										// powiazanie KP/KW z faktura, zalezne od konfiguracji
										if ( AlfaS.uGlb.uKonf.ReadDBConfigInt( Util_Glb_Konf.KP_MULTI ) == 0 ) {
												// The invoice link row is written only when the
												// KP_MULTI setting reads 0.
												sql = "INSERT INTO KPKW_FV_nosync( kpkw_id_rep, kpkw_id, fv_id_rep, fv_id ) VALUES ( " + DBObj.sIdRep + ", " + Integer.toString( idNew ) + ", " + Integer.toString( BUF.kpkwIdRepFaktury ) + ", " + Integer.toString( BUF.kpkwIdFaktury ) + ")";
												DBObj.SQLSimpleExec( sql );
										}
										if ( "KP".equals( td ) || "K+".equals( td ) )
												kasaZmiana = BUF.wartosc;
										if ( "KW".equals( td ) || "K-".equals( td ) )
												kasaZmiana = -BUF.wartosc;
										// This runs before the header insert below, within the
										// same uncommitted work when doCommit is true.
										ModifyKasa( BUF, kasaZmiana );
								}

								// The dates are stored as epoch milliseconds from getTime(), so
								// the other three dates must be non-null here, while a null
								// dataZaplaty becomes SQL NULL.
								// zostalo_do_zaplaty starts equal to wartosc, and liczba_wydrukow
								// starts at 0. wew_nr_dokumentu receives nrZamowienia as quoted
								// text.
								String sql2 = "INSERT INTO Dokument_Naglowek" +
								 "(id, " +
								 "id_klienta, data_wystawienia, termin_realizacji, status, " +
								 "wartosc, uwagi_przedstawiciela, uwagi_zwrotne, wew_nr_dokumentu, typ_dokumentu, " +
								 "id_rep, nr_dokumentu, " +
								 "termin_platnosci, " +
								 "forma_platnosci, " +
								 "zaplacono, " +
								 "data_zaplaty, " +
								 "id_faktury, " +
								 "id_faktury_rep, " +
								 "zostalo_do_zaplaty, " +
								 "id_sprzedawcy, " +
								 "flagi, " +
								 "upust_dok_wyliczony, " +
								 "upust_dok_dodany, " +
								 "upust1, " +
								 "upust2, " +
								 "upust3, " +
								 "id_magazynu, " +
								 "id_kursu, " +
								 "liczba_wydrukow, " +
								 "kdwt_kli_nr_wersji, " +
								 "kdwt_pla_nr_wersji" +
								 "\t) " +
								 "VALUES ( " +
								 idNew + ", " +
								 BUF.idKlienta + ", " +
								 BUF.dataWystawienia.getTime() + ", " +
								 BUF.terminRealizacji.getTime() + ", " +
								 BUF.status + ", " +
								 BUF.wartosc + ", " +
								 "'" + sqlText( BUF.uwagiPrzedstawiciela ) + "', " +
								 "'" + sqlText( BUF.uwagiZwrotne ) + "', " +
								 "'" + BUF.nrZamowienia + "', " +
								 "'" + sqlText( BUF.typDokumentu ) + "', " +
								 DBObj.idRep + ", " +
								 "'" + sqlText( BUF.nrDokumentu ) + "', " +
								 BUF.terminPlatnosci.getTime() + ", " +
								 "'" + sqlText( BUF.formaPlatnosci ) + "', " +
								 "'" + sqlText( BUF.zaplacono ) + "', " +
								 ( BUF.dataZaplaty != null ? BUF.dataZaplaty.getTime() : "NULL" ) + ", " +
								 BUF.kpkwIdFaktury + ", " +
								 BUF.kpkwIdRepFaktury + ", " +
								 BUF.wartosc + ", " +
								 BUF.idSprzedawcy + ", " +
								 BUF.flagi + ", " +
								 BUF.upustWyliczony + ", " +
								 BUF.upustDodany + ", " +
								 BUF.upust1 + ", " +
								 BUF.upust2 + ", " +
								 BUF.upust3 + ", " +
								 BUF.idMagazynu + ", " +
								 BUF.idKursu + ", " +
								 "0, " +
								 BUF.kdwtKliNrWersji + ", " +
								 BUF.kdwtPlaNrWersji +
								 " )";
								// Executed like the update: prepared on the shared DBObj._ps, then
								// given the text again through prepareRaw.
								DBObj._ps = DBObj._conn.prepareStatement( sql2 );
								DBObj._ps.prepareRaw( sql2 );
								DBObj._ps.execute();
								DBObj._ps.close();

								// BUF.id is always 0 in this branch, so the caller gets the new id
								// back in BUF.
								if ( BUF.id == 0 )
										BUF.id = idNew;

								UpdateKlientMaZamStatus( BUF.idKlienta );
						}

						// With doCommit false the caller must commit later.
						if ( doCommit )
								DBObj.SQLCommit();
						return 0;
				}
				catch ( SQLException e ) {
						// pokaz blad na Toascie
						Util.displayToast( e.getMessage() );
						DBObj.SQLRollback();

						return new Fake_ULjException( e ).getErrorCode();
				}
		}

		/**
		 * Keeps one KLIENT_STATUS_nosync row for the client exactly while that client has a header
		 * of this representative with status below 2, and returns 0 every time.
		 */
		int UpdateKlientMaZamStatus( int idKli ) {
				String sql;
				intObj stObj = new intObj( 0 );
				intObj ctObj = new intObj( 0 );

				// The code reads 1 here as "such a header exists"; stObj starts at 0.
				sql = "SELECT 1 FROM Dokument_naglowek WHERE id_klienta = " + Integer.toString( idKli ) + " AND id_rep = " + DBObj.sIdRep + " AND status < 2 LIMIT 1";
				DBObj.SQLSimpleQueryIntExec( sql, stObj );

				// This count is not limited to the representative; it looks at any marker row for
				// the client.
				sql = "SELECT count(1) FROM KLIENT_STATUS_nosync WHERE id_kli = " + Integer.toString( idKli );
				DBObj.SQLSimpleQueryIntExec( sql, ctObj );

				// Marker added only when none exists and a qualifying header exists, so repeated
				// calls do not insert duplicates.
				if ( ctObj.get() == 0 && stObj.get() == 1 ) {
						sql = "INSERT INTO KLIENT_STATUS_nosync ( id_kli, status ) VALUES ( " + Integer.toString( idKli ) + ", 1 )";
						DBObj.SQLSimpleExec( sql );
				}

				// Removes every marker row for the client once no qualifying header remains; when
				// both or neither condition holds, nothing changes.
				if ( ctObj.get() > 0 && stObj.get() == 0 ) {
						sql = "DELETE FROM KLIENT_STATUS_nosync WHERE id_kli = " + Integer.toString( idKli );
						DBObj.SQLSimpleExec( sql );
				}
				return 0;
		}

		/*******************************************************
    * Pobiera w 'buf' pozycje o wskazanych 'id' oraz 'idDok'
    * w obrebie danego reprezentanta. Zwraca 0 gdy pozycja
    * istnieje, 100 gdy jej brak, inaczej kod bledu SQL
    *******************************************************/
		@Override
		public int GetPozycja( CPozycja buf ) {
				String sql;

				try {
						// The inner join with Towar means a position whose product row is absent
						// also returns 100.
						sql = "SELECT T.kod,\tP.id_towaru, P.ilosc, P.upust, P.wartosc, P.status, " +
									"P.cena, P.stawka_VAT, P.typ_upustu, P.upust_kwotowy, P.gratis, ifnull(P.uwagi,''), ifnull(P.ilosc2,0), ifnull(P.kdwt_tow_nr_wersji,0), T.nazwa " +
									"FROM Dokument_Pozycja AS P, Towar AS T " +
									"WHERE " +
									" P.id_dokumentu = " + Integer.toString( buf.idDokumentu ) + " AND " +
									"P.id_rep = " + DBObj.sIdRep + " AND " +
									"P.id = " + Integer.toString( buf.id ) + " AND " +
									"P.id_towaru = T.id ";
						// Uses the shared DBObj._ps/_rs pair, replacing whatever they held, and
						// closes the statement on both paths.
						DBObj._ps = DBObj._conn.prepareStatement( sql );
						DBObj._rs = DBObj._ps.executeQuery();
						if ( DBObj._rs.next() ) {
								buf.kodTow = Util.b2S( DBObj._rs.getBytes( 1 ) );
								buf.idTowaru = DBObj._rs.getInt( 2 );
								buf.ilosc = DBObj._rs.getDouble( 3 );
								buf.upust = DBObj._rs.getDouble( 4 );
								buf.wartosc = DBObj._rs.getDouble( 5 );
								buf.status = DBObj._rs.getInt( 6 );
								buf.cena = DBObj._rs.getDouble( 7 );
								buf.stawkaVAT = DBObj._rs.getInt( 8 );
								buf.typUpustu = DBObj._rs.getInt( 9 );
								buf.upustKwotowy = DBObj._rs.getDouble( 10 );
								buf.gratis = DBObj._rs.getInt( 11 );
								buf.uwagi = Util.b2S( DBObj._rs.getBytes( 12 ) );
								buf.ilosc2 = DBObj._rs.getDouble( 13 );
								buf.kdwtTowNrWer_FarmpolZmCeny = DBObj._rs.getInt( 14 );
								buf.nazwaTow = Util.b2S( DBObj._rs.getBytes( 15 ) );
								DBObj._ps.close();
								return 0;
						}
						else {
								DBObj._ps.close();
								return 100;
						}
				}
				catch ( SQLException e ) {
						// Errors are turned into a code through Fake_ULjException instead of
						// SQLStdExceptionAction.
						return new Fake_ULjException( e ).getErrorCode();
				}
		}

		/*******************************************************
    * Zapisuje podana pozycje z dokumentu. Jesli zapisywana
    * pozycja jest nowa (id==0) zostaje jej nadane nowe id,
    * dla id<0 pozycja jest usuwana.
    * Parametry:
    * -- aPoz na wejsciu pozycja, na wyjsciu to samo ale z id
    * 		ustawionym w przypadku, gdy pozycja byla nowa
    *******************************************************/
		@Override
		public int SetPozycja( CPozycja aPoz ) {
				// Commits afterwards; SetDokument relies on this form when it deletes positions
				// one by one.
				return SetPozycja( aPoz, true );
		}

		@Override
		public int SetPozycja( CPozycja aPoz, boolean doCommit ) {
				String sIdDok, sIdPoz, sWart;
				String sql;
				// "#.##" prints at most two decimals and drops trailing zeros, e.g. 12.5 gives
				// "12.5" and 3.0 gives "3"; these strings go into the header total updates.
				DecimalFormat df2 = new DecimalFormat( "#.##", DBObj.UL_dfs );
				int idMag;
				double iloscPop;
				double wartoscPop;
				intObj idPop;
				Fake_PS ps;
				Fake_RS rs;

				sIdDok = Integer.toString( aPoz.idDokumentu );
				// The absolute id is used in SQL, because a negative id only signals deletion.
				sIdPoz = Integer.toString( aPoz.id >= 0 ? aPoz.id : -aPoz.id ); // przy usuwaniu id ma znak ujemny
				sWart = df2.format( aPoz.wartosc );

				try {
						// The header must exist first: its warehouse and document type are passed
						// to every ModifyTowarIlosc call below.
						sql = "SELECT id_magazynu, typ_dokumentu FROM Dokument_Naglowek " +
									"WHERE id = " + sIdDok + " AND id_rep = " + DBObj.sIdRep;
						ps = DBObj._conn.prepareStatement( sql );
						rs = ps.executeQuery();
						rs.next();
						idMag = rs.getInt( 1 );
						String typDok = rs.getString( 2 );
						rs.close();
						ps.close();

						// usuniecie pozycji
						if ( aPoz.id < 0 ) {

								// On deletion the stored quantity, value and product are used, not
								// aPoz's fields, so the corrections undo exactly what was saved.
								sql = "SELECT ilosc, wartosc, id_towaru\t" +
											"FROM Dokument_Pozycja " +
											"WHERE id_dokumentu = " + sIdDok + " AND " +
											"id_rep = " + DBObj.sIdRep + " AND " +
											"id = " + sIdPoz;
								ps = DBObj._conn.prepareStatement( sql );
								rs = ps.executeQuery();
								rs.next();
								iloscPop = rs.getDouble( 1 );
								sWart = df2.format( rs.getDouble( 2 ) );
								int idTowPop = rs.getInt( 3 );
								rs.close();
								ps.close();

								// usuniecie najpierw opcji przypisanych do
								// zamawianego towaru
								sql = "DELETE FROM Dokument_Pozycja_OPCJA " +
											"WHERE " +
											"id_reprezentanta = " + DBObj.sIdRep + " AND " +
											"id_zamowienia = " + sIdDok + " AND " +
											"id_pozycji = " + sIdPoz;
								// Option rows for the position are removed before the position row
								// itself.
								DBObj.SQLSimpleExec( sql );

								// usuniecie pozycji
								sql = "DELETE FROM Dokument_Pozycja " +
											"WHERE id_rep = " + DBObj.sIdRep + " AND " +
											"id_dokumentu = " + sIdDok + " AND " +
											"id = " + sIdPoz;
								// After this delete, stock gets the stored quantity back and the
								// header drops by the stored value: a header of 100 with a
								// position of 20 becomes 80.
								DBObj.SQLSimpleExec( sql );

								// korekta ilosci zaalokowanej
								DBObj.ModifyTowarIlosc( idMag, typDok, idTowPop, iloscPop, false );

								// korekta wartosci w dokumencie
								sql = "UPDATE Dokument_Naglowek " +
											"SET wartosc = wartosc - " + sWart + " , " +
											"zostalo_do_zaplaty = zostalo_do_zaplaty - " + sWart + " " +
											"WHERE\tid = " + sIdDok + " AND " +
											"id_rep = " + DBObj.sIdRep;
								// Header and stock are corrected with the stored values read
								// above.
								DBObj.SQLSimpleExec( sql );

						}

						// edycja istniejacej pozycji
						if ( aPoz.id > 0 ) {

								// The old quantity, value and product are read so that only the
								// difference is applied to stock and to the header.
								sql = "SELECT ilosc, wartosc, id_towaru " +
											"FROM Dokument_Pozycja " +
											"WHERE id_dokumentu = " + sIdDok + " AND " +
											"id_rep = " + DBObj.sIdRep + " AND " +
											"id = " + sIdPoz;
								ps = DBObj._conn.prepareStatement( sql );
								rs = ps.executeQuery();
								rs.next();
								iloscPop = rs.getDouble( 1 );
								wartoscPop = rs.getDouble( 2 );
								int idTowPop = rs.getInt( 3 );
								rs.close();
								ps.close();
								String wartStr = df2.format( wartoscPop );

								// Numbers are written with Java's default double text. Remarks and
								// gratis are not changed here; remarks are saved by
								// SetPozycjaUwagi.
								sql = "UPDATE Dokument_Pozycja SET " +
											"id_towaru = " + aPoz.idTowaru + ", " +
											"ilosc = " + aPoz.ilosc + ", " +
											"ilosc2 = " + aPoz.ilosc2 + ", " +
											"upust = " + aPoz.upust + ", " +
											"wartosc = " + aPoz.wartosc + ", " +
											"status = " + aPoz.status + ", " +
											"cena = " + aPoz.cena + ", " +
											"stawka_VAT = " + aPoz.stawkaVAT + ", " +
											"typ_upustu = " + aPoz.typUpustu + ", " +
											"upust_kwotowy = " + aPoz.upustKwotowy + ", " +
											"kdwt_tow_nr_wersji = " + aPoz.kdwtTowNrWer_FarmpolZmCeny + " " +
											"WHERE id_dokumentu = " + sIdDok + " AND " +
											"id_rep = " + DBObj.sIdRep + " AND " +
											"id = " + sIdPoz;
								// The closed select statement object is reused here through
								// prepareRaw with the new text.
								ps.prepareRaw( sql );
								ps.execute();
								ps.close();

								// korekta ilosci zaalokowanej
								if ( idTowPop != aPoz.idTowaru ) {
										// A changed product returns the old quantity to the old
										// product and sets iloscPop to 0, so the next call takes
										// the full new quantity from the new product.
										DBObj.ModifyTowarIlosc( idMag, typDok, idTowPop, iloscPop, false );
										iloscPop = 0;
								}
								// The stock change passed is old minus new quantity.
								DBObj.ModifyTowarIlosc( idMag, typDok, aPoz.idTowaru, iloscPop - aPoz.ilosc, false );

								// Stock receives old minus new quantity: going from 5 to 8 passes
								// -3. When the product changes, the old product first gets the old
								// quantity back and the new one takes the whole new quantity. The
								// header swaps the old value for the new one: a header of 100 with
								// the position going from 20 to 35 becomes 115.
								sql = "UPDATE Dokument_Naglowek " + "SET wartosc = ( wartosc - " + wartStr + " ) + " + sWart + " ,\t" +
											"zostalo_do_zaplaty = ( zostalo_do_zaplaty - " + wartStr + " ) + " + sWart + " " +
											"WHERE\tid = " + sIdDok + " AND " +
											"id_rep = " + DBObj.sIdRep;
								DBObj.SQLSimpleExec( sql );
						}

						// pozycja nowa - trzeba jej nadac id
						if ( aPoz.id == 0 ) {
								// A new position gets one more than the highest id within its
								// document: positions 1 to 3 lead to id 4.
								idPop = new intObj( 0 );

								sql = "SELECT ifnull( max( id ), 0 ) FROM Dokument_Pozycja  WHERE id_dokumentu = " + sIdDok + " AND id_rep = " + DBObj.sIdRep;
								DBObj.SQLSimpleQueryIntExec( sql, idPop );
								int idNew = idPop.get() + 1;

								sql = "INSERT INTO Dokument_Pozycja ( id_dokumentu, id, id_towaru, ilosc, upust, " +
											"wartosc, status, cena, stawka_VAT, id_rep, typ_upustu, upust_kwotowy, ilosc2, gratis, kdwt_tow_nr_wersji ) " +
											"VALUES ( " +
											aPoz.idDokumentu + ", " +
											idNew + ", " +
											aPoz.idTowaru + ", " +
											aPoz.ilosc + ", " +
											aPoz.upust + ", " +
											aPoz.wartosc + ", " +
											aPoz.status + ", " +
											aPoz.cena + ", " +
											aPoz.stawkaVAT + ", " +
											DBObj.idRep + ", " +
											aPoz.typUpustu + ", " +
											aPoz.upustKwotowy + ", " +
											aPoz.ilosc2 + ", " +
											aPoz.gratis + ", " +
											aPoz.kdwtTowNrWer_FarmpolZmCeny + " )";

								// In this branch ps is still the header statement from the start
								// of the method, reused through prepareRaw.
								ps.prepareRaw( sql );
								ps.execute();
								ps.close();

								// The header grows by the new value: a total of 100 plus a
								// position of 35 gives 135.
								sql = "UPDATE Dokument_Naglowek " +
											"SET " +
											" wartosc = wartosc + " + sWart + ", " +
											"zostalo_do_zaplaty = zostalo_do_zaplaty + " + sWart + " " +
											"WHERE id = " + sIdDok + " AND " +
											"id_rep = " + DBObj.sIdRep;
								DBObj.SQLSimpleExec( sql );

								// The new id goes back into aPoz, as the method's documented
								// output.
								aPoz.id = idNew;
								// Stock takes -ilosc, the same old-minus-new rule with an old
								// quantity of 0; 8 units pass -8.
								DBObj.ModifyTowarIlosc( idMag, typDok, aPoz.idTowaru, -aPoz.ilosc, false );

						}

						// Without doCommit the header, stock and position changes wait for the
						// caller's commit.
						if ( doCommit )
								DBObj.SQLCommit();
						return 0;
				}
				catch ( SQLException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		@Override
		public int SetPozycjaUwagi( int aIdDok, int aIdPoz, String aUwagi ) {
				String sIdDok, sIdPoz, sUwagi;

				Fake_PS ps;

				sIdDok = Integer.toString( aIdDok );
				sIdPoz = Integer.toString( aIdPoz );
				sUwagi = sqlText( aUwagi );

				String sql = "UPDATE DOKUMENT_POZYCJA " +
				             " SET uwagi = '" + sUwagi + "' " +
				             " WHERE id_dokumentu = " + sIdDok + " AND " +
				             "id_rep = " + DBObj.sIdRep + " AND " +
				             "id = " + sIdPoz;
				try {
						ps = DBObj._conn.prepareStatement( sql );
						ps.execute();
						ps.close();
						DBObj.SQLCommit();
						return 0;
				}
				catch ( SQLException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}

		}

		/*******************************************************
    * Otwiera liste historii cen sprzedazy dla danego towaru i
    * klienta. Z przedzialu tego sa wylaczone pozycje w aktualnie
    * wpisywanym dokumencie
    *******************************************************/

		@Override
		public int OpenLPoz2CenaOstCenaSprz( int idKli, int idTow, int idDok ) {
				String sql;
				try {
						// Past prices and discounts of one product for one client, newest first,
						// within this representative's documents. Passing 0 as idDok excludes
						// nothing that exists, since saved header ids start at 1.
						sql = "SELECT P.cena, P.upust, N.data_wystawienia, N.nr_dokumentu, N.id " +
									"FROM Dokument_Pozycja P, Dokument_Naglowek N " +
									"WHERE N.id_rep = P.id_rep " +
									" AND N.id = P.id_dokumentu " +
									" AND N.id != " + Integer.toString( idDok ) +
									" AND N.id_rep = " + DBObj.sIdRep +
									" AND N.id_klienta = " + Integer.toString( idKli ) +
									" AND P.id_towaru = " + Integer.toString( idTow ) +
									" ORDER BY N.data_wystawienia DESC";
						// The new cursor replaces any price history cursor held before.
						psLHistSprz = DBObj._conn.prepareStatement( sql );
						rsLHistSprz = psLHistSprz.executeQuery();

						return 0;
				}
				catch ( SQLException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}

		}

		/*******************************************************
    * Pobiera nastepna pozycje z listy historii cen/rabatow
    * sprzedazy
    *******************************************************/
		@Override
		public int GetNextLPoz2CenaOstCenaSprz( doubleObj cena, doubleObj upust, dateObj data, stringObj nrDok, intObj idDok ) {

				try {
						if ( rsLHistSprz.next() ) {
								cena.set( rsLHistSprz.getDouble( 1 ) );
								upust.set( rsLHistSprz.getDouble( 2 ) );
								data.set( rsLHistSprz.getDate( 3 ) );
								nrDok.set( rsLHistSprz.getString( 4 ) );
								idDok.set( rsLHistSprz.getInt( 5 ) );
								return 0;

						}
						else {
								// Closing and nulling the statement at the end makes a later
								// CloseLPoz2CenaOstCenaSprz do nothing.
								psLHistSprz.close();
								psLHistSprz = null;
								return 100;
						}
				}
				catch ( SQLException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		/*******************************************************
    * Zamyka liste historii cen/rabatow sprzedazy
    *******************************************************/
		@Override
		public int CloseLPoz2CenaOstCenaSprz() {
				try {
						// Only a list that was not read to its end still has a statement to close.
						if ( psLHistSprz != null ) {
								psLHistSprz.close();
								psLHistSprz = null;
						}
						return 0;
				}
				catch ( Fake_ULjException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}

		}

		/*******************************************************
    * Oznacza dokument do ponownej wysylki
    *******************************************************/
		@Override
		public int Resend_Doc( int id ) {
				String sql;
				intObj idKli;

				try {
						sql = "UPDATE Dokument_Naglowek  SET status = 1  WHERE id_rep = " + DBObj.sIdRep + " AND id = " + Integer.toString( id ) + ";";
						DBObj.SQLSimpleExec( sql );

						idKli = new intObj();

						sql = " SELECT id_klienta FROM Dokument_Naglowek  WHERE id_rep = " + DBObj.sIdRep + " AND id = " + Integer.toString( id ) + ";";
						// The client id is read from the same header so the marker names the right
						// client.
						DBObj.SQLSimpleQueryIntExec( sql, idKli );

						// The marker is inserted directly rather than through
						// UpdateKlientMaZamStatus, so no check for an existing row is made here.
						sql = "INSERT INTO Klient_Status_nosync( id_kli, status ) VALUES( " + Integer.toString( idKli.get() ) + ", 1 );";
						DBObj.SQLSimpleExec( sql );
						// The status change and the marker are committed together.
						DBObj.SQLCommit();
						return 0;
				}
				catch ( SQLException e ) {
						return DBLib.SQLStdExceptionAction( e );
				}
		}

		@Override
		public ArrayList<Integer> getIdsOfNewDoks() {
				ArrayList<Integer> l;

				l = new ArrayList<Integer>();
				Fake_RS rsIdDokUpl;
				Fake_PS psIdDokUpl;

				String sql;

				try {
						// The id_rep != 32000 condition makes the list empty whenever sIdRep is
						// 32000.
						sql = "SELECT id FROM Dokument_Naglowek " +
									"WHERE id_rep = " + DBObj.sIdRep + " AND status = 1" +
									" AND id_rep != 32000 " +
									" ORDER BY ID ";

						psIdDokUpl = DBObj._conn.prepareStatement( sql );
						rsIdDokUpl = psIdDokUpl.executeQuery();

						while ( rsIdDokUpl.next() ) {
								l.add( Integer.valueOf( rsIdDokUpl.getInt( 1 ) ) );
						}

						rsIdDokUpl.close();
						psIdDokUpl.close();
						return l;
				}
				catch ( SQLException e ) {
						// On failure the code from SQLStdExceptionAction is discarded and null is
						// returned, so callers must tell null apart from an empty list.
						DBLib.SQLStdExceptionAction( e );
						return null;
				}
		}

}
