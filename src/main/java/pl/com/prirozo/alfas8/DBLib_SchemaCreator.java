/*
 * Builds the local SQLite schema through the SQLiteDatabase handle given to the constructor.
 * createTables calls one create method per table in a fixed sequence and ends with
 * createULIndexes, while fillULTables inserts three Klient rows inside one transaction. Each
 * create method builds a single statement string and hands it to executeDDL, which runs it with
 * execSQL. On SQLException, executeDDL passes the message to Util.displayToast and logs it, so a
 * failing statement does not stop the ones after it. Every statement uses "if not exists" or "or
 * ignore", so rerunning the sequence leaves tables, indexes and Klient rows that already exist as
 * they are.
 */
package pl.com.prirozo.alfas8;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Holds no state besides the database handle; every method writes through that one handle, and
 * none of them opens, closes or checks it.
 */
public class DBLib_SchemaCreator {

	/**
	 * Shared by every statement in the class and set only by the constructor here; it is
	 * package-private, so other classes in the package can also read or replace it.
	 */
	SQLiteDatabase _alfasDB;

	/**
	 * The caller owns the handle and must open it writable before createTables or fillULTables
	 * runs; a read-only handle makes each write fail into executeDDL's toast-and-log path.
	 */
	DBLib_SchemaCreator(SQLiteDatabase db) {
		_alfasDB = db;
	}

	/**
	 * No statement declares a foreign key, so the order of the table calls does not matter; the
	 * firm rule is that createULIndexes runs last, because create index fails on a table that does
	 * not exist yet. SQL errors do not leave this method, since executeDDL catches SQLException
	 * per statement; a table whose creation failed is simply absent, and its index statements then
	 * fail and are reported the same way.
	 */
	void createTables() throws Exception {
		createULZadanie_Rodzaj();
		createULZadanie();
		createULUmowa_Rodzaj();
		createULUmowa();
		createULProduct_Enemy();
		createULP_PE();
		createULNotatka_nosync();
		createULForm_Pat_Line_Jump_Rule();
		createULForm_Pat_Line();
		createULForm_Pat_Header();
		createULForm_Header();
		createULblob_bin();
		createULForm_Line();		
		createULwizyta_szablon_palmtopa();
		createULWizyta_Typ();
		createULPriroZo();
		createULCennik_Glob_Pozycja();
		createULCennik_Pozycja();
		createULCennik_Pozycja_Gru();
		createULCennik_Pozycja_Kat();
		createULGen_VAN_MM_nosync();
		createULGPS_Odczyt_nosync();
		createULJa_Cena_Temp_nosync();
		createULJednostka_Miary();
		createULK_KG();
		createULKDWTCennik();
		createULKDWTKlient();
		createULKDWTKlientTSprzCena();
		createULKDWTRabaty();
		createULKDWTTypSprzedazy();
		createULKGRP_Cennik_Pozycja();
		createULKGRP_Cennik_Pozycja_Gru();
		createULKGRP_Cennik_Pozycja_Kat();
		createULKilometrowka();
		createULKlient();
		createULKlient_Geo();
		createULKlient_Grupa();
		createULKlient_Status_nosync();
		createULKonfiguracja();
		createULKPKW_FV_nosync();
		createULKurs();
		createULMagazyn();
		createULOpakowania_Zwrotne();
		createULOpakowania_Zwrotne_Nazwy();
		createULOsoba_Kontaktowa();
		createULOstrzezenia();
		createULPromocja();
		createULRegion();
		createULRep_Extra_Info_allsync();
		createULReprezentant();
		createULSamochod();
		createULStan_Kasy();
		createULstan_magazynowy();
		createULSynch_Req_allsync();
		createULSzablon_Pozycja();
		createULT_TG();
		createULT_TO();
		createULTowar();
		createULTowar_Grupa();
		createULTowar_Kategoria();
		createULTowar_Opcja();
		createULTowar_Status_Nosync();
		createULTowar_Zestaw();
		createULWiadomosc();
		createULWizyta();
		createULWydruk_Buf1000_nosync();
		createULWydruk_Naglowek();
		createULWydruk_nosync();
		createULWydruk_offsets_nosync();
		createULZam_Nag_Braki();
		createULZam_Poz_Braki();
		createULDokument_Naglowek();
		createULDokument_Pozycja();
		createULDokument_Pozycja_Opcja();
		createULDok_Numer_nosync();
		createULMgWiadomosc();
		createULMgVisit();
		createULMgProduct();
		createULMgMarketer();
		createULMgGPS_Odczyt_nosync();
		createULMgCustomer();
		createULMgConfig();
		createULMgCompany();
		createULASFile();
		createULASProj();
		createULASLocalDict();
		createULASFile_DownloadLog();
		createULPromocja_Poz();
		createULGazetka();
		createULGazetka_Poz();
		createULU_T1_T2();
		createULTow_Add_Prop_nosync();
		createULTowar_mm();
		createULMob_Ust_Nag();
		createULMob_Ust_Poz();

		// indexes
		createULIndexes();

	} // createTables

	/**
	 * "integer primary key autoincrement" makes id an alias of the rowid, so an insert without id
	 * gets the next number, and autoincrement keeps the ids of deleted rows from coming back; e.g.
	 * with ids 1 to 5 inserted and 5 deleted, the next insert gets 6, not 5.
	 */
	void createULZadanie_Rodzaj() throws Exception {
		String sql = "create table if not exists Zadanie_Rodzaj ( id integer primary key autoincrement, nazwa char(255) not null )";
		executeDDL(sql);

	} // createULZadanie_Rodzaj

	/**
	 * Here id is declared int, not integer, and sits in a three-column key, so it is not a rowid
	 * alias and gets no automatic value; the caller must supply id, id_kli and id_typ_zadania, and
	 * the same id may repeat for another id_kli or id_typ_zadania.
	 */
	void createULZadanie() throws Exception {
		String sql = "create table if not exists Zadanie ( id int not null, id_kli int not null , id_typ_zadania int not null , nr_zadania char(20) not null , opis char(255) null , od_kiedy date not null , do_kiedy int not null , data_przypomnienia int null , status char(1) not null , data_realizacji int null , komentarz char(255) null , primary key (id, id_kli, id_typ_zadania ))";
		executeDDL(sql);

	} // createULZadanie

	/**
	 * Key (id, id_reprezentanta) lets two reprezentant values share an id. Defaults for data,
	 * tytul and autor apply only when an insert omits those columns; an explicit NULL is stored as
	 * NULL, since all three allow it.
	 */
	void createULMgWiadomosc() throws Exception {
		String sql = "create table if not exists MgWiadomosc ( id int not null, data text null default '2008-08-21', tytul char(100) null default '', autor char(50) null default '', tresc char(500) not null , id_reprezentanta int not null , adresat int null , primary key (id, id_reprezentanta ))";
		executeDDL(sql);

	} // createULMgWiadomosc

	/**
	 * Same autoincrement id scheme as Zadanie_Rodzaj; besides id, only nazwa must be given.
	 */
	void createULUmowa_Rodzaj() throws Exception {
		String sql = "create table if not exists Umowa_Rodzaj (id integer primary key autoincrement , nazwa char(255) not null , komentarz char(255) null , id_blob int null )";
		executeDDL(sql);

	} // createULUmowa_Rodzaj

	/**
	 * status falls back to 'O' when an insert omits it, but because it is not null, an explicit
	 * NULL there is rejected with a constraint error.
	 */
	void createULUmowa() throws Exception {
		String sql = "create table if not exists Umowa ( id int not null, id_kli int not null , id_rodz_umowy int not null , od_kiedy int not null , do_kiedy int not null , zobowiazania_klient char(255) null , zobowiazania_firma char(255) null , komentarz char(255) null , status char(1) not null default 'O', primary key (id, id_kli, id_rodz_umowy ))";
		executeDDL(sql);

	} // createULUmowa

