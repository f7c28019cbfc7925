/*
 * A list view of categories. It builds a category adapter around an AlfaSDBListLTowKat bound to
 * this view, using the "TowKat.Lista" key, and then opens the list.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class AlfaSVLVKategoria extends AlfaSVLV{
	public AlfaSVLVKategoria(Context context, AttributeSet attrs) {
		super(context, attrs);
		
    	myAdapter = new AlfaSActLTowKatListAdapter(context, new AlfaSDBListLTowKat(this), this);
 	
		   // The adapter must already be set, or refreshDBList skips opening the list.
		   refreshDBList();
	}

	
	private class AlfaSActLTowKatListAdapter extends AlfaSDBListAdapterASVLV {
		protected Bitmap mIconPromo;

		public AlfaSActLTowKatListAdapter(Context context, AlfaSDBList _dbList, AlfaSVLV _vList) {
			super(context, _dbList, _vList, "TowKat.Lista");
			
		}
	}
	
}
