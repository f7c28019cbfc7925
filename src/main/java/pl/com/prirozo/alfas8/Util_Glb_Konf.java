/*
 * Holds the app's two configuration tables and loads them: 152 integer settings fetched by section
 * and item name through AlfaS.gi().DBObj, and 11 settings read by position from an ini file in the
 * app's files directory. The constructor only builds the tables with their defaults, so
 * ReadDBConfig and ReadFileConfig must run before the values mean anything. ReadDBConfig also
 * derives flags and rates, stored here and in AlfaS.gi().uGlb. ReadFileConfig copies the file
 * values into the default SharedPreferences. Static helpers build file names that depend on the
 * instance number and split the address strings into host and port.
 */
package pl.com.prirozo.alfas8;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * One instance is reached as AlfaS.gi().uGlb.uKonf, and most methods here index that instance's
 * tables rather than this, so they assume the two are the same object.
 */
public class Util_Glb_Konf {
	
	/**
	 * Each constant from here to 151 is an index into DBConfigRec and must equal the position at
	 * which setDBConfigRec adds its entry. For example, USE_CENNIK_16 = 34 is the 35th call, the
	 * CENA/USE_CEN_16 record.
	 */
	public static final int WYB_TOWARU_INDEKS_MODE		= 0;
	public static final int WYB_TOWARU_NAZWA_MODE			= 1;
	public static final int LISTA_TOW_GET_ALL 				= 2;
	public static final int LISTA_KLIENTOW_KODNAZWA		= 3;
	public static final int CENA_UPUST_MODE 				= 4;
	
	public static final int OK_BUTTON_MODE				    =5;  
	public static final int WZORZEC_DELAY_TIME 			= 6; 
	public static final int SECURITY_LEVEL					= 7;
	public static final int TRYB_OBSLUGI_STANOW_MAG		= 8;
	public static final int COPY_KLI_UWAGI_2_ZAM_UWAGI 	= 9;
	public static final int ALLOW_UPUST_CHANGE 			= 10;
	public static final int POSITION_AT_LAST_TOWAR 		= 11;
	public static final int USE_LOAD_BUTTON 				= 12;
	public static final int PRINT_UWAGI_AS_NAZWA_KLIENTA 	= 13;
	public static final int PRINT_SWW_AS_JM 				= 14;
	public static final int VAT_OD_SUM 					= 15;
	public static final int RED_PONIZEJ_STANU 				= 16;
	public static final int RED_PONIZEJ_CENY_ZAKUPU 		= 17;
	
	public static final int MENU_ZA_ADD_DISABLED 			= 18;
	public static final int MENU_FV_ADD_DISABLED 			= 19;
	public static final int MENU_PR_ADD_DISABLED 			= 20;
	public static final int MENU_RA_ADD_DISABLED 			= 21;
	public static final int MENU_SP_ADD_DISABLED 			= 22;
	public static final int MENU_DS_ADD_DISABLED 			= 23;
	public static final int MENU_KP_ADD_DISABLED 			= 24;
	public static final int MENU_KW_ADD_DISABLED 			= 25;
	public static final int MENU_WZ_ADD_DISABLED 			= 26;
	public static final int MENU_PZ_ADD_DISABLED 			= 27;
	public static final int DOMYSLNY_TYP_DOK 				= 28;
	public static final int PRINT_OPIS_AS_KOD_TOWARU 		= 29;
	public static final int PRINT_SINGLE_LINE 				= 30;
	public static final int KASUJ_DOKUMENTY_PO_DNIACH 		= 31;
	public static final int USE_CENA_ABC 					= 32;
	public static final int MAX_POZYCJI_CENNIKA_KLIENTA 	= 33;
	public static final int USE_CENNIK_16 					= 34;
	public static final int DONT_SHOW_STANY 				= 35;
	public static final int KP_FORCE_ZAPLATA_ZA 			= 36;
	public static final int KP_ADD_SUFIX_KP 				= 37;
	public static final int PROMO_FIXED_PRICE 				= 38;
	public static final int DOMYSLNY_TYP_PLA 				= 39;
	public static final int WARN_IF_BT_NOT_INITIALIZED 	= 40;
	/**
	 * These three settings are five-bit masks. ReadDBConfig applies one of them, chosen by the rep
	 * status, to set typDokZamOn through typDokInneOn.
	 */
	public static final int TYPY_DOK_PH 					= 41;
	public static final int TYPY_DOK_VS 					= 42;
	public static final int TYPY_DOK_DO 					= 43;
	
