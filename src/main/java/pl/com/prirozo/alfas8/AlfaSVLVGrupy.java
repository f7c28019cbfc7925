/*
 * A list view of groups. It builds a group adapter around an AlfaSDBListLTowGrp bound to this
 * view, using the "TowGrp.Lista" key, and then opens that list.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.util.AttributeSet;

public class AlfaSVLVGrupy extends AlfaSVLV {

	public AlfaSVLVGrupy(Context context, AttributeSet attrs) {
		super(context, attrs);
		
       	myAdapter = new AlfaSActLTowGrpListAdapter(context, new AlfaSDBListLTowGrp(this), this);

		   // This runs after myAdapter is assigned, because refreshDBList does nothing while the
		   // adapter is null.
		   refreshDBList();
	}

	private class AlfaSActLTowGrpListAdapter extends AlfaSDBListAdapterASVLV {
		public AlfaSActLTowGrpListAdapter(Context context, AlfaSDBList _dbList, AlfaSVLV _vList) {
			super(context, _dbList, _vList, "TowGrp.Lista");
		}
	}
	
}