	/**
	 * id_product_enemy is unique only within one id_marketer; no index is declared here for
	 * id_company.
	 */
	void createULProduct_Enemy() throws Exception {
		String sql = "create table if not exists Product_Enemy ( id_marketer int not null , id_product_enemy int not null , id_company int not null , pe_short_name char(20) not null , pe_full_name char(255) not null , product_type char(3) null , primary key (id_marketer, id_product_enemy ))";
		executeDDL(sql);

	} // createULProduct_Enemy

	/**
	 * A link table whose three-column key lets each (id_product, id_marketer, id_product_enemy)
	 * triple appear once, with description as its only payload.
	 */
	void createULP_PE() throws Exception {
		String sql = "create table if not exists P_PE ( id_product int not null , id_marketer int not null , id_product_enemy int not null , description char(255) null , primary key (id_product, id_marketer, id_product_enemy ))";
		executeDDL(sql);

	} // createULP_PE

	/**
	 * When an insert omits data_wprowadzenia, SQLite fills it with CURRENT_TIMESTAMP, the UTC time
	 * as text in the form YYYY-MM-DD HH:MM:SS; status starts as 'N'.
	 */
	void createULNotatka_nosync() throws Exception {
		String sql = "create table if not exists Notatka_nosync ( id integer primary key autoincrement , data_wprowadzenia text not null default CURRENT_TIMESTAMP , data_przypomnienia text null , status char(1) not null default 'N', opis char(255) null )";
		executeDDL(sql);

	} // createULNotatka_nosync

	/**
	 * The key ends in id_form_pat_line_reg_no, so one pattern line may carry several rules told
	 * apart by that number; rule_pat_val, rule_pat_rule and id_form_pat_line_next are all
	 * required.
	 */
	void createULForm_Pat_Line_Jump_Rule() throws Exception {
		String sql = "create table if not exists Form_Pat_Line_Jump_Rule ( id_form_pat int not null , id_form_pat_line int not null , id_form_pat_line_reg_no int not null , rule_pat_val char(30) not null , rule_pat_rule char(30) not null , id_form_pat_line_next int not null , primary key (id_form_pat, id_form_pat_line, id_form_pat_line_reg_no ))";
		executeDDL(sql);

	} // createULForm_Pat_Line_Jump_Rule

	/**
	 * Lines are numbered within a pattern: with key (id_form_pat, id_form_pat_line), line number 1
	 * may exist once in each id_form_pat.
	 */
	void createULForm_Pat_Line() throws Exception {
		String sql = "create table if not exists Form_Pat_Line ( id_form_pat int not null , id_form_pat_line int not null , form_line_type char(3) not null , form_line_question char(255) not null , has_blob int null , blob_type char(3) null , primary key (id_form_pat, id_form_pat_line ))";
		executeDDL(sql);

	} // createULForm_Pat_Line

	/**
	 * date_from defaults to the UTC CURRENT_TIMESTAMP text at insert; both date columns are text,
	 * so comparing them is a string comparison, which follows time order only while both use the
	 * same YYYY-MM-DD leading form.
	 */
	void createULForm_Pat_Header() throws Exception {
		String sql = "create table if not exists Form_Pat_Header ( id_form_pat int not null , form_type char(3) not null , undersigned_type char(3) null , form_name char(128) null , date_from text null default CURRENT_TIMESTAMP , date_To text null default '2100-01-01', primary key (id_form_pat ))";
		executeDDL(sql);

	} // createULForm_Pat_Header

	/**
	 * Only id_form is required; every other column may stay NULL, so a header row can exist before
	 * it names a pattern, signer or marketer.
	 */
	void createULForm_Header() throws Exception {
		String sql = "create table if not exists Form_Header ( id_form int not null , id_form_pat int null , id_form_undersigned int null , id_marketer int null , status int null , primary key (id_form ))";
		executeDDL(sql);

	} // createULForm_Header

	/**
	 * The declared type "long binary" contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or
	 * DOUB, so SQLite gives the column NUMERIC affinity; values bound as byte arrays are still
	 * stored unchanged as blobs.
	 */
	void createULblob_bin() throws Exception {
		String sql = "create table if not exists blob_bin ( id_blob_bin int not null , blob_bin long binary null , primary key (id_blob_bin ))";
		executeDDL(sql);

	} // createULblob_bin

	/**
	 * The (id_form, id_form_line_no) key gives one answer per line number per form, and
	 * form_line_answer cannot be NULL.
	 */
	void createULForm_Line() throws Exception {
		String sql = "create table if not exists Form_Line ( id_form int not null , id_form_line_no int not null , form_line_answer char(255) not null , primary key (id_form, id_form_line_no ))";
		executeDDL(sql);

	} // createULForm_Line




	/**
	 * dz_plan defaults to current_time, the UTC time of day as HH:MM:SS with no date part; status
	 * defaults to 0.
	 */
	void createULwizyta_szablon_palmtopa() throws Exception {
		String sql = "create table if not exists wizyta_szablon_palmtopa ( id integer primary key autoincrement , id_klienta int not null , status int not null default 0, data int not null , dz_plan time null default current_time  )";
		executeDDL(sql);
	} // createULwizyta_szablon_palmtopa





	/**
	 * SQLite does not enforce char(n) lengths, so a kod longer than two characters is stored in
	 * full; the same holds for every char and varchar size in this class.
	 */
	void createULWizyta_Typ() throws Exception {
		String sql = "create table if not exists Wizyta_Typ ( id integer primary key autoincrement , nazwa char(30) not null , kod char(2) not null )";
		executeDDL(sql);

	} // createULWizyta_Typ

	/**
	 * "id int primary key" is not a rowid alias, so every insert must name id, and a second insert
	 * with the same id fails unless written with OR REPLACE or OR IGNORE.
	 */
	void createULPriroZo() throws Exception {
		String sql = "create table if not exists PriroZo ( id int not null , value char(30) not null , primary key (id ))";
		executeDDL(sql);

	} // createULPriroZo

	/**
	 * cena gets NUMERIC affinity, and the (11,2) precision is not enforced: 12.345 keeps three
	 * decimals, and numeric-looking text such as '12.50' is converted to the number 12.5.
	 */
	void createULCennik_Glob_Pozycja() throws Exception {
		String sql = "create table if not exists Cennik_Glob_Pozycja ( id_glob_cennik int not null , id_tow int not null , cena numeric(11,2) not null , primary key (id_glob_cennik, id_tow ))";
		executeDDL(sql);

	} // createULCennik_Glob_Pozycja

	/**
	 * id_mag and typ_sprz are part of the key and default to 0 and '0', so a row written without
	 * them takes the (id_kli, id_tow, 0, '0') slot; e.g. two plain inserts for client 7 and
	 * product 3 collide, while one with id_mag 2 becomes a separate row.
	 */
	void createULCennik_Pozycja() throws Exception {
		String sql = "create table if not exists Cennik_Pozycja ( id_kli int not null , id_tow int not null , upust numeric(6,4) not null , typ_upustu tinyint not null , upust_kwotowy numeric(10,2) not null , id_mag int not null default 0, typ_sprz char(1) not null default '0', primary key (id_kli, id_tow, id_mag, typ_sprz ))";
		executeDDL(sql);

	} // createULCennik_Pozycja

	/**
	 * Same key layout as Cennik_Pozycja but keyed by id_gru, and here upust, typ_upustu and
	 * upust_kwotowy may all be NULL.
	 */
	void createULCennik_Pozycja_Gru() throws Exception {
		String sql = "create table if not exists Cennik_Pozycja_Gru ( id_kli int not null , id_gru int not null , upust numeric(6,4) null , typ_upustu tinyint null , upust_kwotowy numeric(10,2) null , id_mag int not null default 0, typ_sprz char(1) not null default '0', primary key (id_kli, id_gru, id_mag, typ_sprz ))";
		executeDDL(sql);

	} // createULCennik_Pozycja_Gru

