/*
 * List of goods whose rows show a name, a quantity and a price, with font sizes in millimetres
 * taken from shared preferences. The constructor creates the adapter and its data list. It then
 * reads the font sizes and the layout mode, and measures sample strings to set minimum widths for
 * the quantity and price fields. The adapter chooses one of four row layouts from the layout mode
 * and from whether MM is enabled. While binding, it picks a status icon from the item's flag bits
 * and, when MM is enabled, marks items that have MM.
 */
package pl.com.prirozo.alfas8;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

// ************************************************************************************************
// AlfaSVLVTowar
// ************************************************************************************************
public class AlfaSVLVTowar extends AlfaSVLV {

	/**
	 * Layout modes held in iloscObokCenyMode; any value other than iloscObokCenyModeNad gets the
	 * side-by-side layout.
	 */
	public static final int iloscObokCenyModeObok = 1;
	public static final int iloscObokCenyModeNad = 2;

	int wysNazwaMM = 3;
  int wysIloscCenaMM = 4;
	/**
	 * The pixel sizes are first derived from the default millimetre heights; the constructor
	 * overwrites them with the stored values.
	 */
	float wysNazwaPX = Util_Scr.mm2px(wysNazwaMM);
	float wysIloscCenaPX = Util_Scr.mm2px(wysIloscCenaMM);
	/**
	 * Set by the constructor from the measured sample texts, then applied as minimum widths when
	 * rows are created.
	 */
	float minLenIloscPX = 0.0f;
	float minLenCenaPX = 0.0f;

	protected int iloscObokCenyMode = iloscObokCenyModeObok;

    //===================================
    // AlfaSActLTowListAdapter
    //===================================
	private class AlfaSActLTowListAdapter extends AlfaSDBListAdapterASVLV {
		/**
		 * Read once in the constructor; it selects the row layout and decides whether the MM image
		 * view is used.
		 */
		protected boolean mmEnabled;
  protected Bitmap mIconPromo;
  protected Bitmap mIconZalega;
  protected Bitmap mIconNowosc;
  protected Bitmap mIconKrotkaData;
		protected Bitmap mIconGazetka;
		protected Bitmap mIconUncleSam;
		protected Bitmap mIconWycofany;
		protected Bitmap mIconOflagowanyNaBraz;
  /**
   * Loaded only when mmEnabled is true, and used only under the same condition.
   */
  protected Bitmap mIconHasMM;

