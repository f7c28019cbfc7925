package pl.com.prirozo.alfas8;

import java.util.Date;

interface DBLib_Iface_Logistyka {
	
	public int GetSamochod( CSamochod sam );

	
	@SuppressWarnings("unused")
	public int GetSamochodByNrRej( CSamochod sam );

	
	@SuppressWarnings("unused")
	public int GetZamLogisticData( int idZam, doubleObj sumaWagi, intObj sumaJm1, intObj sumaJm2, intObj sumaJm3 );
	
	/**
	 * The six-argument overload omits tylkoNiewyslane; results come back through the doubleObj and intObj
	 * holders.
	 */
	public int GetKursData( int idKurs, Date dostawa, doubleObj sumaWagi, intObj sumaJm1, intObj sumaJm2, intObj sumaJm3 );
	public int GetKursData( int idKurs, Date dostawa, doubleObj sumaWagi, intObj sumaJm1, intObj sumaJm2, intObj sumaJm3, boolean tylkoNiewyslane );
	
}