	/**
	 * Keyed by id_kat; unlike the group variant, upust and upust_kwotowy are required, while
	 * typ_upustu falls back to 0 when omitted.
	 */
	void createULCennik_Pozycja_Kat() throws Exception {
		String sql = "create table if not exists Cennik_Pozycja_Kat ( id_kli int not null , id_kat int not null , upust numeric(6,4) not null , typ_upustu tinyint not null default 0, upust_kwotowy numeric(10,2) not null , id_mag int not null default 0, typ_sprz char(1) not null default '0', primary key (id_kli, id_kat, id_mag, typ_sprz ))";
		executeDDL(sql);

	} // createULCennik_Pozycja_Kat

	/**
	 * One row per id_tow; ilosc and stan may both be NULL.
	 */
	void createULGen_VAN_MM_nosync() throws Exception {
		String sql = "create table if not exists Gen_VAN_MM_nosync ( id_tow int not null , ilosc numeric(11,4) null , stan numeric(11,4) null , primary key (id_tow ))";
		executeDDL(sql);

	} // createULGen_VAN_MM_nosync

	/**
	 * Each reading takes the next id_gps_odczyt from autoincrement; data_dz and both coordinates
	 * are required, so a row cannot be stored without them.
	 */
	void createULGPS_Odczyt_nosync() throws Exception {
		String sql = "create table if not exists GPS_Odczyt_nosync ( id_gps_odczyt integer primary key autoincrement , data_dz text not null , dl_geogr_min numeric(9,4) not null , szer_geogr_min numeric(9,4) not null )";
		executeDDL(sql);

	} // createULGPS_Odczyt_nosync

	/**
	 * id_tow comes first, but id is the integer primary key autoincrement, so one id_tow may own
	 * many rows, each told apart by id.
	 */
	void createULJa_Cena_Temp_nosync() throws Exception {
		String sql = "create table if not exists Ja_Cena_Temp_nosync ( id_tow int not null , id integer primary key autoincrement , typ char(1) not null , cena numeric(11,2) not null )";
		executeDDL(sql);

	} // createULJa_Cena_Temp_nosync

	/**
	 * Keyed by (id_tow, nazwa), so a product has at most one mnoznik per unit name; nazwa uses the
	 * default BINARY collation, so names that differ only in case are distinct rows.
	 */
	void createULJednostka_Miary() throws Exception {
		String sql = "create table if not exists Jednostka_Miary ( id_tow int not null , nazwa char(20) not null , mnoznik numeric(8,4) not null , primary key (id_tow, nazwa ))";
		executeDDL(sql);

	} // createULJednostka_Miary

	/**
	 * Link rows between id_kgrp and id_kli; because id_kgrp leads the key, lookups by id_kgrp can
	 * use the primary key index, while no index is declared here for id_kli alone.
	 */
	void createULK_KG() throws Exception {
		String sql = "create table if not exists K_KG ( id_kgrp int not null , id_kli int not null , primary key (id_kgrp, id_kli ))";
		executeDDL(sql);

	} // createULK_KG

	/**
	 * Holds sixteen nullable price columns, cena1 to cena16, per (id_mag, id_tow).
	 */
	void createULKDWTCennik() throws Exception {
		String sql = "create table if not exists KDWTCennik ( id_mag int not null , id_tow int not null , cena1 numeric(11,2) null , cena2 numeric(11,2) null , cena3 numeric(11,2) null , cena4 numeric(11,2) null , cena5 numeric(11,2) null , cena6 numeric(11,2) null , cena7 numeric(11,2) null , cena8 numeric(11,2) null , cena9 numeric(11,2) null , cena10 numeric(11,2) null , cena11 numeric(11,2) null , cena12 numeric(11,2) null , cena13 numeric(11,2) null , cena14 numeric(11,2) null , cena15 numeric(11,2) null , cena16 numeric(11,2) null , primary key (id_mag, id_tow ))";
		executeDDL(sql);

	} // createULKDWTCennik

	/**
	 * Every column outside the key is nullable, so a row may hold only id_mag and id_kli; the dni
	 * and upu columns come in pairs numbered 1 to 3, beside the unpaired upu_P, upu_G and upu_0.
	 */
	void createULKDWTKlient() throws Exception {
		String sql = "create table if not exists KDWTKlient ( id_mag int not null , id_kli int not null , upust_za_terplat_upu_P numeric(6,4) null , upust_za_terplat_upu_G numeric(6,4) null , upust_za_terplat_upu_0 numeric(6,4) null , upust_za_terplat_dni_1 int null , upust_za_terplat_upu_1 numeric(6,4) null , upust_za_terplat_dni_2 int null , upust_za_terplat_upu_2 numeric(6,4) null , upust_za_terplat_dni_3 int null , upust_za_terplat_upu_3 numeric(6,4) null , upust_za_transp numeric(6,4) null , upust_za_wart_limit numeric(10,2) null , upust_za_wart numeric(6,4) null , kod2 char(5) null , primary key (id_mag, id_kli ))";
		executeDDL(sql);

	} // createULKDWTKlient

	/**
	 * cena is declared tinyint, which SQLite reads as INTEGER affinity, so numeric text such as
	 * '3' is stored as the integer 3; there is one row per (id_mag, id_kli, typ_sprz).
	 */
	void createULKDWTKlientTSprzCena() throws Exception {
		String sql = "create table if not exists KDWTKlientTSprzCena ( id_mag int not null , id_kli int not null , typ_sprz char(3) not null , cena tinyint not null , primary key (id_mag, id_kli, typ_sprz ))";
		executeDDL(sql);

	} // createULKDWTKlientTSprzCena

	/**
	 * Keyed by (id_kli, typ_sprz, ngk, maska), so one client may have several rows per typ_sprz
	 * that differ in ngk or maska; typ_upustu is required, and the three value columns are
	 * optional.
	 */
	void createULKDWTRabaty() throws Exception {
		String sql = "create table if not exists KDWTRabaty ( id_kli int not null , typ_sprz char(3) not null , ngk char(1) not null , maska char(10) not null , typ_upustu tinyint not null , upust numeric(6,4) null , upust_kwotowy numeric(11,2) null , cena_ustalona numeric(11,2) null , primary key (id_kli, typ_sprz, ngk, maska ))";
		executeDDL(sql);

	} // createULKDWTRabaty

	/**
	 * The key is the whole row, so each typ_sprz value is stored at most once.
	 */
	void createULKDWTTypSprzedazy() throws Exception {
		String sql = "create table if not exists KDWTTypSprzedazy ( typ_sprz char(3) not null , primary key (typ_sprz ))";
		executeDDL(sql);

	} // createULKDWTTypSprzedazy

	/**
	 * Mirrors Cennik_Pozycja with id_kgrp in place of id_kli, including the 0 and '0' defaults on
	 * the key columns id_mag and typ_sprz.
	 */
	void createULKGRP_Cennik_Pozycja() throws Exception {
		String sql = "create table if not exists KGRP_Cennik_Pozycja ( id_kgrp int not null , id_tow int not null , upust numeric(6,4) not null , typ_upustu tinyint not null , upust_kwotowy numeric(10,2) not null , id_mag int not null default 0, typ_sprz char(1) not null default '0', primary key (id_kgrp, id_tow, id_mag, typ_sprz ))";
		executeDDL(sql);

	} // createULKGRP_Cennik_Pozycja

	/**
	 * Mirrors Cennik_Pozycja_Gru for id_kgrp, with the same nullable discount columns.
	 */
	void createULKGRP_Cennik_Pozycja_Gru() throws Exception {
		String sql = "create table if not exists KGRP_Cennik_Pozycja_Gru ( id_kgrp int not null , id_gru int not null , upust numeric(6,4) null , typ_upustu tinyint null , upust_kwotowy numeric(10,2) null , id_mag int not null default 0, typ_sprz char(1) not null default '0', primary key (id_kgrp, id_gru, id_mag, typ_sprz ))";
		executeDDL(sql);

	} // createULKGRP_Cennik_Pozycja_Gru

