package pl.com.prirozo.alfas8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter of an AlfaSVLV over the rows of its AlfaSDBList. It attaches itself to the view, so a
 * list loaded later by refreshDBList shows its rows. Rows carry an AlfaSVTag.
 */
class AlfaSDBListAdapterASVLV extends BaseAdapter {

	AlfaSDBList dbList;
	AlfaSVLV vList;
	protected Bitmap mIcon;

	protected boolean setHeight = false;
	protected int h_mm = 0;
	protected int height = 0;

	public AlfaSDBListAdapterASVLV(Context context, AlfaSDBList _dbList, AlfaSVLV _vList, String prefName) {
		dbList = _dbList;
		vList = _vList;

		// wysokosc wiersza w mm z ustawien, przy bledzie wysokosc z layoutu
		try {
			h_mm = Util.getPrefsInt(prefName+".WysokoscMM", "10");
			height = (int) Util_Scr.mm2px(h_mm);
			setHeight = true;
		} catch (Exception e) {}

		createIcon();
		_vList.setListAdapter(this);
	}

	public void createIcon() {
		mIcon = BitmapFactory.decodeResource(vList.getResources(), vList.stdIconId);
	}

	public int getCount() {
		return dbList.mListlen;
	}

	public Object getItem(int position) {
		return dbList.getElem(position);
	}

	public long getItemId(int position) {
		return dbList.getElem(position).id0;
	}

	protected View getView_createView(ViewGroup parent) {
		View row = LayoutInflater.from(vList.getContext()).inflate(R.layout.lkli_item, parent, false);
		AlfaSVTag holder = new AlfaSVTag();
		holder.setText((TextView) row.findViewById(R.id.lkli_item_text));
		holder.setIcon((ImageView) row.findViewById(R.id.lkli_item_icon));
		row.setTag(holder);
		row.setOnTouchListener(vList.onTouchWrp);
		return row;
	}

	protected void getView_bindElem(AlfaSVTag myTag, AlfaSDBListElem elem) {
		myTag.getText().setText(elem.str0);
		myTag.getIcon().setImageBitmap(mIcon);
		myTag.setId0(elem.id0);
	}

	protected void getView_setHeight(View row) {
		if (setHeight) {
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			lp.height = height;
			row.setLayoutParams(lp);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = getView_createView(parent);
		AlfaSDBListElem elem = dbList.getElem(position);
		// a recycled row may carry the highlight of another item
		Util.ViewOnTheListSelect(convertView, elem.id0 == vList.curId0);
		getView_bindElem((AlfaSVTag) convertView.getTag(), elem);
		getView_setHeight(convertView);
		return convertView;
	}
}
