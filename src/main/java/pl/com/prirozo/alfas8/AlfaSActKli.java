/*
 * Tab container for one customer's details. Read_set_values registers three tab classes (address,
 * trade data, notes and contacts) and loads the customer whose id was placed in _set_curKlientId.
 * Each tab then reads that customer through curKlient.
 */
package pl.com.prirozo.alfas8;

public class AlfaSActKli extends AlfaSActTabM {
  
    static public int _set_curKlientId;
    public CKlient curKlient;

	@Override
	public void Read_set_values() {
		
		// The item count must match the size of the array filled below.
		alfaSTabItemNum = 3;
		alfaSTabCurItem = 0;
		alfaSTab = new alfaSTabTab[alfaSTabItemNum];
		
		alfaSTabTab newT = new alfaSTabTab();
		newT.obj = AlfaSActKliDaneAdr.class;
		alfaSTab[0] = newT;
		
		newT = new alfaSTabTab();
		newT.obj = AlfaSActKliDaneHandl.class;
		alfaSTab[1] = newT;
		
		newT = new alfaSTabTab();
		newT.obj = AlfaSActKliDaneUwagiKontakty.class;
		alfaSTab[2] = newT;

		/// wyczytanie danych aktualnego klienta 
				curKlient = new CKlient();
				curKlient.id = _set_curKlientId;
				
				DBObj.GetKlient(curKlient);
				
	}
	
}