	/**
	 * Mirrors Cennik_Pozycja_Kat for id_kgrp, with typ_upustu defaulting to 0 when omitted.
	 */
	void createULKGRP_Cennik_Pozycja_Kat() throws Exception {
		String sql = "create table if not exists KGRP_Cennik_Pozycja_Kat ( id_kgrp int not null , id_kat int not null , upust numeric(6,4) not null , typ_upustu tinyint not null default 0, upust_kwotowy numeric(10,2) not null , id_mag int not null default 0, typ_sprz char(1) not null default '0', primary key (id_kgrp, id_kat, id_mag, typ_sprz ))";
		executeDDL(sql);

	} // createULKGRP_Cennik_Pozycja_Kat

	/**
	 * data_dz is text inside the key, so two strings naming the same moment in different formats
	 * count as different keys for the same id_sam and id_rep.
	 */
	void createULKilometrowka() throws Exception {
		String sql = "create table if not exists Kilometrowka ( id_sam int not null , id_rep int not null , stan int not null , id_wiz int null , data_dz text not null , primary key (id_sam, id_rep, data_dz ))";
		executeDDL(sql);

	} // createULKilometrowka

	/**
	 * kod, nazwa, ulica, miasto, kod_pocztowy and nip use NOCASE, so = comparisons, ORDER BY and
	 * the idx01 and idx04 indexes ignore ASCII letter case; e.g. kod = 'abc' matches 'ABC'. NOCASE
	 * folds only ASCII, so accented letters still compare by case. region defaults to 1.
	 */
	void createULKlient() throws Exception {
		String sql = "create table if not exists Klient ( id int not null , id_reprezentanta int not null, kod char(25) not null collate nocase, nazwa char(270) not null  collate nocase, ulica char(35) null  collate nocase, miasto char(35) not null  collate nocase, kod_pocztowy char(6) null  collate nocase, nip char(13) null  collate nocase, osoba_kontaktowa char(100) null , telefon char(15) null , telefon_kom char(15) null , fax char(15) null , status int null , poczatek_wspolpracy int null , ostatnia_wizyta int null , upust int null , uwagi char(255) null , obroty_miesiac numeric(10,2) null , obroty_rok numeric(10,2) null , zadluzenie numeric(10,2) null , region int not null default 1, id_wiod_mag int null , id_glob_cennik int null , id_platnika int null , limith numeric(10,2) null , zalega char(1) null , kod_dostawcy char(10) null , dom_termin_platnosci int null , dom_forma_platnosci char(1) null , kdwt_nr_wersji int null , cust_type char(3) null , primary key (id ))";
		executeDDL(sql);

	} // createULKlient

	/**
	 * nazwa_grupy compares case-insensitively under NOCASE; typ_grupy is required.
	 */
	void createULKlient_Grupa() throws Exception {
		String sql = "create table if not exists Klient_Grupa ( id_kgrp int not null , nazwa_grupy char(40) not null collate nocase, typ_grupy char(1) not null , primary key (id_kgrp ))";
		executeDDL(sql);

	} // createULKlient_Grupa

	/**
	 * One row per id_kli; a new row starts with status 0, source 'N' and route_priority 0, and
	 * last_update_ts receives the UTC CURRENT_TIMESTAMP text only at insert, since column defaults
	 * are not applied on UPDATE.
	 */
	void createULKlient_Geo() throws Exception {
		String sql = "create table if not exists Klient_Geo ( "
				+ "id_kli int not null , "
				+ "status int not null default 0, "
				+ "lat_deg numeric(10,7) null , "
				+ "lon_deg numeric(10,7) null , "
				+ "source char(1) not null default 'N', "
				+ "accuracy_m numeric(8,2) null , "
				+ "addr_geocode char(255) null , "
				+ "addr_manual char(255) null , "
				+ "route_priority int null default 0, "
				+ "route_group char(20) null , "
				+ "visit_order_hint int null , "
				+ "visit_duration_min int null , "
				+ "visit_window_from int null , "
				+ "visit_window_to int null , "
				+ "access_note char(255) null , "
				+ "parking_note char(255) null , "
				+ "last_update_ts text null default current_timestamp, "
				+ "primary key (id_kli )"
				+ ")";
		executeDDL(sql);
	} // createULKlient_Geo

	/**
	 * One status per id_kli; storing a second status for the same client needs OR REPLACE or an
	 * UPDATE, because a plain insert hits the key.
	 */
	void createULKlient_Status_nosync() throws Exception {
		String sql = "create table if not exists Klient_Status_nosync ( id_kli int not null , status tinyint not null , primary key (id_kli ))";
		executeDDL(sql);

	} // createULKlient_Status_nosync

	/**
	 * Keyed by id only, so a (grupa, klucz) pair has no uniqueness rule here and may repeat across
	 * ids; a row may carry war_int, war_string, both or neither.
	 */
	void createULKonfiguracja() throws Exception {
		String sql = "create table if not exists Konfiguracja ( id int not null , grupa char(10) not null , klucz char(10) not null , war_int int null , war_string char(50) null , primary key (id ))";
		executeDDL(sql);

	} // createULKonfiguracja

	/**
	 * The key covers only the kpkw pair, so each (kpkw_id_rep, kpkw_id) maps to one fv pair, while
	 * one fv pair may appear in several rows.
	 */
	void createULKPKW_FV_nosync() throws Exception {
		String sql = "create table if not exists KPKW_FV_nosync ( kpkw_id_rep int not null , kpkw_id int not null , fv_id_rep int not null , fv_id int not null , primary key (kpkw_id_rep, kpkw_id ))";
		executeDDL(sql);

	} // createULKPKW_FV_nosync

	/**
	 * wyjazd_godz and przyjazd_godz are declared time, which gives NUMERIC affinity; text such as
	 * '08:30' is not numeric and stays text.
	 */
	void createULKurs() throws Exception {
		String sql = "create table if not exists Kurs ( id_kursu integer primary key autoincrement , kod char(10) not null , wyjazd_dzien int null , wyjazd_godz time null , przyjazd_dzien int null , przyjazd_godz time null , id_sam int null )";
		executeDDL(sql);

	} // createULKurs

	/**
	 * uwagi is not null with no default, so every insert must supply it; idx_magazyn_00, created
	 * later, serves lookups by kod_vansellera.
	 */
	void createULMagazyn() throws Exception {
		String sql = "create table if not exists Magazyn ( id_mag int not null , nazwa char(40) not null , uwagi char(255) not null , kod_vansellera char(10) null , nazwa_w_magazynowym char(40) null , typ_magazynu char(1) null , id_lok int null , primary key (id_mag ))";
		executeDDL(sql);

	} // createULMagazyn

	/**
	 * One ilosc per (id_kli, id_opak); cena is optional.
	 */
	void createULOpakowania_Zwrotne() throws Exception {
		String sql = "create table if not exists Opakowania_Zwrotne ( id_kli int not null , id_opak int not null , ilosc numeric(11,4) not null , cena numeric(11,2) null , primary key (id_kli, id_opak ))";
		executeDDL(sql);

	} // createULOpakowania_Zwrotne

	/**
	 * The index on kod_opak created in createULIndexes is not unique, so two rows may share a
	 * kod_opak under different autoincrement ids.
	 */
	void createULOpakowania_Zwrotne_Nazwy() throws Exception {
		String sql = "create table if not exists Opakowania_Zwrotne_Nazwy ( id_opak integer primary key autoincrement , kod_opak char(40) not null )";
		executeDDL(sql);

	} // createULOpakowania_Zwrotne_Nazwy

	/**
	 * id_oso is unique only within one (id_rep, id_kli) pair; imie_nazwisko is the only other
	 * required column.
	 */
	void createULOsoba_Kontaktowa() throws Exception {
		String sql = "create table if not exists Osoba_Kontaktowa ( id_rep int not null , id_kli int not null , id_oso int not null , imie_nazwisko char(100) not null , funkcja char(20) null , telefon char(15) null , telefon_kom char(15) null , email char(30) null , uwagi char(100) null , primary key (id_rep, id_kli, id_oso ))";
		executeDDL(sql);

	} // createULOsoba_Kontaktowa