	/**
	 * Unlike the masks above, these are read as whole values and copied into allowKP4Dok.
	 */
	public static final int ALLOW_KP_TO_DOK_PH		 		= 44;
	public static final int ALLOW_KP_TO_DOK_VS		 		= 45;
	public static final int ALLOW_KP_TO_DOK_DO		 		= 46;
	public static final int DOMYSLNY_TYP_ZAM 				= 47;
	public static final int DOMYSLNY_TER_DOSTAWY 			= 48;
	public static final int HIDE_GRATISY 					= 49;
	public static final int ALLOW_WARPLAT_CHANGE 			= 50;
	public static final int SHOW_JEDNOSTKI_LOGISTYCZNE 	= 51;
	public static final int FAX_AS_STATUS_EKSTRA 			= 52;
	public static final int TRYB_SORTOWANIA_LISTA_POZYCJI	= 53;
	public static final int TRYB_SORT_LPOZ_1_KATLEN 		= 54;
	public static final int TRYB_SORT_LPOZ_NA_WYDRUKU 		= 55;
	public static final int USE_SZABLON 					= 56;
	public static final int DRUKOWANIE_NA_FORMATKACH 		= 57;
	public static final int DRUKOWANIE_PANZER_TRYB 		= 58;
	public static final int DRUKOWANIE_PANZER_MIEJSCE_WYSTAWIENIA 	= 59;
	public static final int DRUKOWANIE_PANZER_KDWT_PRINT_UPUST 		= 60;
	public static final int LICZBA_MIEJSC_PO_PRZECINKU_W_ILOSCI 	= 61;
	public static final int RAP_KAS_MODE 					= 62;
	public static final int SHOW_CENA_ZAKUPU 				= 63;
	public static final int CHECK_OPAKOWANIE 				= 64;
	public static final int SELL_STOP_WARN_LEVEL 			= 65;
	public static final int TRYB_OBSLUGI_GPS 				= 66;
	public static final int POSNET_ZW_Z 					= 67;
	public static final int DOM_ILOSC 						= 68;
	public static final int ALLOW_TERM_PLAT_OVER 			= 69;
	public static final int ZADLUZENIE_ADD_NONDRUCKED_KP 	= 70;
	public static final int WYDRUK_KDWT_DRUKUJ_PACZ_PAK 	= 71;
	public static final int LISTA_PLAT_INCLUDE_OWN_FV 		= 72;
	public static final int FAKTURA_FORMAT_NUMERU 			= 73;
	public static final int FAKTURA_PRINT_UWAGI 			= 74;
	public static final int GEN_MM_DO_VM 					= 75;
	public static final int ALLOW_NARZUT 					= 76;
	public static final int FORMULKA_NA_TERMIN_TEKST 		= 77;
	public static final int DRUKOWANIE_PANZER_KDWT_NAG_OBOK 	= 78;
	public static final int FLAGA_DOBRA_MARZA_OZNACZA_POKAZ_GRUPY	= 79;
	public static final int ALLOW_UNDER_STOCK 				= 80;
	public static final int PROMO_ALLOW_UNDERZAK 			= 81;
	public static final int ZADLUZENIE_OVER_ACTION_SPRZEDAZ = 82;
	public static final int KDWT_TOWAR_UPUST_FORCE_0	 	= 83;
	
	public static final int SPRAWDZ_CZY_UPUST_OD_CPRODUC_CENAA = 84;
	public static final int UPUST_MODE_2_ZAPYTAJ_ILE 		= 85;
	public static final int FORCE_KILOMETROWKA 			= 86;
	public static final int TERMIN_PLAT_OD_TERM_DOST 		= 87;
	public static final int DOMYSLNY_TER_DOSTAWY_JUTRO_PO_GODZ = 88;
	public static final int WIZYTA_POZWOL_ZMIENIC_DATE_I_GODZ 		= 89;
	public static final int DRUKOWANIE_PREFIKS_SPACJE_Z_PRZODU 	= 90;
	public static final int FAKTURA_PRINT_UWAGI_DO_DOK 			= 91;
	public static final int LISTA_PLATN_SORT_BY_TERMIN 			= 92;
	public static final int DRUKOWANIE_PANZER_ZESTAW_ZNAKOW 	= 93;
	public static final int RAS_USE_CONN_MANAGER 			= 94;
	public static final int ALLOW_NARZUT_POW_9999 			= 95;
	public static final int DRUK_CENA_FROM_POZ_TOW 		= 96;
	
	public static final int USE_HIST_SPRZ_BUTTON 			= 97;
	public static final int PRINT_PAP_IN_POCKET 			= 98;
	public static final int TOWAR_LISTA_COLUMNS_MODE 		= 99;
	public static final int TOWAR_OPCJA_MODE 				= 100;
	public static final int TOWAR_LISTA_NAZWA_IGLOTEX 		= 101;
	public static final int DRUK_SECOND_ORYDUPKOP 			= 102;
	public static final int FORMULKA_NA_TERMIN_ALWAYS 		= 103;
	public static final int PRINT_FAK_RESTRICTIONS_LEVEL 	= 104;
	public static final int RAPKAS_FORMAT_NUMERU 			= 105;
	public static final int RAP_FAKTERM_FORMAT 			= 106;
	
	public static final int ALLOW_DUPLICATE_POZ 			= 107;
	public static final int WYDRUK_KDWT_DRUKUJ_EAN 		= 108;
	public static final int DRUKUJ_LISTE_PLATNOSCI_NA_FAKTURZE 		= 109;
	public static final int DRUKUJ_ZAPLACONO_NA_FAK_GOTOWKOWEJ 		= 110;
	public static final int HP_HW6500_240x240 				= 111;
	public static final int DOSTEPNE_FORMY_PLATN 			= 112;
	public static final int NAGLOWEK_WYDRUKU_GENEROWANY 	= 113;
	public static final int HIST_SPRZ_BUTTON_ILE_DNI_WSTECZ	= 114;
	public static final int HIST_SPRZ_BUTTON_ILE_CEN 		= 115;
	public static final int TRYB_SORTOWANIA_LISTY_TOWAROW 	= 116;
	public static final int SHOW_FULL_DLUG_INFO 			= 117;
	public static final int PROFILING 						= 118;
	public static final int WZPAR_SUMA 					= 119;
	public static final int ZAWSZE_KASUJ_WZORZEC 			= 120;
	public static final int ILE_DNI_ZWLOKI_NA_ZALEGLEJ_FV 	= 121;
	public static final int MAX_ILOSC_DNI_TERMINU_PLATNOSCI = 122;
	public static final int HTC_TOUCH_DIAMOND_PROBLEM		= 123;
	
