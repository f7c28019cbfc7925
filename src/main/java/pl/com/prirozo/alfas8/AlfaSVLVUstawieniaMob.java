/*
 * A settings list view that pairs its list adapter with an AlfaSDBListLMobUstNag data list under
 * the "UstMob.Lista" key and loads it as soon as it is constructed. setIdRep writes idRep into
 * that same data list and does not reload it itself.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.util.AttributeSet;

public class AlfaSVLVUstawieniaMob extends AlfaSVLV {

	private class AlfaSActLUstawieniaMobListAdapter extends AlfaSDBListAdapterASVLV {

		public AlfaSActLUstawieniaMobListAdapter(final Context context, AlfaSDBList _dbList, AlfaSVLV _vList) {
			super(context, _dbList, _vList, "UstMob.Lista");
		}

	}	

	public AlfaSVLVUstawieniaMob(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		myAdapter = new AlfaSActLUstawieniaMobListAdapter(context, new AlfaSDBListLMobUstNag(this), this);
		
		refreshDBList();
	}

	/**
	 * Casts the adapter's dbList back to the AlfaSDBListLMobUstNag type created in the
	 * constructor.
	 */
	public void setIdRep(int _idRep) {
		
		((AlfaSDBListLMobUstNag)(myAdapter.dbList)).idRep = _idRep;		
	}

}