	/**
	 * Keyed by id_ostrzezenia alone; id_kli is required but not part of the key, so one client may
	 * have any number of rows.
	 */
	void createULOstrzezenia() throws Exception {
		String sql = "create table if not exists Ostrzezenia ( id_ostrzezenia int not null , id_kli int not null , typ_ostrz char(1) not null , kdwt_typ_sprz char(3) null , limith numeric(11,2) null , tekst char(255) null , primary key (id_ostrzezenia ))";
		executeDDL(sql);

	} // createULOstrzezenia

	/**
	 * data_od, nazwa and regulamin are required; the remaining columns, from id_kateg through ile,
	 * are all nullable, so a row may fill any subset of them.
	 */
	void createULPromocja() throws Exception {
		String sql = "create table if not exists Promocja ( id int not null , nazwa char(30) not null , data_od text not null , data_do text null , id_kateg int null , regulamin char(1024) not null , id_tow int null , id_grp int null , typ_promo_towkatgrp char(1) null , typ_promo_sztwar char(1) null , prog_szt int null , prog_war numeric(11,2) null , id_gratisu int null , ile numeric(11,4) null , primary key (id ))";
		executeDDL(sql);

	} // createULPromocja

	/**
	 * Klient.region defaults to 1 and is not declared as a reference to id_regionu, so Klient
	 * inserts do not need a Region row with id 1.
	 */
	void createULRegion() throws Exception {
		String sql = "create table if not exists Region ( id_regionu int not null , nazwa_regionu char(30) not null , primary key (id_regionu ))";
		executeDDL(sql);

	} // createULRegion

	/**
	 * Per-rep slots keyed by (id_rep, id), each with an optional integer ival and optional text
	 * cval.
	 */
	void createULRep_Extra_Info_allsync() throws Exception {
		String sql = "create table if not exists Rep_Extra_Info_allsync ( id_rep int not null , id int not null , ival int null , cval char(20) null , primary key (id_rep, id ))";
		executeDDL(sql);

	} // createULRep_Extra_Info_allsync

	/**
	 * SQLite sees INT in "unsigned int" and gives id INTEGER affinity; the word unsigned adds no
	 * range check. kasa starts at 0 when omitted.
	 */
	void createULReprezentant() throws Exception {
		String sql = "create table if not exists Reprezentant ( id unsigned int not null , kod char(10) not null , imie char(20) not null , nazwisko char(30) not null , status tinyint not null , kasa numeric(11,2) not null default 0, kod_licencji char(20) null , id_mag int null , primary key (id ))";
		executeDDL(sql);

	} // createULReprezentant

	/**
	 * id_sam is an autoincrement rowid alias; id_rep and nr_rej are required.
	 */
	void createULSamochod() throws Exception {
		String sql = "create table if not exists Samochod ( id_sam integer primary key autoincrement , id_rep int not null , nr_rej char(10) not null , ladownosc_kg int null , ladownosc_jm1 int null , ladownosc_jm2 int null , ladownosc_jm3 int null )";
		executeDDL(sql);

	} // createULSamochod

	/**
	 * id is an autoincrement rowid alias; datadz, stan, ilosc_KP, ilosc_KW and nr_raportu are
	 * required, while id_pop, ilosc_K_plus and ilosc_K_minus may be NULL.
	 */
	void createULStan_Kasy() throws Exception {
		String sql = "create table if not exists Stan_Kasy ( id integer primary key autoincrement , datadz text not null , stan numeric(11,2) not null , ilosc_KP int not null , ilosc_KW int not null , id_pop int null , nr_raportu char(25) not null , ilosc_K_plus int null , ilosc_K_minus int null )";
		executeDDL(sql);

	} // createULStan_Kasy

	/**
	 * id_stmag in the key lets one (id_magazynu, id_towaru) pair hold several rows, each with its
	 * own ilosc, data_waznosci, cena and rezerw.
	 */
	void createULstan_magazynowy() throws Exception {
		String sql = "create table if not exists stan_magazynowy ( id_magazynu int not null , id_towaru int not null , id_stmag int not null , ilosc numeric(11,4) not null , data_waznosci int null , cena numeric(11,2) null , rezerw numeric(11,4) null , primary key (id_magazynu, id_towaru, id_stmag ))";
		executeDDL(sql);

	} // createULstan_magazynowy

	/**
	 * One row per id_rep holding four nullable tinyint columns.
	 */
	void createULSynch_Req_allsync() throws Exception {
		String sql = "create table if not exists Synch_Req_allsync ( id_rep int not null , do_klienci tinyint null , do_towary tinyint null , do_dokumenty tinyint null , do_cenniki tinyint null , primary key (id_rep ))";
		executeDDL(sql);

	} // createULSynch_Req_allsync

	/**
	 * The whole row is the key, so each (id_kli, id_tow, id_mag) triple is stored once and has no
	 * other data.
	 */
	void createULSzablon_Pozycja() throws Exception {
		String sql = "create table if not exists Szablon_Pozycja ( id_kli int not null , id_tow int not null , id_mag int not null , primary key (id_kli, id_tow, id_mag ))";
		executeDDL(sql);

	} // createULSzablon_Pozycja

	/**
	 * Link table: each (id_tow, id_grp) pair can appear once.
	 */
	void createULT_TG() throws Exception {
		String sql = "create table if not exists T_TG "
				+ "(id_tow int not null , id_grp int not null , primary key (id_tow, id_grp ))";
		executeDDL(sql);

	} // createULT_TG

	/**
	 * Link table: each (id_tow, id_tow_opcja) pair can appear once.
	 */
	void createULT_TO() throws Exception {
		String sql = "create table if not exists T_TO ( id_tow int not null , id_tow_opcja int not null , primary key (id_tow, id_tow_opcja ))";
		executeDDL(sql);

	} // createULT_TO

	/**
	 * kod and nazwa use NOCASE, so idx_towar_00 and idx_towar_02 also order and match without
	 * ASCII case; waga_jm defaults to 0 and typ_jednostki_logistycznej_jm to 1 when omitted.
	 */
	void createULTowar() throws Exception {
		String sql = "create table if not exists Towar ( id int not null , id_kategorii int null , kod char(25) not null  collate nocase, nazwa char(255) null  collate nocase, cena numeric(11,2) null , stawka_VAT tinyint null , maks_upust numeric(6,4) null , na_magazynie numeric(11,4) null , opakowanie char(20) null , opis char(300) null , kod_kreskowy numeric(20,0) null , nazwa_jednostki_miary char(10) null , pkwu char(14) null , cenaA numeric(11,2) null , cenaB numeric(11,2) null , cenaC numeric(11,2) null , status tinyint null , id_promocji int null , cena_zakupu numeric(11,2) null , cena_ewidencyjna numeric(11,2) null , cenaD numeric(11,2) null , upust numeric(6,4) null , waga_jm int null default 0, typ_jednostki_logistycznej_jm int null default 1, kdwt_nr_wersji int null , sort_kol1 char(20) null , primary key (id ))";
		executeDDL(sql);

	} // createULTowar

	/**
	 * nazwa_grupy compares under NOCASE; the key is id_grp alone.
	 */
	void createULTowar_Grupa() throws Exception {
		String sql = "create table if not exists Towar_Grupa ( id_grp int not null , nazwa_grupy char(40) not null collate nocase, typ_grupy char(1) not null , primary key (id_grp ))";
		executeDDL(sql);

	} // createULTowar_Grupa

	/**
	 * nazwa is NOCASE, and idx_towar_kategoria_00 inherits that collation.
	 */
	void createULTowar_Kategoria() throws Exception {
		String sql = "create table if not exists Towar_Kategoria ( id int not null , nazwa char(40) not null  collate nocase, primary key (id ))";
		executeDDL(sql);

	} // createULTowar_Kategoria

