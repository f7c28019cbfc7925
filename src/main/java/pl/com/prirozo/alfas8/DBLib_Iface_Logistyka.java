package pl.com.prirozo.alfas8;

import java.util.Date;

interface DBLib_Iface_Logistyka {
	
	public int GetSamochod( CSamochod sam );

	
	@SuppressWarnings("unused")
	public int GetSamochodByNrRej( CSamochod sam );

	
	@SuppressWarnings("unused")
	public int GetZamLogisticData( int zamId, doubleObj zamWaga, intObj samId, intObj kierId, intObj trasaId );
	
	/**
	 * The six-argument overload omits syste; results come back through the doubleObj and intObj
	 * holders.
	 */
	public int GetKursData( int id_wal, Date data, doubleObj kurs, intObj id_tab, intObj nr_tab, intObj id_kursu );
	public int GetKursData( int id_wal, Date data, doubleObj kurs, intObj id_tab, intObj nr_tab, intObj id_kursu, boolean syste );
	
}
