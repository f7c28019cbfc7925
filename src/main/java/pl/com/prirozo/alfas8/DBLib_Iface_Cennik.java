/*
 * Declares the price, discount, leaflet and promotion lookups that DBLib_Cennik implements.
 * Results are returned through doubleObj holders or the HashSet passed in.
 */
package pl.com.prirozo.alfas8;

import java.util.HashSet;

//Cennik i gazetki i promocje

interface DBLib_Iface_Cennik {

	public int GetTowarCena( CTowar buf, int id_mag, CKlient ck, AS_Dok dok, AS_Cennik_Settings ascs );
	
	public int GetUpustInd( CKlient ck, CTowar ct, doubleObj upust ); 

	public int GetElseCenaGazetka( CKlient ck, CTowar ct, doubleObj d );
	
	public int createGazTids( HashSet<Integer> gazTIds, int mode, int idKli );
	
	public int createGazKlientTids( HashSet<Integer> gazKliTIds, int mode, int idKli );

	/**
	 * Takes the connection explicitly, which lets callers use a connection other than the shared
	 * one.
	 */
	public int createGazKlientTids( HashSet<Integer> gazKliTIds, int mode, int idKli, Fake_Conn _c );

	public int ElseGazetkaPrep(CKlient ck, Fake_Conn _c);

	public int GetElseCenaPromocyjna(CKlient ck, CTowar ct, doubleObj d);

}