	/**
	 * id is an autoincrement rowid alias; kod and nazwa are required, cena is optional.
	 */
	void createULTowar_Opcja() throws Exception {
		String sql = "create table if not exists Towar_Opcja ( id integer primary key autoincrement , kod char(20) not null , nazwa char(50) not null , cena numeric(11,2) null )";
		executeDDL(sql);

	} // createULTowar_Opcja

	/**
	 * One row per id_tow with status_norm plus six numbered status columns, all nullable.
	 */
	void createULTowar_Status_Nosync() throws Exception {
		String sql = "create table if not exists Towar_Status_Nosync ( id_tow int not null , status_norm int null , status_1 int null , status_2 int null , status_3 int null , status_4 int null , status_5 int null , status_6 int null , primary key (id_tow ))";
		executeDDL(sql);

	} // createULTowar_Status_Nosync

	/**
	 * Each (id_tow, id_tow_w_zestawie) pair appears once; ilosc becomes 0 when an insert omits it.
	 */
	void createULTowar_Zestaw() throws Exception {
		String sql = "create table if not exists Towar_Zestaw ( id_tow int not null , id_tow_w_zestawie int not null , ilosc numeric(11,4) null default 0, primary key (id_tow, id_tow_w_zestawie ))";
		executeDDL(sql);

	} // createULTowar_Zestaw

	/**
	 * Same layout and key as MgWiadomosc; the data, tytul and autor defaults apply only when an
	 * insert leaves those columns out.
	 */
	void createULWiadomosc() throws Exception {
		String sql = "create table if not exists Wiadomosc ( id int not null  , data text null default '19-05-2008', tytul char(100) null default '', autor char(50) null default '', tresc char(500) not null , id_reprezentanta int not null , adresat int null , primary key (id, id_reprezentanta ))";
		executeDDL(sql);

	} // createULWiadomosc

	/**
	 * id alone is the key; idx_00 later supports filtering and ordering by the data_dz text.
	 */
	void createULWizyta() throws Exception {
		String sql = "create table if not exists Wizyta ( id int not null , id_klienta int not null , data_dz text null , id_zam int null , data_dz_plan text null , uwagi char(255) null , id_typ_wizyty int null , primary key (id ))";
		executeDDL(sql);

	} // createULWizyta

	/**
	 * The (id_wydruku, id) key lets one id_wydruku hold several buf1000 rows numbered by id; as
	 * with other char sizes, the 1000 in buf1000's type sets no length limit.
	 */
	void createULWydruk_Buf1000_nosync() throws Exception {
		String sql = "create table if not exists Wydruk_Buf1000_nosync ( id_wydruku int not null , id int not null , buf1000 char(1000) not null , dl int not null , primary key (id_wydruku, id ))";
		executeDDL(sql);

	} // createULWydruk_Buf1000_nosync

	/**
	 * One row per typ_dok, with twelve nullable text lines l1 to l12 and status defaulting to 0.
	 */
	void createULWydruk_Naglowek() throws Exception {
		String sql = "create table if not exists Wydruk_Naglowek ( typ_dok char(2) not null , status int not null default 0, l1 char(80) null , l2 char(80) null , l3 char(80) null , l4 char(80) null , l5 char(80) null , l6 char(80) null , l7 char(80) null , l8 char(80) null , l9 char(80) null , l10 char(80) null , l11 char(80) null , l12 char(80) null , primary key (typ_dok ))";
		executeDDL(sql);

	} // createULWydruk_Naglowek

	/**
	 * id_wydruku is an autoincrement rowid alias; wartosc is declared double, giving REAL
	 * affinity, and id_zam and id_rkas each get their own index in createULIndexes.
	 */
	void createULWydruk_nosync() throws Exception {
		String sql = "create table if not exists Wydruk_nosync ( id_wydruku integer primary key autoincrement , id_rep int null , id_zam int null , id_rkas int null , liczba_wydrukow int not null , liczba_bajtow int not null , typ_wydruku char(2) not null , wartosc double null )";
		executeDDL(sql);

	} // createULWydruk_nosync

	/**
	 * One row per id with four nullable offset columns.
	 */
	void createULWydruk_offsets_nosync() throws Exception {
		String sql = "create table if not exists Wydruk_offsets_nosync ( id int not null , fv_ofset int null , kp_ofset int null , kw_ofset int null , wz_ofset int null , primary key (id ))";
		executeDDL(sql);

	} // createULWydruk_offsets_nosync

	/**
	 * One row per (id_rep, id_zam); status and nr_fakt are optional.
	 */
	void createULZam_Nag_Braki() throws Exception {
		String sql = "create table if not exists Zam_Nag_Braki ( id_rep int not null , id_zam int not null , status tinyint null , nr_fakt char(25) null , primary key (id_rep, id_zam ))";
		executeDDL(sql);

	} // createULZam_Nag_Braki

	/**
	 * Each id_tow appears once per (id_rep, id_zam); idx_zam_poz_braki_00 later serves lookups by
	 * status.
	 */
	void createULZam_Poz_Braki() throws Exception {
		String sql = "create table if not exists Zam_Poz_Braki ( id_rep int not null , id_zam int not null , id_tow int not null , ilosc_niezreal numeric(11,4) null , status tinyint null , primary key (id_rep, id_zam, id_tow ))";
		executeDDL(sql);

	} // createULZam_Poz_Braki

	/**
	 * The key is (id, id_rep), so document ids are unique only per id_rep; id_sprzedawcy falls
	 * back to 0, and the three idx_dokument_naglowek indexes are built in createULIndexes.
	 */
	void createULDokument_Naglowek() throws Exception {
		String sql = "create table if not exists Dokument_Naglowek ( id int not null , id_klienta int not null , data_wystawienia int not null , termin_realizacji int null , status tinyint not null , wartosc numeric(11,2) null , uwagi_przedstawiciela char(512) null , uwagi_zwrotne char(255) null , wew_nr_dokumentu int null , typ_dokumentu char(2) null , nr_dokumentu char(50) null , termin_platnosci int null , forma_platnosci char(1) null , zaplacono char(1) null , data_zaplaty int null , id_faktury int null , zostalo_do_zaplaty numeric(10,2) null , id_rep int not null , id_sprzedawcy int null default 0, nr_dok_wlasny char(50) null , upust_dok_wyliczony numeric(6,4) null , upust_dok_dodany numeric(6,4) null , flagi tinyint null , upust1 numeric(6,4) null , upust2 numeric(6,4) null , upust3 numeric(6,4) null , id_magazynu int null , id_kursu int null , id_faktury_rep int null , kdwt_kli_nr_wersji int null , kdwt_pla_nr_wersji int null , liczba_wydrukow int null , status_realizacji int null , primary key (id, id_rep ))";
		executeDDL(sql);

	} // createULDokument_Naglowek

	/**
	 * The key (id_dokumentu, id, id_rep) makes line ids unique per document and rep; upust_kwotowy
	 * becomes 0 when an insert omits it.
	 */
	void createULDokument_Pozycja() throws Exception {
		String sql = "create table if not exists Dokument_Pozycja ( id_dokumentu int not null , id int not null , id_towaru int not null , ilosc numeric(11,4) not null , upust numeric(6,4) not null , wartosc numeric(10,2) not null , status int not null , cena numeric(10,2) not null , stawka_VAT int not null , id_rep int not null , typ_upustu tinyint not null , upust_kwotowy numeric(10,2) not null default 0, ilosc2 numeric(11,4) null , gratis int null , kdwt_tow_nr_wersji int null , uwagi char(255) null , primary key (id_dokumentu, id, id_rep ))";
		executeDDL(sql);

	} // createULDokument_Pozycja