	public static final int GET_OLDEST_DOC_INCLUDE_0 		= 124;
	public static final int WIZYTA_ONLY_TODAY 				= 125;
	public static final int KP_MULTI 						= 126;
	public static final int SHOW_OVER_LIMIT_WHEN_0 		= 127;
	public static final int KOREKTA_ZA_2_FV 				= 128;
	public static final int KDWT_NR_WERSJI_AS_ZMIENIANO 	= 129;
	public static final int PMT 							= 130;
	public static final int BEKAP_MODE 					= 131;
	/**
	 * The VAT rates are stored in thousandths. ReadDBConfig divides them by 1000.0 into the
	 * glb_vat_*_rate globals.
	 */
	public static final int VAT_RATE_0 					= 132;
	public static final int VAT_RATE_1 					= 133;
	public static final int VAT_RATE_2 					= 134;
	public static final int VAT_RATE_4 					= 135;
	public static final int VAT_RATE_5 					= 136;
	public static final int MM_SERV_ADDRESS_PLACE 			= 137;
	public static final int PREFS_SYSTEM_ON 				= 138;
	public static final int WAR_PLATNOSCI_TAB_ON 			= 139;
	public static final int USE_GAZETKA 					= 140;
	public static final int TOWAR_NAZWA_Z_ST_VAT 			= 141;
	public static final int GRATISY_CHECK_WARUNEK 			= 142;
	public static final int KONTAKTY_LINE_FORMAT 			= 143;
	public static final int DOK_NAG_SHOW_UWAGI_KLIENTA 	= 144;
	public static final int POZ_LIST_GRATIS_SHOW_OPIS_IN_NAZWA 	= 145;
	public static final int USE_FAX4_AS_ZW_ONLY 			= 146;
	public static final int MENU_ZW_ADD_DISABLED 			= 147;
	public static final int GAZETKA_GRUPY_KLI 				= 148;
	public static final int DEBUG_MODE 					= 149;
	public static final int MM_GET_FROM_INTERNET_MODE 		= 150;
	public static final int MM_GET_FROM_INTERNET_MODE_LAST_DIR_UP = 151;
	/**
	 * This is the size of DBConfigRec, one past the last index (151). A new setting needs a new
	 * index constant, a new call in setDBConfigRec at that position and a larger value here.
	 */
	public static final int DB_KONFIG_NUM 					= 152;

	/**
	 * These are indices into FileConfigRec and also line positions in the ini file, because
	 * ReadFileConfig matches lines by order, not by name. COMP_ID is the first line and
	 * AS_USER_GUID the eleventh.
	 */
	public static final int COMP_ID 						= 0;
	public static final int REP_ID 						= 1;
	public static final int PRIMARY_LOGIN_ADDRESS 			= 2;
	public static final int PRIMARY_SYNC_ADDRESS 			= 3;
	public static final int PRIMARY_SYNC_ADDRESS_LOCAL 	= 4;
	public static final int SECONDARY_LOGIN_ADDRESS 		= 5;
	public static final int SECONDARY_SYNC_ADDRESS 		= 6;
	public static final int SECONDARY_SYNC_ADDRESS_LOCAL 	= 7;	
	/**
	 * ReadFileConfig compares indices against this value, so the entries from DEV_ID_HASH onward
	 * must stay at the end of the table.
	 */
	public static final int DEV_ID_HASH 					= 8;
	public static final int COMP_GUID 						= 9;
	public static final int AS_USER_GUID 					= 10;
	/**
	 * setFileConfigRec checks that it added exactly this many records.
	 */
	public static final int FILE_KONFIG_NUM 				= 11;		

	DBLib DBObj; 

	String alfasIniFileName;

	/**
	 * These flags are computed by ReadDBConfig and keep the Java default false until it runs.
	 */
	boolean useStMag; 
	boolean typDokZamOn;
	boolean typDokSprzOn;
	boolean typDokMagOn;
	boolean typDokKasaOn;
	boolean typDokInneOn;
	boolean allowKP4Dok;
	/**
	 * This becomes true only when GAZETKA_GRUPY_KLI reads as exactly 1.
	 */
	boolean gazetkaPerGrupyKli = false;
	/*  typ elementu ConfigItemRec */
	enum ConfigItemTypeT {
		CONFIG_ITEM_INT,
		CONFIG_ITEM_STRING
		}

	/**
	 * A single setting. type decides which pair is used: intVal with defIntVal, or stringVal with
	 * defStringVal. The other pair stays at the Java defaults (0 or null).
	 */
	class ConfigItemRec {
		ConfigItemTypeT type;
		/**
		 * This holds 0 until a load method fills it, not defIntVal, so a read before loading
		 * returns 0 for every int setting.
		 */
		int intVal;
		String stringVal;
		int defIntVal;
		String defStringVal;
		
		/**
		 * The int constructor sets only the default. The live value is copied in later by
		 * ReadDBConfig or ReadFileConfig.
		 */
		public ConfigItemRec(String _sec, String _item, int _def) { 
			type = ConfigItemTypeT.CONFIG_ITEM_INT;
			sec = _sec;
			item = _item;
			defIntVal = _def;
		}
		
		public ConfigItemRec(String _sec, String _item, String _def) {
			type = ConfigItemTypeT.CONFIG_ITEM_STRING;
			sec = _sec;
			item = _item;
			defStringVal = _def;
		}
		
		/**
		 * For DB records, sec and item are the lookup keys passed to DBObj.ReadDBConfigInt.
		 * ReadFileConfig does not use them, because it reads by line position.
		 */
		String sec, item;
	} 
	/* parametry globalne przechowywane w sql'u */
	ConfigItemRec DBConfigRec[] = new ConfigItemRec[DB_KONFIG_NUM];