    //---------
    // Konstruktor obiektu Adaptera
    //---------
    public AlfaSActLTowListAdapter(Context context, AlfaSDBList _dbList, AlfaSVLV _vList)
    {
    	super(context, _dbList, _vList, "Towar.Lista");
    	// ustalenie zawartości mmEnabled: czy jest w ogóle MM
    	mmEnabled = AlfaS.uGlb.getMmEnabled();
    // wczytanie ikon
    	if (setHeight && (h_mm < 10)) { // wiersz o wysokości poniżej 10 mm
    mIcon = BitmapFactory.decodeResource(context.getResources(),
                                         R.drawable.koszyk4x3);
    mIconPromo = BitmapFactory.decodeResource(context.getResources(),
    		R.drawable.koszykzolt4x3);
    mIconZalega = BitmapFactory.decodeResource(context.getResources(),
    		R.drawable.koszykczerw4x3);
    mIconNowosc = BitmapFactory.decodeResource(context.getResources(),
    		R.drawable.koszyknieb4x3);
      mIconKrotkaData = BitmapFactory.decodeResource(context.getResources(),
              R.drawable.koszykfiol4x3);
    		mIconGazetka = BitmapFactory.decodeResource(context.getResources(), R.drawable.gazetka_promocja_small);
    mIconUncleSam = BitmapFactory.decodeResource(context.getResources(), R.drawable.unclesam_small);
    		mIconWycofany = BitmapFactory.decodeResource(context.getResources(), R.drawable.koszyk_bialy4x3);
    		mIconOflagowanyNaBraz = BitmapFactory.decodeResource(context.getResources(), R.drawable.koszyk_brazowy4x3);
    	} else {
    		// Taller rows get the larger cart icons; the two _small icons are the same in both
    		// branches.
    		mIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.koszyk5x4);
            mIconPromo = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.koszykzolt5x4);
            mIconZalega = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.koszykczerw5x4);
            mIconNowosc = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.koszyknieb5x4);
            mIconKrotkaData = BitmapFactory.decodeResource(context.getResources(),
                     R.drawable.koszykfiol5x4);
    		mIconGazetka = BitmapFactory.decodeResource(context.getResources(), R.drawable.gazetka_promocja_small);
    		mIconUncleSam = BitmapFactory.decodeResource(context.getResources(), R.drawable.unclesam_small);
    		mIconWycofany = BitmapFactory.decodeResource(context.getResources(), R.drawable.koszyk_bialy);
    		mIconOflagowanyNaBraz = BitmapFactory.decodeResource(context.getResources(), R.drawable.koszyk_brazowy);
    	}
    	if (mmEnabled) {
    		// wczytanie ikony oflagowania MM
    		mIconHasMM = BitmapFactory.decodeResource(context.getResources(), R.drawable.fotoaparat);
    	}
    } // **** Koniec konstruktora ****




    //=================================================
    // Utworzenie taga i wygenerowanie zawartości wiersza
    //=================================================
    @Override
		protected View getView_createView (ViewGroup parent) {
    	// Screen size class, used below to choose the price field's minimum width.
    	UtilScreenSize scrSize  = AlfaS.util.uScr.GetScrType();
    	View convertView;
    	// Four layouts: quantity above the price or beside it, each with or without the MM column.
    	switch (((AlfaSVLVTowar)vList).iloscObokCenyMode) {
    	case AlfaSVLVTowar.iloscObokCenyModeNad:
    		if (mmEnabled) {
    			convertView = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line_mm_ilo_nad_cen, parent, false);
    		} else {
    			convertView = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line_ilo_nad_cen, parent, false);
    		}
    		break;
    	default: // z założenia domyślny iloscObokCenyModeObok = 1
    		if (mmEnabled) {
    			convertView = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line_mm, parent, false);
    		} else {
    			convertView = LayoutInflater.from(myAct).inflate(R.layout.poz_tow_line, parent, false);
    		}
    		break;
    	}
        // Wyciagnięcie referencji kafelka
        AlfaSVTagLTowar holder = new AlfaSVTagLTowar();
        ImageView iv = (ImageView)convertView.findViewById(R.id.item_icon);
        holder.setIcon(iv);

        TextView v = (TextView)convertView.findViewById(R.id.item_nazwa);
        // Sizes are in millimetres, read from the view's fields at the time each row is created.
        v.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysNazwaMM);
        holder.setText(v);

        v = (TextView)convertView.findViewById(R.id.item_vg_ilosc);
        v.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
        v.setMinimumWidth((int)minLenIloscPX);
        holder.setTextIlosc(v);
        v = (TextView)convertView.findViewById(R.id.item_vg_cena);
        v.setTextSize(TypedValue.COMPLEX_UNIT_MM, wysIloscCenaMM);
        // On a large screen the TextView minimum is 20 mm, otherwise 6 mm; the View minimum width
        // set next is the measured width of "999".
        v.setMinWidth((int)Util_Scr.mm2px(scrSize.ge(UtilScreenSize.ScrLarge)?20:6));
        v.setMinimumWidth((int)minLenCenaPX);
        holder.setTextCena(v);

    	// Without MM the holder gets no MM image view, and binding never asks for one.
    	if (mmEnabled) {
    		// do taga trafia referencja do imageViewa oflagowania MM
    		holder.setImageHasMM((ImageView)convertView.findViewById(R.id.item_has_mm));
    	}
        
        // Zapamiętanie referencji do wiersza w znaczniku wiersza
        convertView.setTag(holder);
        convertView.setOnTouchListener(vList.onTouchWrp);
        return convertView;
    } // *** Koniec getView.CreateView ***




    //=================================================
    // Wypełnienie wiersza wartościami
    //=================================================
	@Override
	    protected void getView_bindElem (AlfaSVTag _myTag, AlfaSDBListElem _elem) {
        		// Both casts require the data list to yield AlfaSDBListElemVLVTowar items and the
        		// rows to carry the AlfaSVTagLTowar tags created above.
        		AlfaSVTagLTowar myTag = (AlfaSVTagLTowar) _myTag;
        		AlfaSDBListElemVLVTowar elem = (AlfaSDBListElemVLVTowar)_elem;
        		myTag.setId0(elem.id0);
        		myTag.getText().setText(elem.str0);

    // wybór ikony według flag statusu towaru
    int _status = elem.status;
    // Flags are tested in priority order and only the first match sets the icon. For example,
    // status 3 (TOWFLAG_PROMO and TOWFLAG_ZALEG) shows the promo icon. TOWFLAG_BIGMARZA and
    // TOWFLAG_ZESTAW are not tested and give the plain icon.
    if ((_status & Util_Glb.TOWFLAG_PROMO) == Util_Glb.TOWFLAG_PROMO) {
      myTag.getIcon().setImageBitmap(mIconPromo);
    } else if ((_status & Util_Glb.TOWFLAG_ZALEG) == Util_Glb.TOWFLAG_ZALEG) {
      myTag.getIcon().setImageBitmap(mIconZalega);
    } else if ((_status & Util_Glb.TOWFLAG_NOWY) == Util_Glb.TOWFLAG_NOWY) {
      myTag.getIcon().setImageBitmap(mIconNowosc);
    } else if ((_status & Util_Glb.TOWFLAG_DATAWAZN) == Util_Glb.TOWFLAG_DATAWAZN) {
      myTag.getIcon().setImageBitmap(mIconKrotkaData);
    } else if ((_status & Util_Glb.TOWFLAG_GAZETKA) == Util_Glb.TOWFLAG_GAZETKA) {
    	myTag.getIcon().setImageBitmap(mIconGazetka);
    } else if ((_status & Util_Glb.TOWFLAG_PROMOCJA) == Util_Glb.TOWFLAG_PROMOCJA) {
    	myTag.getIcon().setImageBitmap(mIconUncleSam);
    } else if ((_status & Util_Glb.TOWFLAG_WYCOFANY) == Util_Glb.TOWFLAG_WYCOFANY) {
    	myTag.getIcon().setImageBitmap(mIconWycofany);
    } else if ((_status & Util_Glb.TOWFLAG_OFLAGOWANY) == Util_Glb.TOWFLAG_OFLAGOWANY) {
    	myTag.getIcon().setImageBitmap(mIconOflagowanyNaBraz);
    } else {
			myTag.getIcon().setImageBitmap(mIcon);
		}
		        // d1 is formatted as a quantity and d2 as an amount.
		        myTag.getTextIlosc().setText(Util.FormatIlosc(elem.d1));
		        myTag.getTextCena().setText(Util.FormatKwota(elem.d2));
    	if (mmEnabled) {
    		// przygotowanie oflagowania MM
    		if (elem.hasMM) {
    			myTag.getImageHasMM().setImageBitmap(mIconHasMM);
    		} else {
    			// Cleared explicitly because a reused row may still show the MM icon of an earlier
    			// item.
    			myTag.getImageHasMM().setImageBitmap(null);
    		}
    	}
	} // *** Koniec getView_bindElem ***
  } // *** class AlfaSActLTowListAdapter ***

    //---------
    // Konstruktor obiektu AlfaSVLVTowar
    //---------
    public AlfaSVLVTowar(Context context, final AttributeSet attrs) {
	super(context, attrs);
	// stworzenie adaptera
	myAdapter = new AlfaSActLTowListAdapter(context, new AlfaSDBListLTow(this), this);
	// wczytanie parametrów wysokości wiersza
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myAct);
	// Preferences hold the numbers as strings; a stored value that is not a number makes parseInt
	// throw, and construction fails.
	String hs = sp.getString("Towar.Lista.WielkoscCzcionkiNazwaMM", "3");
	wysNazwaMM = Integer.parseInt(hs);
		wysNazwaPX = Util_Scr.mm2px(wysNazwaMM);
		wysIloscCenaMM = Integer.parseInt(sp.getString("Towar.Lista.WielkoscCzcionkiIloscCenaMM", "4"));
		wysIloscCenaPX = Util_Scr.mm2px(wysIloscCenaMM);
    // Example: a stored "2" selects iloscObokCenyModeNad; any other number gives the side-by-side
    // layout.
    iloscObokCenyMode =
        Integer.parseInt(sp.getString("Towar.Lista.IloscObokCeny", "1"));
  // zapamiętanie minimalnych szerokości pol z ceną i ilościa
  Paint p = new Paint();
  // Text is measured at the quantity/price font size, so the minimum widths grow with that font;
  // the quantity field fits "9999.99" and the price field "999".
  p.setTextSize(wysIloscCenaPX);
  minLenIloscPX = p.measureText("9999.99");
  minLenCenaPX = p.measureText("999");
    } // **** Koniec konstruktora ****





}