	/**
	 * Four-column key: each option line id is unique within one (id_reprezentanta, id_zamowienia,
	 * id_pozycji).
	 */
	void createULDokument_Pozycja_Opcja() throws Exception {
		String sql = "create table if not exists Dokument_Pozycja_Opcja ( id_reprezentanta int not null , id_zamowienia int not null , id_pozycji int not null , id int not null , id_opcji int not null , ilosc numeric(11,4) not null , cena numeric(11,2) not null , primary key (id_reprezentanta, id_zamowienia, id_pozycji, id ))";
		executeDDL(sql);

	} // createULDokument_Pozycja_Opcja

	/**
	 * SQLite table names ignore ASCII case, so Dok_Numer_Nosync here and Dok_Numer_nosync in the
	 * method name refer to the same table; it holds one nr per (id_rep, typ_dok, rok).
	 */
	void createULDok_Numer_nosync() throws Exception {
		String sql = "create table if not exists Dok_Numer_Nosync ( id_rep int not null , typ_dok char(2) not null , rok int not null , nr int not null , primary key (id_rep, typ_dok, rok ))";
		executeDDL(sql);

	} // createULDok_Numer_nosync


	/**
	 * Keyed by (id_mark, id); status becomes 1 when omitted, and id_cust_u is required.
	 */
	void createULMgVisit() throws Exception {
		String sql = "create table if not exists MgVisit ( id_mark int not null , id unsigned int not null , id_mark_plan int null , id_cust_u unsigned int not null , v_time text null , v_time_plan text null , v_rem char(255) null , status int null default 1, primary key (id_mark, id ))";
		executeDDL(sql);

	} // createULMgVisit

	/**
	 * One row per id_product; idx00 later serves lookups and ordering by p_short_name.
	 */
	void createULMgProduct() throws Exception {
		String sql = "create table if not exists MgProduct ( id_product int not null , p_short_name char(30) not null , p_full_name char(255) not null , product_type char(3) not null , id_blob_bin int null , primary key (id_product ))";
		executeDDL(sql);

	} // createULMgProduct

	/**
	 * id_marketer is an autoincrement rowid alias; name and lname are required.
	 */
	void createULMgMarketer() throws Exception {
		String sql = "create table if not exists MgMarketer ( id_marketer integer primary key autoincrement , name char(20) not null , lname char(30) not null , status int null )";
		executeDDL(sql);

	} // createULMgMarketer

	/**
	 * Same column layout as GPS_Odczyt_nosync but a separate table, so its autoincrement counter
	 * runs independently of that one.
	 */
	void createULMgGPS_Odczyt_nosync() throws Exception {
		String sql = "create table if not exists MgGPS_Odczyt_nosync ( id_gps_odczyt integer primary key autoincrement , data_dz text not null , dl_geogr_min numeric(9,4) not null , szer_geogr_min numeric(9,4) not null )";
		executeDDL(sql);

	} // createULMgGPS_Odczyt_nosync

	/**
	 * id_customer is unique only within one id_marketer; idx_mgcustomer_00 later serves ordering
	 * by short_name.
	 */
	void createULMgCustomer() throws Exception {
		String sql = "create table if not exists MgCustomer ( id_marketer int not null , id_customer int not null , cust_type char(3) not null , short_name char(30) not null , full_name char(60) null , address_line1 char(40) null , address_line2 char(40) null , fiscal_no char(20) null , id_cust_u int null , primary key (id_marketer, id_customer ))";
		executeDDL(sql);

	} // createULMgCustomer

	/**
	 * Keyed by the text name_mob under BINARY collation, so names that differ only in case are
	 * separate rows.
	 */
	void createULMgConfig() throws Exception {
		String sql = "create table if not exists MgConfig ( name_mob char(10) not null , val_int unsigned int null , primary key (name_mob ))";
		executeDDL(sql);

	} // createULMgConfig

	/**
	 * company_type and enemy_type are both required, along with the names.
	 */
	void createULMgCompany() throws Exception {
		String sql = "create table if not exists MgCompany ( id_company int not null , short_name char(20) not null , full_name char(255) not null , address_line1 char(40) null , address_line2 char(40) null , company_type char(3) not null , enemy_type char(3) not null , primary key (id_company ))";
		executeDDL(sql);

	} // createULMgCompany

	/**
	 * typ has neither null nor not null, which in SQLite means NULL is allowed; data_modyfikacji
	 * is declared timestamp, giving NUMERIC affinity.
	 */
	void createULASFile() throws Exception{
		String sql = "create table if not exists ASFile( "
				+ "id_rep_file int not null,"
				+ "id_file int not null, "
				+ "status int null, "
				+ "sciezka varchar(255) not null, "
				+ "typ char(3), "
				+ "rozmiar_pliku int null, "
				+ "data_modyfikacji timestamp null, "
				+ "primary key( id_rep_file, id_file ) "
				+ ")";
		executeDDL( sql );
	} // createULASFile

	/**
	 * The table is named AS_Proj; each as_proj text is keyed by (id_rep_as_proj, id_as_proj).
	 */
	void createULASProj() throws Exception {
		String sql = "create table if not exists AS_Proj (" 
				+ "id_rep_as_proj int not null," 
				+ "id_as_proj int not null," 
				+ "nazwa varchar(30) not null," 
				+ "as_proj varchar(255) not null," 
				+ "primary key( id_rep_as_proj, id_as_proj ) " 
				+ ")";
		executeDDL(sql);
	} // createULASProj

	
	/**
	 * One dict_value per dict_key, with the key compared under BINARY collation.
	 */
	void createULASLocalDict() throws Exception {
		String sql = "create table if not exists AS_LocalDict_nosync ("
				+ "dict_key varchar(32) not null,"
				+ "dict_value varchar(256) not null,"
				+ "primary key( dict_key ) " + ")";
		executeDDL(sql);
	} // createULASLocalDict

	// one row per downloaded MM file; a row with download_time drops the file from the list
	void createULASFile_DownloadLog() throws Exception {
		// The key matches ASFile's (id_rep_file, id_file), so each file has at most one log row,
		// and download_time may be NULL.
		String sql = "create table if not exists ASFile_DownloadLog ( id_rep_file int not null , id_file int not null , download_time timestamp null , primary key (id_rep_file, id_file ))";
		executeDDL(sql);
	} // createULASFile_DownloadLog

	/**
	 * Positions are numbered per id_promo by id_promo_poz; every column outside the key is
	 * optional.
	 */
	void createULPromocja_Poz() throws Exception {
		String sql = "create table if not exists Promocja_Poz ( id_promo int not null , id_promo_poz int not null , typ_poz char(1) null , id_tow int null , id_kat int null , id_grp int null , ile numeric(11,4) null , cena numeric(11,2) null , primary key (id_promo, id_promo_poz ))";
		executeDDL(sql);
	} // createULPromocja_Poz

	// id_grp 0: leaflet for all clients, > 0: leaflet of client groups (U_T1_T2 with id_u 123)
	void createULGazetka() throws Exception {
		// Because id_grp is not null with default 0, an insert naming only id_gaz stores 0 there.
		String sql = "create table if not exists Gazetka ( id_gaz int not null , id_grp int not null default 0 , primary key (id_gaz ))";
		executeDDL(sql);
	} // createULGazetka

	/**
	 * One cena per product within each id_gaz; cena may be NULL.
	 */
	void createULGazetka_Poz() throws Exception {
		String sql = "create table if not exists Gazetka_Poz ( id_gaz int not null , id_tow int not null , cena numeric(11,2) null , primary key (id_gaz, id_tow ))";
		executeDDL(sql);
	} // createULGazetka_Poz

	/**
	 * The whole row is the key, so each (id_u, id_t1, id_t2) triple is stored once, and a
	 * duplicate insert fails unless it uses OR IGNORE.
	 */
	void createULU_T1_T2() throws Exception {
		String sql = "create table if not exists U_T1_T2 ( id_u int not null , id_t1 int not null , id_t2 int not null , primary key (id_u, id_t1, id_t2 ))";
		executeDDL(sql);
	} // createULU_T1_T2

