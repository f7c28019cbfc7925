/*
 * Sales-document helpers. RodzajDok sorts two-letter document codes into categories. PozWartosc
 * and PozWartoscNetto compute line values, rounding to the grosz after each step. computeCU,
 * computeCM and RoundUpust convert between price, discount and margin. Other methods map
 * payment-form characters to labels and back, turn the payment-term list into due dates and list
 * positions, and format document numbers. The payment-term methods depend on SLO_TERPLAT_VAL and
 * SLO_TERPLAT_LAB sharing one index order with the adapter filled by
 * setTerminPlatSloAdapterValues.
 */
package pl.com.prirozo.alfas8;

import android.widget.ArrayAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Util_Dok {

	/**
	 * CenaEQ uses this tolerance; it is far below one grosz, so two amounts rounded to two
	 * decimals match only when they are equal.
	 */
	private static final double EPS = 0.000001;
	
	// coś w rodzaju enuma }:->
	public static final int DOK_ZAMOWIENIE		= 0;
	public static final int DOK_SPRZEDAZY		= 1;
	public static final int DOK_MAGAZYNOWY		= 2;
	public static final int DOK_KASOWY			= 3;
	public static final int DOK_INNY			= 4;

	public static final int BLOK_NO_BLOKADA		= 0;
	public static final int BLOK_WARN			= 1;
	public static final int BLOK_STOP			= 2;

	/**
	 * Each label pairs with the character below it; formaPlat2Label and formaPlatLabel2fp
	 * translate between them.
	 */
	public static final String FP_LAB_G = "gotówka";
	public static final String FP_LAB_T = "termin";
	public static final String FP_LAB_P = "przelew";

	public static final char FP_CHR_G = 'g';
	public static final char FP_CHR_T = 't';
	public static final char FP_CHR_P = 'p';

	/**
	 * Day counts line up index by index with SLO_TERPLAT_LAB, and SLO_TERPLAT_SIZE must match both
	 * lengths. Index 0 is the dashed placeholder with -1 days.
	 */
	public static final int SLO_TERPLAT_VAL [] = { -1,1,3,7,14,21,30,60,90 };
	public static final String SLO_TERPLAT_LAB [] = { "-------","1 dzień","3 dni","7 dni","14 dni","21 dni","30 dni","60 dni","90 dni" };
	public static final int SLO_TERPLAT_SIZE = 9;

	/**
	 * Returns -1 when the document cannot be loaded; otherwise it returns what getPodsumowanie
	 * returns and lets it fill the net and gross totals.
	 */
	public static int DokWartosc( int idDokumentu, doubleObj _netto, doubleObj _brutto ){
		AS_DokHandl dok = new AS_DokHandl( idDokumentu );
		if( dok.state == AS_DokState.AS_DOK_OBJECT_INVALID ){
			return -1;
		}
		return dok.getPodsumowanie( _netto, _brutto );
	}
	
	/**
	 * Codes are compared exactly and case-sensitively, and any code not listed gives DOK_INNY.
	 */
	public static int RodzajDok( String rd ){
		if( rd.equals("ZA") || rd.equals("ZP") || rd.equals("ZF") || rd.equals("ZW") )
			return DOK_ZAMOWIENIE;
		else if( rd.equals("FV") || rd.equals("PR") || rd.equals("PF") || rd.equals("RK") || rd.equals("FK") )
			return DOK_SPRZEDAZY;
		else if( rd.equals("WZ") || rd.equals("PZ") || rd.equals("SP") || rd.equals("DS") )
			return DOK_MAGAZYNOWY;
		else if( rd.equals("KP") || rd.equals("KW") || rd.equals("K+") || rd.equals("K-") )
			return DOK_KASOWY;
		else return DOK_INNY;
	}
	
	/**
	 * Returns the gross line value, rounded to two decimals after each step. For PR and PF, VAT is
	 * added to the unit price first, then the discounts and quantity are applied; for other types,
	 * VAT is added last, to the net total. The two orders can differ: with a rate of 0.23, price
	 * 0.99 and quantity 3, the net path gives 2.97 and then 3.65, but the receipt path gives 1.22
	 * and then 3.66.
	 */
	public static double PozWartosc( double cena, double upust, double upust_od_dok, int vat, double ilosc, String td ){
		double res;
		if( "PR".equals(td) || "PF".equals(td) ){
			// pobierz cene jednostkowa brutto - potraktuj ja jako 'pelna'
			res = Util.RoundKwota( (1.0 + AlfaS.uGlb.VATid2value(vat)) * cena );
			res = Util.RoundKwota( res * (100.0-upust) / 100.0 );
			res = Util.RoundKwota( res * (100.0-upust_od_dok) / 100.0 );
			res = Util.RoundKwota( res * ilosc );
		}else{
			double r2 = Util.RoundKwota( cena * (100.0-upust) / 100.0 );
			r2 = Util.RoundKwota( r2 * (100.0-upust_od_dok) / 100.0 );
			r2 = Util.RoundKwota( r2 * ilosc );
			res = Util.RoundKwota( (1.0 + AlfaS.uGlb.VATid2value(vat)) * r2 );
		}
		return res;
	}

	/**
	 * Uses the same net steps as the non-receipt path of PozWartosc, so for those types PozWartosc
	 * equals RoundKwota of (1 + rate) times this result.
	 */
	public static double PozWartoscNetto( double cena, double upust, double upust_od_dok, int vat, double ilosc, String td ) throws AlfaSException {
		double r2;
		if( "PR".equals(td) || "PF".equals(td) ){
			throw new AlfaSException("PozWartoscNetto nie obsługuje paragonów!");
		}else{
			r2 = Util.RoundKwota( cena * (100.0-upust) / 100.0 );
			r2 = Util.RoundKwota( r2 * (100.0-upust_od_dok) / 100.0 );
			r2 = Util.RoundKwota( r2 * ilosc );
		}
		return r2;
	}
		
	// numer: typ nr+ofset/idRep/rokWystawienia; dla K+ i K- numer dokumentu
	public static String AS60_FormatOrderNum( CDokument m_zamowienie ){
		// getYear counts years from 1900.
		int year = m_zamowienie.dataWystawienia.getYear() + 1900;
		String s;
		String td = m_zamowienie.typDokumentu;
		if( "K+".equals(td) || "K-".equals(td) ){
			s = m_zamowienie.nrDokumentu;
		}else{
			// The offset comes from the preference "NumeracjaOffsety.<type>" and defaults to 0.
			// For example type FV, number 12, offset 100 and sIdRep "3" give "FV 112/3/" followed
			// by the year.
			int ofset = Util.getPrefsInt("NumeracjaOffsety."+td,"0"); // NumeracjaOffsety: FV 0
			String s1 = Integer.toString(m_zamowienie.nrZamowienia+ofset);
			s = td + " " 
			+ s1
			+ "/" 
			+ AlfaS.DBObj.sIdRep 
			+ "/" 
			+ Integer.toString(year)
			;
		}
		return s;
	}
	
	/**
	 * Empty text gives 0. Unlike ValidIlosc, there is no limit on decimals, and any form
	 * Double.parseDouble accepts, such as "1e3", passes.
	 */
	public static boolean validDouble( String _s, doubleObj _dObj ){
		if( _s.equals("") ){
			_dObj.set(0.0);
			return true; 
		}
		// string do floata/doubla, najlepiej z
		// walidacja            
		String s = _s.replace(',', '.');
		try{
			double d = Double.parseDouble(s);
			_dObj.set(d);
			return true;
		}catch( NumberFormatException e ){
			return false;
		}
	}
	
	/**
	 * 'u' computes the discount percent from the original and final prices, rounded to four
	 * decimals, and gives 0 when the original price is 0. Any other character computes the price.
	 * The value being computed must be passed as 0. For example, prices 20 and 15 give a discount
	 * of 25.0, and a discount of 25 on 20 gives 15.00.
	 */
	public static double computeCU( char coWyliczyc, double _cenaOrig, double _cena, double _upust ) throws AlfaSException {
		switch( coWyliczyc ){
			// wyliczenie upustu
			case 'u':
				if( _upust != 0 ) throw new AlfaSException("Funkcja CoCU, niewyzerowany parametr _upust!");
				return Util.Round( _cenaOrig != 0 ? 100.0 - _cena/_cenaOrig * 100.0 : 0.0, 4 );
			// wyliczenie ceny
			default:
				if( _cena != 0 ) throw new AlfaSException("Funkcja CoCU, niewyzerowany parametr _cena!");
				return Util.RoundKwota( (100.0 - _upust)/100.0 * _cenaOrig );
		}
	}

	/**
	 * 'm' computes the margin as a percent of the purchase price, and any other character computes
	 * the price. Purchase price 8 and price 10 give 25.0, and a margin of 25 on 8 gives 10.00. The
	 * value being computed must be 0.
	 */
	public static double computeCM( char coWyliczyc, double _cenaZak, double _cena, double _marza ) throws AlfaSException {
		switch( coWyliczyc ){
			// wyliczenie marży
			case 'm':
				if( _marza != 0 ) throw new AlfaSException("Funkcja CoCU, niewyzerowany parametr _upust!");
				return Util.Round( _cenaZak != 0 ? (_cena - _cenaZak) / _cenaZak * 100.0 : 0.0, 4 );
				
			// wyliczenie ceny
			default:
				if( _cena != 0 ) throw new AlfaSException("Funkcja CoCU, niewyzerowany parametr _cena!");
				return Util.RoundKwota( (_marza + 100.0)/100.0 * _cenaZak );
		}
	}

	/**
	 * After checking that upust gives cenaPo, the loop rounds upust to 3, 2, 1 and then 0
	 * decimals, keeps the coarsest one that still gives cenaPo, and stops at the first that does
	 * not. For price 100 and discount 12.3456 (cenaPo 87.65), 12.346 and 12.35 both pass, but 12.3
	 * gives 87.70, so the result is 12.35.
	 */
	public static double RoundUpust( double cenaPrzed, double upust, double cenaPo ) throws AlfaSException {
		double cenaWyl = computeCU('c',cenaPrzed,0.0,upust);
		if( !CenaEQ(cenaWyl,cenaPo) ) throw new AlfaSException("Util_Dok.RoundUpust: niezgopność parametrów, cena wyliczona inna od 'cenaPo'!");
		double upustNew = upust;
		for( int n = 3; n >= 0; --n ){
			double upustSprawdz = Util.Round(upust,n);
			if( !CenaEQ(computeCU('c',cenaPrzed,0.0,upustSprawdz),cenaPo) ) break;
			upustNew = upustSprawdz;
		}
		return upustNew;
	}
	
	public static String formaPlat2Label( char _formaPlat ){
		if( _formaPlat == FP_CHR_G ) return FP_LAB_G;
		if( _formaPlat == FP_CHR_T ) return FP_LAB_T;
		if( _formaPlat == FP_CHR_P ) return FP_LAB_P;
		// Unknown characters give "???", and formaPlatLabel2fp turns unknown labels into '?'.
		return "???";
	}

	public static char formaPlatLabel2fp( String _formaPlatLabel ){
		if( _formaPlatLabel.equals(FP_LAB_G) ) return FP_CHR_G;
		if( _formaPlatLabel.equals(FP_LAB_T) ) return FP_CHR_T;
		if( _formaPlatLabel.equals(FP_LAB_P) ) return FP_CHR_P;
		return '?';
	}

	public static void setTerminPlatSloAdapterValues( ArrayAdapter<String> adapter ){
		// Labels are appended in index order, so an adapter position equals an SLO_TERPLAT_VAL
		// index. The adapter is not cleared first.
		for(int i=0;i<SLO_TERPLAT_SIZE;i++) adapter.add(SLO_TERPLAT_LAB[i]);
	}
	/**
	 * Returns today's date at local midnight plus the chosen number of days, so position 0 gives
	 * yesterday.
	 */
	public static Date getSelectedTerminPlat( int pos ){
		Date d0 = new Date();
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(d0);
		cal.add( Calendar.DAY_OF_MONTH, SLO_TERPLAT_VAL[pos] );
		return Util.YMD2Date(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Returns -1 when either date is null and 0 when the due date is not after the issue date.
	 * Otherwise it returns the first entry of at least the day gap, or the last entry when the gap
	 * exceeds 90. For example a 10-day gap gives 4 ("14 dni").
	 */
	public static int getTerminPlatSloIndex( Date _dw, Date _tp ){
		if( _dw != null && _tp != null ){
			Date dw = Util.stripTimePart(_dw);
			Date tp = Util.stripTimePart(_tp);
			int daysAfter = Util.daysAfter(dw,tp);
			if( daysAfter <= 0 ) return 0;
			int ind = 0; 
			for( ; ind < SLO_TERPLAT_SIZE; ++ind ){
				if( SLO_TERPLAT_VAL[ind] >= daysAfter || ind == SLO_TERPLAT_SIZE - 1 ) break;
			}
			return ind;
		}
		return -1;
	}
	
	public static boolean CenaEQ( double cena1, double cena2 ){
		return Math.abs(cena1-cena2) < EPS;
	}

}
