package pl.com.prirozo.alfas8;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Data source of an AlfaSVLV: OpenList opens the DB cursor (OpenListBody), reads the first batch
 * of getNext100Skok rows at once and the next batches from the UI thread's queue, until
 * GetNext100Body reaches the end and calls CloseList. After every batch the view's adapter is
 * notified. All DB reads and list changes run on the UI thread.
 */
abstract class AlfaSDBList {

	AlfaSVLV vList;
	DBLib DBObj;

	ArrayList<AlfaSDBListElem> mElem = new ArrayList<AlfaSDBListElem>();
	int mListlen = 0;
	int getNext100Skok = 100;

	/** wzorzec nazwy dla nastepnego OpenListBody */
	protected String wzorzec = "";

	private volatile boolean loading = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable nextBatch = new Runnable() {
		public void run() {
			GetNextBatch();
		}
	};

	AlfaSDBList(AlfaSVLV _vList) {
		vList = _vList;
		// Lists are built inside setContentView, so the DB comes from the application, not the activity.
		DBObj = AlfaS.gi().DBObj;
	}

	protected abstract int OpenListBody();

	protected abstract int GetNext100Body();

	protected int CloseListBody() {
		return 0;
	}

	public int OpenList() {
		// a load still running is stopped first
		if (loading)
			CloseList();
		mElem.clear();
		mListlen = 0;
		loading = true;
		int rc = OpenListBody();
		if (rc != 0) {
			CloseList();
			notifyAdapter();
			return rc;
		}
		GetNextBatch();
		return 0;
	}

	private void GetNextBatch() {
		if (!loading)
			return;
		GetNext100Body();
		notifyAdapter();
		if (loading)
			handler.post(nextBatch);
	}

	public void CloseList() {
		handler.removeCallbacks(nextBatch);
		loading = false;
		CloseListBody();
	}

	protected void notifyAdapter() {
		if (vList.myAdapter != null)
			vList.myAdapter.notifyDataSetChanged();
	}

	public AlfaSDBListElem getElem(int i) {
		return mElem.get(i);
	}

	public boolean listIsLoading() {
		return loading;
	}

	public void SetWzorzec(String s, int n) {
		wzorzec = s;
	}
}