	/**
	 * One row per id_tow with a single optional integer property.
	 */
	void createULTow_Add_Prop_nosync() throws Exception {
		String sql = "create table if not exists Tow_Add_Prop_nosync ( id_tow int not null , int_prop_1 int null , primary key (id_tow ))";
		executeDDL(sql);
	} // createULTow_Add_Prop_nosync

	/**
	 * The key includes mm_sciezka, so one id_tow may list several paths, but the same path only
	 * once.
	 */
	void createULTowar_mm() throws Exception {
		String sql = "create table if not exists Towar_mm ( id_tow int not null , mm_sciezka varchar(255) not null , primary key (id_tow, mm_sciezka ))";
		executeDDL(sql);
	} // createULTowar_mm

	// '' defaults: SaveMyUstMob does not write kod_dev, the lists read these with b2S, and a
	// downloaded NULL becomes the default under CONFLICT_REPLACE
	void createULMob_Ust_Nag() throws Exception {
		// data_powstania is bigint, which SQLite maps to INTEGER affinity, the same 64-bit integer
		// storage as int; the header is keyed by (id_rep, id).
		String sql = "create table if not exists Mob_Ust_Nag ( id_rep int not null , id int not null , kod varchar(64) not null , data_powstania bigint null , id_glb varchar(40) null , id_dev int null , kod_dev varchar(32) not null default '' , opis varchar(255) not null default '' , primary key (id_rep, id ))";
		executeDDL(sql);
	} // createULMob_Ust_Nag

	/**
	 * Each header (id_rep, id_nag) holds one wart per klucz; wart becomes '' when an insert omits
	 * it.
	 */
	void createULMob_Ust_Poz() throws Exception {
		String sql = "create table if not exists Mob_Ust_Poz ( id_rep int not null , id_nag int not null , klucz varchar(64) not null , wart varchar(1024) not null default '' , primary key (id_rep, id_nag, klucz ))";
		executeDDL(sql);
	} // createULMob_Ust_Poz

	/**
	 * Index names must be unique across the whole database, and "if not exists" checks only the
	 * name, so an index already stored under one of these names keeps its old columns even if a
	 * statement here changes. None of these indexes is unique: they speed up filtering and
	 * ordering but add no constraints.
	 */
	void createULIndexes() throws Exception {
		String sql;

		sql = "create index if not exists idx00 on MgProduct ( p_short_name asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_mgcustomer_00 on MgCustomer ( short_name asc )";
		executeDDL(sql);

		// The index leads with ostatnia_wizyta, so it serves filtering or ordering by that column
		// and then kod, but not a kod-only lookup, which idx01 covers.
		sql = "create index if not exists idx02 on Klient ( ostatnia_wizyta asc, kod asc )";
		executeDDL(sql);

		// Klient.nazwa is NOCASE, so this index is built in NOCASE order and serves
		// case-insensitive name matches and ORDER BY nazwa.
		sql = "create index if not exists idx04 on Klient ( nazwa asc )";
		executeDDL(sql);

		sql = "create index if not exists idx01 on Klient ( kod asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_klient_geo_status on Klient_Geo ( status )";
		executeDDL(sql);

		// Column order lets a query with route_group fixed read rows already ordered by
		// route_priority and then visit_order_hint.
		sql = "create index if not exists idx_klient_geo_route_group on Klient_Geo ( route_group, route_priority, visit_order_hint )";
		executeDDL(sql);

		sql = "create index if not exists idx_magazyn_00 on Magazyn ( kod_vansellera asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_opakowania_zwrotne_nazwy_00 on Opakowania_Zwrotne_Nazwy ( kod_opak asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_reprezentant_00 on Reprezentant ( kod asc )";
		executeDDL(sql);

		// kod_kreskowy has NUMERIC affinity, so equality lookups on this index compare the values
		// as numbers.
		sql = "create index if not exists idx_towar_01 on Towar ( kod_kreskowy asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_towar_00 on Towar ( nazwa asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_towar_02 on Towar ( kod asc )";
		executeDDL(sql);

		// Serves ORDER BY sort_kol1, nazwa without a separate sort step; nazwa keeps its NOCASE
		// collation inside the index.
		sql = "create index if not exists idx03 on Towar ( sort_kol1 asc, nazwa asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_towar_kategoria_00 on Towar_Kategoria ( nazwa asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_00 on Wizyta ( data_dz asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_zam_poz_braki_00 on Zam_Poz_Braki ( status asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_wydruk_nosync_00 on Wydruk_nosync ( id_zam asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_wydruk_nosync_01 on Wydruk_nosync ( id_rkas asc )";
		executeDDL(sql);

		// With id_rep and typ_dokumentu fixed, this index yields rows from the highest
		// wew_nr_dokumentu downward, so the largest value is the first entry read.
		sql = "create index if not exists idx_dokument_naglowek_00 on Dokument_Naglowek ( id_rep asc, typ_dokumentu asc, wew_nr_dokumentu desc )";
		executeDDL(sql);

		// Serves one client's documents in data_wystawienia order.
		sql = "create index if not exists idx_dokument_naglowek_01 on Dokument_Naglowek ( id_klienta asc, data_wystawienia asc )";
		executeDDL(sql);

		sql = "create index if not exists idx_dokument_naglowek_02 on Dokument_Naglowek ( id_faktury asc )";
		executeDDL(sql);

		// Same columns as the Dokument_Pozycja key but reordered, so one document's lines for one
		// id_rep come out by id from highest to lowest.
		sql = "create index if not exists idx_dokument_pozycja_01 on Dokument_Pozycja ( id_dokumentu asc, id_rep asc, id desc )";
		executeDDL(sql);

	} // createULIndexes

	/**
	 * Adds three Klient rows with ids 1 to 3 for id_reprezentanta 1. Because of OR IGNORE, running
	 * it again adds nothing: each id is already taken, so the insert is skipped without an error.
	 */
	void fillULTables() throws Exception {

		try {

			// The three inserts become visible together at endTransaction, and only because
			// setTransactionSuccessful is called first; without that call, endTransaction rolls
			// them back.
			_alfasDB.beginTransaction();

			// Names only the Klient columns that are not null and have no default; region takes
			// its default 1 and all other columns stay NULL.
			String sql = "INSERT OR IGNORE INTO Klient(id, id_reprezentanta, kod, nazwa, miasto) VALUES (1, 1, 'kkod1', 'knaazwa1', 'kmiasto1')";
			executeDDL(sql);

			sql = "INSERT  OR IGNORE INTO Klient(id, id_reprezentanta, kod, nazwa, miasto) VALUES (2, 1, 'kkod2', 'knaazwa2', 'kmiasto2')";
			executeDDL(sql);

			sql = "INSERT  OR IGNORE INTO Klient(id, id_reprezentanta, kod, nazwa, miasto) VALUES (3, 1, 'kkod3', 'knaazwa3', 'kmiasto3')";
			executeDDL(sql);

			// executeDDL catches SQLException for each insert, so a failed insert does not skip
			// this call, and the inserts that did succeed are committed.
			_alfasDB.setTransactionSuccessful();

			_alfasDB.endTransaction();

		} catch (SQLException ex) {

			// Reached only for an SQLException thrown outside executeDDL, i.e. by the transaction
			// calls; the message is shown and logged the same way as in executeDDL.
			String err = ex.getMessage();
			Util.displayToast(err);
			Log.i("AlfaS",err);
		}
		
		
	
	} // fillULTables

	/**
	 * Used for both the schema statements and the INSERT statements in fillULTables. execSQL runs
	 * one statement; on SQLException the message goes to Util.displayToast and is logged at info
	 * level under tag "AlfaS", and the method returns normally either way, so callers get no
	 * signal of success or failure.
	 */
	private void executeDDL(String sql) {
		try {
			_alfasDB.execSQL(sql);

		} catch (SQLException ex) {

			String err = ex.getMessage();
			Util.displayToast(err);
			Log.i("AlfaS",err);
		}
	} // executeDDL

}
