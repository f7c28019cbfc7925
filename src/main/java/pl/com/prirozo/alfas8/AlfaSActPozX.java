/*
 * Abstract base for product-list screens: a search field filters the product list, and buttons
 * toggle zero-stock items, open the category, group and flag filters, and show a product's image
 * or details. The filter state is kept in global getters and setters on AlfaS.uGlb. refresh
 * updates the filter icons, copies that state into the list's AlfaSDBListLTow and reloads it.
 * Results from the filter screens come back through onActivityResult, which calls refresh.
 * Subclasses supply onWybierz, the choose action.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public abstract class AlfaSActPozX extends AlfaSActL {
	protected final static int  mmNotExistsMBId = 0;
	AlfaSTextWatcherDelayed as_tw;
	AlfaSVEditText vNazwa;
	ImageButton vZero;

	Button vWyb;
	ImageButton vObrazek;
	
	ImageButton lupkaK;
	ImageButton lupkaG;
	ImageButton lupkaF;
	
	static final int openFiltrKReq = 110;
	static final int openFiltrGReq = 115;
	static final int openFiltrFReq = 118;

	static final int openObrazekReq = 120;
	static final int openInfoReq = 130;

	@Override
	protected void onCreateSetCV() {
		setContentView(R.layout.poz_tow);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A setup failure is shown as a toast and closes the screen.
		try {
			super.onCreate(savedInstanceState);
			
			// The watcher is bound to the list, so that typing in the search field updates the
			// list.
			if (vList!=null) {
				as_tw = new AlfaSTextWatcherDelayed(this, vList, false, true);
			}
			vNazwa = (AlfaSVEditText) findViewById(R.id.wzorzec);
			vNazwa.addTextChangedListener(as_tw);
		} catch (RuntimeException e) {
			Util.displayToast(e.getMessage());
			finish();
			return;
		}
		
		// The saved search pattern is restored after setup; the watcher is only enabled further
		// down, once the filters are set.
		vNazwa.setText(AlfaS.uGlb.glbTowFiltrWzorzecGet());

		vZero = (ImageButton) findViewById(R.id.add_poz_show0);
		
		// Pushes the global zero-stock flag into the list before the first refresh.
		if (AlfaS.uGlb.glbTowShow0Get()) {
			//stany_zerowe
			((AlfaSDBListLTow) vList.myAdapter.dbList).SetShowZero(true);
		} else {
			//stany_niezerowe
			((AlfaSDBListLTow) vList.myAdapter.dbList).SetShowZero(false);
		}
		
		vWyb = (Button) findViewById(R.id.add_poz_wybierz);
		vObrazek = (ImageButton) findViewById(R.id.obrazek);
		
		lupkaK = (ImageButton) findViewById(R.id.filtrK);
		lupkaG = (ImageButton) findViewById(R.id.filtrG);
		lupkaF = (ImageButton) findViewById(R.id.filtrF);
		
		setLupkiImg();
		
		vNazwa.requestFocus();
		as_tw.ASTWEnable(true);

		refresh();
	}
	
	/**
	 * Resets all four buttons to fully opaque on white, then picks icons: category and group show
	 * "on" when their id is not -1, while the flag icon shows "on" when show-all is false.
	 */
	protected void setLupkiImg() {
		int idKat = AlfaS.uGlb.glbTowFiltrIdKatGet();
		int idGrp = AlfaS.uGlb.glbTowFiltrIdGrpGet();
		boolean allTowars = AlfaS.uGlb.glbTowFiltrShowAllGet();

		lupkaK.setAlpha(255);
		lupkaG.setAlpha(255);
		lupkaF.setAlpha(255);
		vZero.setAlpha(255);
		
		lupkaK.setBackgroundColor(Color.WHITE);
		lupkaG.setBackgroundColor(Color.WHITE);
		lupkaF.setBackgroundColor(Color.WHITE);
		vZero.setBackgroundColor(Color.WHITE);

		if (AlfaS.uGlb.glbTowShow0Get()) {
			vZero.setImageResource(R.drawable.stany_zerowe);
		} else {
			vZero.setImageResource(R.drawable.stany_niezerowe);
		}

		if (idKat!=-1) {
			lupkaK.setImageResource(R.drawable.lupkaoncat);
		} else {
			lupkaK.setImageResource(R.drawable.lupkaoffcat);
		}
		
		if (idGrp!=-1) {
			lupkaG.setImageResource(R.drawable.lupkaongroup);
		} else {
			lupkaG.setImageResource(R.drawable.lupkaoffgroup);
		}
		
		if (allTowars) {
			lupkaF.setImageResource(R.drawable.lupkaoffflag);
		} else {
			lupkaF.setImageResource(R.drawable.lupkaonflag);
		}
		
		
	}
	
	public abstract void onWybierz(View v); 
	
	public void onObrazek(View v) {
        stringObj sObj = new stringObj();
        // The chained assignment also sets the global current product id to the list selection.
        int idTow = AlfaS.uGlb.glb_curTow.id = vList.curId0;
        
        if (DBObj.GetTowMMsciezka(idTow, sObj)) {
        	
        	// Normalises the stored path by turning backslashes into forward slashes and
        	// lowercasing it, e.g. "Img\\A.JPG" becomes "img/a.jpg".
        	AlfaSActObrazek._set_file_name = sObj.get().replace('\\', '/').toLowerCase();
        	
        	AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActObrazek.class, openObrazekReq);
        
        } else {
        	// brak pliku multimedialnego dla towaru
            new AlfaSMessageBox(this, null, "Informacja", "Dla tego towaru brak plików multimedialnych!", AlfaSMessageBox.dlgTypeOk,mmNotExistsMBId);
        }
	}
	
	public void onInfo(View v) {
		CTowar ct = new CTowar();
		// Reads into a new CTowar, so the global current product only gets its id changed; a read
		// error stops here with a toast.
		ct.id = AlfaS.uGlb.glb_curTow.id = vList.curId0;
		int err = DBObj.GetTowar(ct);
		if (err!=0) {
			Util.displayToast("B??d odczytu towaru!");
			return;
		}
		AlfaSActPozXInfo._set_ct = ct;
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActPozXInfo.class, openInfoReq);
	}
	
	/**
	 * Flips the global flag, the list flag and the icon together; refresh then reapplies every
	 * filter and reloads the list.
	 */
	public void onZero(View v) {
		if (AlfaS.uGlb.glbTowShow0Get()) {
			//stany_zerowe
			((AlfaSDBListLTow) vList.myAdapter.dbList).SetShowZero(false);
			AlfaS.uGlb.glbTowShow0Set(false);
			vZero.setImageResource(R.drawable.stany_niezerowe);
		} else {
			//stany_niezerowe
			((AlfaSDBListLTow) vList.myAdapter.dbList).SetShowZero(true);
			AlfaS.uGlb.glbTowShow0Set(true);
			vZero.setImageResource(R.drawable.stany_zerowe);
		}
		refresh();
	}

	public void onFiltrK(View v) {
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActPozFiltrK.class, openFiltrKReq);
		
	}

	public void onFiltrG(View v) {
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActPozFiltrG.class, openFiltrGReq);
	}

	public void onFiltrF(View v) {
		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActPozFiltrF.class, openFiltrFReq);
	}
	
	/**
	 * Order: icons first, then the filter values are copied into the list, and the list is
	 * reloaded only after all of them are set.
	 */
	@Override
	protected void refresh() {
		AlfaSDBListLTow dbList = (AlfaSDBListLTow) vList.myAdapter.dbList;
		
		setLupkiImg();
		
		dbList.SetIdKat(AlfaS.uGlb.glbTowFiltrIdKatGet()); 
		dbList.SetIdGrp(AlfaS.uGlb.glbTowFiltrIdGrpGet()); 
		dbList.SetOnlyPromo(AlfaS.uGlb.glbTowFiltrPromoGet());
		dbList.SetShowAll(AlfaS.uGlb.glbTowFiltrShowAllGet());
		dbList.SetStatusFilter(AlfaS.uGlb.glbTowFiltrStatusGet());
		
		vList.refreshDBList();
		
	}
	
	@Override
	public boolean ASKlawKeyViewIsRegistered(View v) {
		// klawiaturę rozpoznajemy dla wyszukiwania 
		if (v==vNazwa) 
			return true;
		return false;
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each filter screen triggers a refresh whatever its result code; results from the image
		// and info screens change nothing.
		if (requestCode==openFiltrKReq) {
			refresh();
		}
		if (requestCode==openFiltrGReq) {
			refresh();
		}
		if (requestCode==openFiltrFReq) {
			refresh();
		}
		if (requestCode==openObrazekReq) {
		}
		if (requestCode==openInfoReq) {
		}
	}

}
