/*
 * Base list screen that looks up the as_list view once. refresh reloads it from the database and
 * does nothing when the layout lacks that view.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;

public class AlfaSActL  extends AlfaSAct {
   
	AlfaSVLV vList;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		vList = (AlfaSVLV) findViewById(R.id.as_list);
	}

	protected void refresh(){
    	
    	if(vList != null) {
    		vList.refreshDBList();
    	}
	}	
}