	/* parametry zapisywane w alfas.ini */
	ConfigItemRec FileConfigRec[] = new ConfigItemRec[FILE_KONFIG_NUM];	
	
	/**
	 * This fills both tables with records and defaults only. No database or file access happens
	 * here.
	 */
	Util_Glb_Konf() {
		setDBConfigRec();
		setFileConfigRec();
	}
	
	/**
	 * This adds one record per call through ix++, so each call's position is its index constant.
	 * Moving, inserting or removing a line shifts every later setting onto the wrong key unless
	 * the constants move with it. Every record built here is int-typed.
	 */
	public void 	setDBConfigRec() {
		
		int ix = 0;

		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","TOW_IND_LI",0);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","TOW_NAZ_LI",0);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","GET_ALL_TO",1);
		DBConfigRec[ix++] = new ConfigItemRec("LIST",      "CH_KO2NAME",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "UPUST_MODE",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "OK_MODE",2);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "DELAY_TIME",600);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "SEC_LEVEL",-1);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "ST_MAG_TR",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "COPY_UK2UZ",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "ALLOW_UPUS",1);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","POS_AT_POP",0);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","USE_LD_BUT",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","UWAG_NAZ_K",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","SWW_JM_TOW",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "VAT_OD_SUM",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "RED_UND_ST",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "RED_UND_ZA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "NO_ZAMOW",  0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_FV_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_PR_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_RA_DODA",1);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_SP_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_DS_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_KP_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_KW_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_WZ_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "DI_PZ_DODA",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "DO_TYP_DOK",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","OPIS_KOD_T",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","PRN_1_LINE",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "USUN_PO_DN",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "USE_CE_ABC",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "MAX_CENPOZ",100000);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "USE_CEN_16",0);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","HIDE_STANY",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "KP_ZAPLATA",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "KP_SUFX_KP",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "PR_FIX_CEN",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "DO_TYP_PLA",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","WARN_BTOFF",0);
		// A default of 31 has all five mask bits set (0x01 through 0x10).
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "PH_TYPYDOK",31);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "VS_TYPYDOK",31);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "DO_TYPYDOK",31);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "PH_ALLOWKP",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "VS_ALLOWKP",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "DO_ALLOWKP",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "DO_TYP_ZAM",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "DO_TER_REL",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "HIDE_GRATS",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "ALLOW_WPCH",1);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "SHOWJEDLOG",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "FAX_STATUS",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "LPOZ_SORTM",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "LPOZSRT1KL",3);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","WYD_LPSORT",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "USESZABLON",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "PR_USEFORM",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "PRPAN_TRYB",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "PRPAN_MWYS",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "PRPAN_T1_U",1);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "IL_POPRZEC",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "R_KAS_MODE", 0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "SH_CENAZAK",1);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "CHECK_PACK",1);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "SEL_ST_LEV",99);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "TRYB_GPS",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "POSNE_ZW_Z",1);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "DOM_ILOSC", 0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "ALLOW_TP_O",1);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "ZADL_ADDKP",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","KDWTPACPAK",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "PLATINCOWN",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "FV_NR_FORM",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","FV_PRN_UWA",1);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "GENMM_DOVM",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "ALLOWNARZU",1);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","FORMUL_TER",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","DRUKN_OBOK",0);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","FL_MAR_LOD",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "ALLOW_UNST",1);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "PRO_AL_UNZ",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "ZADL_FV_AC",2);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "KDWTTOWUP0",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENA",      "CHECKUPROD",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("CENA","UPM2_ASKUP",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM","FORCEKILOM",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "TPLAODDOST",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "TEREALJPOG",0);
		DBConfigRec[ix++] = new ConfigItemRec("TRASOWKA",  "ALLOWZMDGO",1);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","PREFIXSPAC",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","FVPRNUWDOK",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "LPLATSORTM",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","DPANZPOLZN",0);
		DBConfigRec[ix++] = new ConfigItemRec("SYSTEM",    "RASCONNMAN",0);
		DBConfigRec[ix++] = new ConfigItemRec("CENNIK",    "NARZUT9999",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","CENAPOZTOW",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "HISTSPRZJM",1);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "PRINT_PAP",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "TOWLISCOLS",0); 
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "TOWOPCMODE",0); 
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "TOWLINIGLO",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","PANZ_D2ODC",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","FORMUTEALL",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","PRNFVRESTR",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "RK_NR_FORM",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","RAPFT_TRYB",1);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "ALLOWDUPOZ",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","PRINT__EAN",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT", "PRNLISPLAT",1);
		
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT", "PRNZAPLGOT",1);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "HPHW6500",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "FORMYPLATN",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","GENNAGWYDR",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "HISTSPRLDN",30);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "HISTSPRLCE",3);
		
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","LTOW_TSORT",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM","FULLDLGINF",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM","PROFILING",1);
		
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE","WZPARSUMA",1);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","ZAWSZKASWZ",0);
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "DNI_ZAL_FV",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "MAX_TER_PL",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "HTCTDIAMON",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "GETOLDINC0",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "WIZONLYTOD",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "KPMULTI",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "SHOVERLIM0",0);
		DBConfigRec[ix++] = new ConfigItemRec("DRUKOWANIE",   "KOR__ZA2FV",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "FARMPOLC01",1);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "WERSJA_PMT",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "BEKAP_MODE",0);
		// A stored 230 becomes 0.23 after ReadDBConfig divides it by 1000.0.
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "STAWKAVAT0",230);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "STAWKAVAT1",80);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "STAWKAVAT2",50);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "STAWKAVAT4",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "STAWKAVAT5",120);
		
		DBConfigRec[ix++] = new ConfigItemRec("MM",   "HTTP_ADRES",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "USTAWSYSON",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("DOKUMENT",  "WARPLTABON",1);
		DBConfigRec[ix++] = new ConfigItemRec("CENNIK",    "USEGAZETKA",0);
		DBConfigRec[ix++] = new ConfigItemRec("WYB_TOWARU","ADD_ST_VAT",1);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "GRATCHKWAR",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "KONTLINEFO",1);
				
		DBConfigRec[ix++] = new ConfigItemRec("DOK_NAG",   "SHOW_KLIUW",0);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "SHOWOPGRAT",1);
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",   "FAX4ZWONLY",0);
		
		DBConfigRec[ix++] = new ConfigItemRec("MENU",      "NO_ZAM_ZW",  0);
		DBConfigRec[ix++] = new ConfigItemRec("CENNIK",      "GAZUSEKGRP", 0);
		
		DBConfigRec[ix++] = new ConfigItemRec("PROGRAM",     "DEBUG_MODE", 1);
		
		/* internet */
		DBConfigRec[ix++] = new ConfigItemRec("MM",		     "MM_INTMODE", 0); 
		DBConfigRec[ix++] = new ConfigItemRec("MM",		     "MM_INTM_UP", 1); 
}
	
	/**
	 * This builds the 11 file records in line order: the two int ids first, then eight strings.
	 */
	public void setFileConfigRec() {

		int ix = 0;
		FileConfigRec[ix++] = new ConfigItemRec("REP", "COMP_ID", 0);
		FileConfigRec[ix++] = new ConfigItemRec("REP", "REP_ID", 0);
		// These defaults have the shape GetAlfaSIniPortAndHost parses. This one gives host
		// localhost, port 5000 and, with no third field, prot 2.
		FileConfigRec[ix++] = new ConfigItemRec("SYN", "PRIMARY_LOGIN_ADDRESS", "asrl_host=localhost;asrl_port=5000");
		FileConfigRec[ix++] = new ConfigItemRec("SYN", "PRIMARY_SYNC_ADDRESS", "asrl_host=localhost;asrl_port=5001");
		FileConfigRec[ix++] = new ConfigItemRec("SYN", "PRIMARY_SYNC_ADDRESS_LOCAL", "asrl_host=localhost;asrl_port=5001");
		FileConfigRec[ix++] = new ConfigItemRec("SYN", "SECONDARY_LOGIN_ADDRESS", "asrl_host=localhost;asrl_port=5000");
		FileConfigRec[ix++] = new ConfigItemRec("SYN", "SECONDARY_SYNC_ADDRESS", "asrl_host=localhost;asrl_port=5002");
		FileConfigRec[ix++] = new ConfigItemRec("SYN", "SECONDARY_SYNC_ADDRESS_LOCAL", "asrl_host=localhost;asrl_port=5002");
		FileConfigRec[ix++] = new ConfigItemRec("REP", "DEV_ID_HASH", "0000000000000000");
		FileConfigRec[ix++] = new ConfigItemRec("REP", "COMP_GUID","00000000-0000-0000-0000-000000000000");
		FileConfigRec[ix++] = new ConfigItemRec("REP", "AS_USER_GUID","00000000-0000-0000-0000-000000000000");
				
		// This catches a table with fewer records than FILE_KONFIG_NUM. An extra record would
		// already have failed with an array index exception.
		if (ix != FILE_KONFIG_NUM)
			throw new AssertionError();
	}
	
	
	/**
	 * This returns the loaded value of a DB setting by index constant. The -1 return is for string
	 * records, so a setting whose stored value is -1, such as the SECURITY_LEVEL default, looks
	 * the same. An index outside 0..151 throws an array index exception.
	 */
	public int ReadDBConfigInt(int klucz) {
		if (AlfaS.gi().uGlb.uKonf.DBConfigRec[klucz].type == ConfigItemTypeT.CONFIG_ITEM_INT)
			return (AlfaS.gi().uGlb.uKonf.DBConfigRec[klucz].intVal);
		return -1;
	}

	
	/**
	 * This works like ReadDBConfigInt for the file table. Only COMP_ID and REP_ID are int-typed,
	 * and every other index gives -1.
	 */
	public int ReadFileConfigInt(int klucz) {
		if (AlfaS.gi().uGlb.uKonf.FileConfigRec[klucz].type == ConfigItemTypeT.CONFIG_ITEM_INT)
			return (AlfaS.gi().uGlb.uKonf.FileConfigRec[klucz].intVal);
		return -1;
	}

	
	/**
	 * Returns "???" for int-typed keys. For a key from DEV_ID_HASH on whose line was missing from
	 * the file, it returns null.
	 */
	public String ReadFileConfigString(int klucz) {
		// Before ReadFileConfig runs, stringVal is still null for every string record.
		if (AlfaS.gi().uGlb.uKonf.FileConfigRec[klucz].type == ConfigItemTypeT.CONFIG_ITEM_STRING)
			return (AlfaS.gi().uGlb.uKonf.FileConfigRec[klucz].stringVal);
		return ("???");
	}

	
	/**
	 * This loads every DB setting, falling back to its default on failure, and then derives the
	 * cached globals. The loop must finish first because each derived value reads the table. Call
	 * it again after the configuration changes, or the derived flags keep their old values.
	 */
	public int ReadDBConfig() {

		int i;
		// A single holder is reused for every lookup. Its value is copied out only when the lookup
		// returns 0.
		intObj res = new intObj();

		i = 0;
		while (i < DB_KONFIG_NUM) {
			switch (AlfaS.gi().uGlb.uKonf.DBConfigRec[i].type) {
				// Any result other than 0 from DBObj.ReadDBConfigInt, such as a missing row, puts
				// defIntVal in place. For example, a failed lookup for DELAY_TIME leaves 600.
				case CONFIG_ITEM_INT:
					// reading int into 'res' object
					if (AlfaS.gi().DBObj
							.ReadDBConfigInt(
									AlfaS.gi().uGlb.uKonf.DBConfigRec[i].sec,
									AlfaS.gi().uGlb.uKonf.DBConfigRec[i].item,
									res) == 0)
						AlfaS.gi().uGlb.uKonf.DBConfigRec[i].intVal = res.get();
					else
						AlfaS.gi().uGlb.uKonf.DBConfigRec[i].intVal = AlfaS.gi().uGlb.uKonf.DBConfigRec[i].defIntVal;
					break;
                // String records would be skipped here. Every record from setDBConfigRec is
                // int-typed, so all 152 are loaded.
                default:
                    break;
			}
			i++;
		}

		// The boolean globals use == 1, so only exactly 1 turns them on. A stored 2 gives false.
		AlfaS.gi().uGlb.glb_useCennik16 = ReadDBConfigInt(USE_CENNIK_16) == 1;
		AlfaS.gi().uGlb.glb_trybRapKas = ReadDBConfigInt(RAP_KAS_MODE);
		AlfaS.gi().uGlb.glb_PrintPanzerKDWT_upust = ReadDBConfigInt(DRUKOWANIE_PANZER_KDWT_PRINT_UPUST) == 1;
		AlfaS.gi().uGlb.glb_PrintPanzerKDWT_paczpak = ReadDBConfigInt(WYDRUK_KDWT_DRUKUJ_PACZ_PAK) == 1;
		AlfaS.gi().uGlb.glb_PrintPanzerKDWT_ean= ReadDBConfigInt(WYDRUK_KDWT_DRUKUJ_EAN) == 1;
		AlfaS.gi().uGlb.glb_upust_mode =  ReadDBConfigInt(CENA_UPUST_MODE);
		
		AlfaS.gi().uGlb.glb_profile = ReadDBConfigInt(PROFILING) == 1;
		
		// The debug mode is kept as the raw int, not reduced to a boolean.
		AlfaS.gi().uGlb.glb_debug_mode  = ReadDBConfigInt(DEBUG_MODE);
		
		// Mode 0 turns stock handling off. Any other value turns it on only if DBObj.ExistAnyMag
		// reports a warehouse.
		if (ReadDBConfigInt(TRYB_OBSLUGI_STANOW_MAG) == 0) {
			useStMag = false;
		} else {
			// stany magazynowe tylko gdy w bazie zdefiniowano jakis magazyn
			useStMag = AlfaS.gi().DBObj.ExistAnyMag();
		}	

		
		// The rep record is fetched by DBObj.idRep. GetRep fills tableRep, including the status
		// read next.
		CRep tableRep = new CRep();
		tableRep.id = AlfaS.gi().DBObj.idRep;
		AlfaS.gi().DBObj.GetRep(tableRep);
		
		// The status of this device's rep selects which document-type mask applies below.
		// It is also kept globally as glb_typRepa.
		AlfaS.gi().uGlb.glb_typRepa = tableRep.status;
		// Status 99 turns off every document group and allowKP4Dok. Status 1 uses the VS mask,
		// status 2 the DO mask, and any other status, 0 included, uses the PH mask.
		switch (AlfaS.gi().uGlb.glb_typRepa) {
			case 99:
				typDokZamOn = false;
				typDokSprzOn = false;
				typDokMagOn  = false;
				typDokKasaOn = false;
				typDokInneOn = false;
				
				allowKP4Dok = false;			
				break;
				
			case 1:
				// Each flag takes one bit of the mask: 0x01 for Zam, 0x02 for Sprz, 0x04 for Mag,
				// 0x08 for Kasa and 0x10 for Inne. For example, a mask of 5 leaves only the 0x01
				// and 0x04 results non-zero.
				typDokZamOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_VS].intVal & 0x01);
				typDokSprzOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_VS].intVal & 0x02);
				typDokMagOn  = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_VS].intVal & 0x04);
				typDokKasaOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_VS].intVal & 0x08);
				typDokInneOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_VS].intVal & 0x10);
				
				// The whole setting value goes to Util.convertIntToBoolean, not a masked bit.
				allowKP4Dok = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[ALLOW_KP_TO_DOK_VS].intVal);				
				break;
				
			case 2:
				typDokZamOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_DO].intVal & 0x01);
				typDokSprzOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_DO].intVal & 0x02);
				typDokMagOn  = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_DO].intVal & 0x04);
				typDokKasaOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_DO].intVal & 0x08);
				typDokInneOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_DO].intVal & 0x10);
				
				allowKP4Dok = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[ALLOW_KP_TO_DOK_DO].intVal);
				break;
				
			default:
				typDokZamOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_PH].intVal & 0x01);
				typDokSprzOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_PH].intVal & 0x02);
				typDokMagOn  = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_PH].intVal & 0x04);
				typDokKasaOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_PH].intVal & 0x08);
				typDokInneOn = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[TYPY_DOK_PH].intVal & 0x10);
				
				allowKP4Dok = Util.convertIntToBoolean(AlfaS.gi().uGlb.uKonf.DBConfigRec[ALLOW_KP_TO_DOK_PH].intVal);
				break;
		}

		// Dividing by the double 1000.0 keeps the fraction. With int division, 80/1000 would be 0,
		// while here it gives 0.08.
		AlfaS.gi().uGlb.glb_vat_0_rate = AlfaS.gi().uGlb.uKonf.DBConfigRec[VAT_RATE_0].intVal / 1000.0;
		AlfaS.gi().uGlb.glb_vat_1_rate = AlfaS.gi().uGlb.uKonf.DBConfigRec[VAT_RATE_1].intVal / 1000.0;
		AlfaS.gi().uGlb.glb_vat_2_rate = AlfaS.gi().uGlb.uKonf.DBConfigRec[VAT_RATE_2].intVal / 1000.0;
		AlfaS.gi().uGlb.glb_vat_4_rate = AlfaS.gi().uGlb.uKonf.DBConfigRec[VAT_RATE_4].intVal / 1000.0;
		AlfaS.gi().uGlb.glb_vat_5_rate = AlfaS.gi().uGlb.uKonf.DBConfigRec[VAT_RATE_5].intVal / 1000.0;
		
		gazetkaPerGrupyKli = (ReadDBConfigInt(GAZETKA_GRUPY_KLI) == 1);
		
		// This always returns 0. Failed DB lookups show up only as default values.
		return 0;
	}

	
	public int SetRegConfig() {
		return 0;
	}

	
	public int WriteVersionFiles(String wersja, String typ) {
		return 0;
	}

	
	public char GetDomFormaPlatLiterka() {
		return 'p';
	}

	
	/**
	 * The name depends on the instance number: instance 0 gives "alfas.ini" and instance 2 gives
	 * "alfas_2.ini".
	 */
	public static String GetAlfaSIniName() {
		
		String alfaSFileName = "alfas";
		alfaSFileName = alfaSFileName + AlfaS.gi().uGlb.uKonf.GetInstanceNumberSufix();
		alfaSFileName = alfaSFileName + ".ini";
		
		return new String(alfaSFileName);
	}
	
	/**
	 * This is the app's private files directory with a trailing slash, so a file name can be
	 * appended directly.
	 */
	public static String	GetAlfaSAnFilesDir() {
		return new String(AlfaS.gi().getApplicationContext().getFilesDir() + "/");
	}
	
	/**
	 * This is the full path that ReadFileConfig opens.
	 */
	public static String GetAlfaSIniFullName() {
		return new String(GetAlfaSAnFilesDir() + GetAlfaSIniName());
	}	
	
	/**
	 * This follows the same naming as the ini file with a ".lic" extension, for example
	 * "alfas_2.lic" for instance 2.
	 */
	public static String GetAlfaSLicName() {
		
		String alfaSFileName = "alfas";
		alfaSFileName = alfaSFileName + AlfaS.gi().uGlb.uKonf.GetInstanceNumberSufix();
		alfaSFileName = alfaSFileName + ".lic";
		
		return new String(alfaSFileName);
	}
	
	public static String GetAlfaSLicFullName() {
		return new String(GetAlfaSAnFilesDir() + GetAlfaSLicName());
	}
	
	/**
	 * This checks that the instance's ini file exists and shows toasts if it does not.
	 */
	public static File GetAlfaSIni() {
		/* sprawdzenie czy istnieje plik alfas.ini */
		boolean found = false;
		File iniFile = null;
		try {
			iniFile = new File(GetAlfaSIniFullName());
			if (iniFile.exists()) found = true;
			
			// Constructing a File throws nothing, so the explicit throw is the only way into the
			// catch. A missing file therefore shows two toasts in turn.
			if (!found) {
				Util.displayToast("Nie odnaleziono alfas.ini - system pracuje na warto?ciach domy?lnych.");
				throw new FileNotFoundException();
			}
		} catch (FileNotFoundException e) {
			Util.displayToast("Brak pliku alfas.ini");
		}
		// The File is returned whether or not it exists, so callers must check exists()
		// themselves.
		return(iniFile);
	}
	
	/**
	 * Reset to defaults first so that a missing file, a missing int or address line or an
	 * unparsable int line leaves the default in place. Returns -1 only on a read or close error, 0 otherwise.
	 */
	public int ReadFileConfig() {

		String line;
		int lp;
		int i;

		for (i = 0; i < FILE_KONFIG_NUM; i++) {
			if (FileConfigRec[i].type == ConfigItemTypeT.CONFIG_ITEM_STRING) {
				FileConfigRec[i].stringVal = FileConfigRec[i].defStringVal;
			} else {
				FileConfigRec[i].intVal = FileConfigRec[i].defIntVal;
			}
		}

		FileReader iniReader = null;
		BufferedReader bufferedReader = null;
		
		try {
			// A missing file jumps straight to the FileNotFoundException catch. The line loop is
			// skipped, but the defaults set above are still written to SharedPreferences.
			iniReader = new FileReader(GetAlfaSIniFullName());
			bufferedReader = new BufferedReader(iniReader);
			// Line n of the file goes to record n-1, whatever its text. The third line becomes
			// PRIMARY_LOGIN_ADDRESS, and lines after the eleventh are never read.
			for (i = 0; i < FILE_KONFIG_NUM; i++) {
				try {
					line = bufferedReader.readLine();
					if (FileConfigRec[i].type == ConfigItemTypeT.CONFIG_ITEM_INT) {
						try {
							// Integer.parseInt throws NumberFormatException for null or text such
							// as " 12" with a space, so a missing or malformed id line keeps its
							// default.
							lp = Integer.parseInt(line);
							FileConfigRec[i].intVal = lp;
						} catch (NumberFormatException e) {
						}
					} else if (line != null || i >= DEV_ID_HASH) {
						// A missing address line keeps its default; from DEV_ID_HASH on a missing
						// line stores null, replacing the default string.
						AlfaS.gi().uGlb.uKonf.FileConfigRec[i].stringVal = line;
					}
					
				} catch (IOException e) {
					// A read error returns -1 before SharedPreferences is written, so stored
					// preferences keep their earlier values.
					Util.displayToast(e.getMessage());
					try {
						iniReader.close();
					} catch (IOException e2) {
					}
					return -1;
				}
			}
		
			try {
				// The BufferedReader reads through this FileReader, so closing the FileReader ends
				// the file access.
				iniReader.close();
			} catch (IOException e) {
				Util.displayToast(e.getMessage());
				// A failed close also returns -1 and skips the SharedPreferences update, even
				// though every line was already read.
				return -1;
			}
		
		} catch (FileNotFoundException e) {
			Util.displayToast("Brak pliku alfas.ini");
		}			
		/* zapis odczytanej konfiguracji do SharedPreferences */
		try {
	        // The loaded values are copied into the default SharedPreferences for AlfaS.ctx under
	        // "AlfasIni." keys. This runs after a successful read and also when the file is
	        // missing.
	        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
	        SharedPreferences.Editor spe = sp.edit();
	        
	        // The int ids are stored as decimal strings, so COMP_ID 17 becomes "17".
	        spe.putString("AlfasIni.comp_id", Integer.toString(AlfaS.gi().uGlb.uKonf.FileConfigRec[COMP_ID].intVal));
	        spe.putString("AlfasIni.rep_id", Integer.toString(AlfaS.gi().uGlb.uKonf.FileConfigRec[REP_ID].intVal));	        
	        spe.putString("AlfasIni.login_address", AlfaS.gi().uGlb.uKonf.FileConfigRec[PRIMARY_LOGIN_ADDRESS].stringVal);
	        spe.putString("AlfasIni.synch_address", AlfaS.gi().uGlb.uKonf.FileConfigRec[PRIMARY_SYNC_ADDRESS].stringVal);
	        spe.putString("AlfasIni.synch_address_local", AlfaS.gi().uGlb.uKonf.FileConfigRec[PRIMARY_SYNC_ADDRESS_LOCAL].stringVal);
	        // The SECONDARY_* entries are stored under the "_backup" keys.
	        spe.putString("AlfasIni.login_address_backup", AlfaS.gi().uGlb.uKonf.FileConfigRec[SECONDARY_LOGIN_ADDRESS].stringVal);
	        spe.putString("AlfasIni.synch_address_backup", AlfaS.gi().uGlb.uKonf.FileConfigRec[SECONDARY_SYNC_ADDRESS].stringVal);
	        spe.putString("AlfasIni.synch_address_backup_local", AlfaS.gi().uGlb.uKonf.FileConfigRec[SECONDARY_SYNC_ADDRESS_LOCAL].stringVal);
	        
	        spe.putString("AlfasIni.dev_id_hash", AlfaS.gi().uGlb.uKonf.FileConfigRec[DEV_ID_HASH].stringVal);
	        spe.putString("AlfasIni.comp_guid", AlfaS.gi().uGlb.uKonf.FileConfigRec[COMP_GUID].stringVal);
	        // AS_USER_GUID is stored under the "rep_guid" key.
	        spe.putString("AlfasIni.rep_guid", AlfaS.gi().uGlb.uKonf.FileConfigRec[AS_USER_GUID].stringVal);
	            
	        // commit writes synchronously. Its return value is ignored, and any exception in this
	        // block is swallowed by the empty catch.
	        spe.commit();
		} catch (Exception e) {
		}		
		
		// This returns 0 both after a full read and when the file was missing.
		return 0;
	}

	/**
	 * This splits an address line by '=' and ';'. For "asrl_host=localhost;asrl_port=5001", host
	 * takes the text between the first '=' (index 9) and the ';' at 19, giving "localhost". The
	 * port is everything after the next '=', 5001, and prot falls back to 2. Only field order
	 * counts; the names before each '=' are not checked. It always returns 0.
	 */
	public static int GetAlfaSIniPortAndHost(String line, stringObj host, intObj port, intObj prot) {
		
		// The line must be non-null and hold '=' followed by ';'. Otherwise substring throws, for
		// example with no ';', end is -1.
		int start = line.indexOf('=');
		int end = line.indexOf(';', start);
		host.set(line.substring(start + 1, end));
		start = line.indexOf('=', end);
		end = line.indexOf(';', start);
		String field;
		// With no ';' after the port, the port runs to the end of the line.
		if (end == -1) {
			field = line.substring(start + 1);
		} else {
			field = line.substring(start + 1, end);
		}
		int res;
		try {
			res = Integer.parseInt(field);
		} catch (NumberFormatException e) {
			// An unparsable port, such as "p=abc", gives 5000.
			res = 5000;
		}
		port.set(res);
		
		// With a third field, for example "h=a;p=5001;r=1", prot is taken after its '=', giving 1.
		// Without it prot gets the default 2, like an unparsable value.
		if (end != -1) {
			start = line.indexOf('=', end);
			// The third field runs to the end of the line, so "h=a;p=5001;r=1;x=2" gives "1;x=2",
			// which fails to parse and leaves prot at 2.
			field = line.substring(start + 1);
		} else {
			field = "";
		}
		try {
			res = Integer.parseInt(field);
		} catch (NumberFormatException e) {
			res = 2;
		}					
		prot.set(res);
		return 0;
	}

	/**
	 * This returns the suffix added to the ini and lic file names. Instance 0 gives an empty
	 * string and instance 3 gives "_3".
	 */
	public String GetInstanceNumberSufix() {

		int nr = AlfaS.gi().nrInstancji;
		if (nr == 0) {
			return "";
		} else {
			return "_" + Integer.toString(nr);
		}
	}
}
