package pl.com.prirozo.alfas8;

import java.util.TreeSet;

/**
 * Promotion checks and price changes applied over the owning document's positions.
 */
class AS_DokHandl_Promo {

	protected AS_DokHandl dok;

	AS_DokHandl_Promo(AS_DokHandl _dok) {
		dok = _dok;
	}

	/**
	 * Sprawdza czy na podstawie zawartosci dokumentu mozna zalaczyc taka
	 * promocje.
	 */
	public int checkPromoOK(CPromocja cp, doubleObj lackVal, stringObj message) {
		// 1 jest promocja
		// 2 jest promocja ale gratis juz byl
		// 0 promocji nie ma
		
		if (dok.AS_DokHandl_SearchForTowId(cp.idGratisu, cp.id) != -1)
			return 2;

		// Znajdz przynajmniej jeden towar z pozycji promocji
		for (int i = 0; i < cp.pozList.size(); i++) {
			CPromocjaPoz cpp = cp.pozList.get(i);

			for (int j = 0; j < dok.lPoz; j++) {

				AS_DokPozHandl p = dok.lDokPoz.get(j);

				if (cpp.idTow == p.idTow) {
					// Czy ilosc jest wymagana? Jesli tak to sprawdz
					if (p.ilosc >= cpp.ile) {
						return 1;
					}
					// Only the first position holding a product is checked for the required
					// quantity.
					break;
				}
			} // Szukaj towar w dokumencie
		} // Szukaj w kolejnych pozycjach promocji
		return 0;
	} // checkPromoOK
	
	/**
	 * Promocje specjalne, gdzie sprawdzamy TOWARY i ilosc (nie linijki w dokumencie).
	 * lackVal zwraca ile brakuje do progu promocji
	 */
    
	public int checkJareksPromoOK(CPromocja cp, 
		               doubleObj    lackVal, 
                       stringObj    message
			         ){
		double total=0;
		lackVal.set(0);
		
		boolean TowExists = false;
		boolean cenaRozna = false;
		
		if(dok.lDokPoz != null) {
			for(AS_DokPozHandl p: dok.lDokPoz) {
				
				if (cp.pozList != null) {
					for (CPromocjaPoz cpp: cp.pozList) { 
						if (cpp.idTow == p.idTow){
							TowExists = true;  // musi byc chociaz jeden z listy			   
							total += p.ilosc;
							if (p.cena_netto_dok != cpp.cena){cenaRozna = true;} // dla logiki 2	
							break;
						}
					}  
				}
			}
		}
		if (lackVal!= null) {
			lackVal.set(cp.progSzt-total);
		}
		// This is checked before the threshold: if listed products are present and all are already
		// at the promo price, the result is 2.
		if (TowExists && !cenaRozna) return 2;
		// The reward requires strictly more than progSzt pieces.
		if (TowExists && total > cp.progSzt) {
			return 1; // nagroda
		}
	    return 0;
	}
	
	/**
	 * Promocje specjalne, gdzie nie potrzebujemy oznaczac czy pozycja nalezy do promocji.
	 * Po prostu zmieniamy cene na promocyjna
	 * @param cpro
	 */
	public void PozmieniajCenyPromocjaJareks(CPromocja cpro){
		
		for(AS_DokPozHandl p: dok.lDokPoz) {
		    for (CPromocjaPoz cppro : cpro.pozList) {
		    	if (cppro.idTow == p.idTow) {
			        p.cena_netto_dok = cppro.cena;
			        // Stored as list price and discount (AS_DokPozHandl_Mod), so the discount carries
			        // the promotion price.
			        try {
			        	p.upust_dok = Util_Dok.computeCU('u', p.cena_netto_orig, cppro.cena, 0);
			        } catch (AlfaSException e) {
			        }
			        // p is the list entry itself, so the index-free overload is enough.
			        dok.AS_DokPozHandl_Mod(p);
			        break;
		    	}
		    }
		}   
	}
	
	
   /**
    * Funkcja na podstawie id towaru zwraca liste promocji w ktorych 
    * bierze udzial.
    * @param idTow
    * @return
    */
    public TreeSet<CPromocja> buildJareksPromoListForTowar(int idTow){
	    final TreeSet<CPromocja>  cpList = new TreeSet<CPromocja>();
	    AlfaS.DBObj.dbBuildJareksPromoListForTowar(idTow, cpList); 
	    return cpList;
    }
    
    public int GetPromoFullOpis(CPromocja cpro,stringObj mess)
	{
		String s="Promocja: " + cpro.nazwa + "\n\n" ;
		s+= "Obowi?zuje: "+ Util.ShortDateFormat(cpro.dataOd)+ " - "+ Util.ShortDateFormat(cpro.dataDo) + "\n\n";
		s+= "Gratis: "+ cpro.nazwaTow + "\n\n";
		
		for(int i=0; i < cpro.pozList.size(); i++)
		{
			CTowar ct = new CTowar();
			CPromocjaPoz cpp = cpro.pozList.get(i);
		    ct.id = cpp.idTow;
			int err = AlfaS.DBObj.GetTowar(ct);
			// Products that fail to load are left out of the description, and quantities are
			// truncated to whole numbers.
			if(err == 0) 
			{
				s+= "\tKryterium: Towar-> "+ ct.nazwa + "; Ilo??: " + Integer.toString( (int)cpp.ile) + "\n";
			}
		}
		 s+="\n";
		 s+= "Regulamin: " + cpro.opis + "\n";
		 mess.set(s);
		 return 0;	
	}
	
}
