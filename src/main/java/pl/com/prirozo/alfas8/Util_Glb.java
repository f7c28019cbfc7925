/*
 * Holds application-wide settings and working state: VAT rates, current price lists, product
 * filter flags, search patterns, the multimedia picture folder and display scale, debug timing and
 * licence flags. Most members are plain fields or get/set pairs. The Save and Load methods copy
 * search patterns, beeper mode, picture location and picture scale between these fields and the
 * default SharedPreferences, which they reach through AlfaS.ctx. glb_MMDir only follows
 * glb_MMDirPar after setMMDir runs, and LoadGlbVarFromPrefs calls it for that reason.
 */
package pl.com.prirozo.alfas8;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView.ScaleType;

/*!
 * \class Util_Glb
 * \brief Jeden globalny obiekt ze zmiennymi globalnymi aplikacji
 */

public final class Util_Glb {
  /**
   * Number of VAT rate slots: ids 0 to 5, where id 3 has no rate field and the other five have one
   * field each.
   */
  static public int VATLiczbaStawek = 6;
  
  /**
   * Rates are fractions, not percentages, because VATid2label multiplies them by 100; a rate of
   * 0.23 shows as "23%".
   */
  double glb_vat_0_rate;
  double glb_vat_1_rate;
  double glb_vat_2_rate;
  double glb_vat_4_rate;
  double glb_vat_5_rate;
  
  public String devImei = "?";
  private String    acVersion;
  AS_Cen            glb_mainCen;
  AS_Cen            glb_curCen;
  int               glb_typRepa;
  int               glb_trybRapKas=0;
  // Flagi towaru
  public final static int  TOWFLAG_ZALEG    = 0x0001;
  /**
   * Each product flag, counting ZALEG above, is a distinct bit, so flags combine with | and test
   * with &; for example 0x0002 | 0x0080 gives 0x0082 with both bits set.
   */
  public final static int  TOWFLAG_PROMO    = 0x0002;
  public final static int  TOWFLAG_NOWY     = 0x0004;
  public final static int  TOWFLAG_DATAWAZN = 0x0008;
  public final static int  TOWFLAG_BIGMARZA = 0x0010;
  public final static int  TOWFLAG_ZESTAW   = 0x0020;
  public final static int  TOWFLAG_GAZETKA  = 0x0040;
  public final static int  TOWFLAG_PROMOCJA = 0x0080;
  public final static int  TOWFLAG_WYCOFANY = 0x0100;
  public final static int  TOWFLAG_OFLAGOWANY = 0x0200;
  public String glb_s;
  
  public int glb_KlawBeepMode = 1;
  String glb_installDir;
  public String glb_syncMsg;
  
  public int glb_MMDirPar = 1; //miejsce plików MM, patrz setMMDir()
  public String glb_MMDir = "/sdcard/alfaspic/"; //w zależności od glb_MMDirPar, katalog plików MM
  public String glb_MM_Internet_Address = "https://pictures.example/alfaspic/";
  
  protected alfaSTabTab  glb_curAlfaSTab[]  = null;
  
  Util_Glb_Konf     uKonf = new Util_Glb_Konf();
  
  CTowar glb_curTow = new CTowar();  //!< Aktualny towar
  
  public int               glb_upust_mode       = 0;
  
  public boolean glb_profile = false;
  boolean glb_useCennik16 = false;
  
  //!< Flagi drukowania panzera vs towaru:
  boolean glb_PrintPanzerKDWT_upust    = true;
  boolean glb_PrintPanzerKDWT_paczpak  = false;
  boolean glb_PrintPanzerKDWT_ean      = false;
  
  /**
   * Product list filter state, reached only through the get/set pairs below; ShowAll starts true
   * and every single-flag filter starts false.
   */
  private boolean    glbTowFiltrShowAll   =  true;
  private boolean    glbTowFiltrZalega    =  false;
  private boolean    glbTowFiltrPromo     =  false;
  private boolean    glbTowFiltrNowy      =  false;
  private boolean    glbTowFiltrDataWazn  =  false;
  private boolean    glbTowFiltrGazetka   =  false;
  private boolean    glbTowFiltrPromocja  =  false;
  private boolean    glbTowFiltrWycofany  =  false;
  private boolean    glbTowFiltrOflagowany =  false;
  private int        glbTowFiltrStatus    =  0;
  private int        glbTowFiltrIdKat     = -1;
  private int        glbTowFiltrIdGrp     = -1;
  private String     glbTowWzorzec        = "";//!< wzorzec filtrowania towarów
  private boolean    glbTowShow0          = true; // Pokazywać stany zerowe czy nie?
  
  Util_Glb()
  {
    glbTowFiltrIdKat = -1;
  }
  
  /**
   * These setters only keep patterns in memory; they reach preferences only when SaveSzukajInPrefs
   * is called.
   */
  void      glbSearchNazwaPatSet(String s){glbSearchNazwa=s;};
  void      glbSearchKodPatSet(String s){glbSearchKod=s;};
  void      glbSearchMiastoPatSet(String s){glbSearchMiasto=s;};
  void      glbSearchUlicaPatSet(String s){glbSearchUlica=s;};
  void      glbSearchKodPocztPatSet(String s){glbSearchKodPoczt=s;};
  void      glbSearchNIPPatSet(String s){glbSearchNIP=s;};
  
  String    glbSearchNazwaPatGet(){return glbSearchNazwa;};
  String    glbSearchKodPatGet(){return glbSearchKod;};
  String    glbSearchMiastoPatGet(){return glbSearchMiasto;};
  String    glbSearchUlicaPatGet(){return glbSearchUlica;};
  String    glbSearchKodPocztPatGet(){return glbSearchKodPoczt;};
  String    glbSearchNIPPatGet(){return glbSearchNIP;};

  //zapamietywanie i odzyskiwanie
  private String  glbSearchNazwa   = new String("");
  private String  glbSearchKod     = new String("");
  private String  glbSearchMiasto  = new String("");
  private String  glbSearchUlica   = new String("");
  private String  glbSearchKodPoczt= new String("");
  private String  glbSearchNIP     = new String("");
  
  int      glb_curMagId;
  //!<Zapis ostatnich wzorców wyszukiwania w preferencjach
  public  int SaveSzukajInPrefs() {
    // Writes all six patterns under "Szukaj.*" keys in one editor. commit is synchronous, so the
    // data is stored before the method returns 0. A null pattern removes its key, so the next load
    // reads "".
    SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
    SharedPreferences.Editor spe = preferences.edit();
    spe.putString("Szukaj.Nazwa",   glbSearchNazwa);
    spe.putString("Szukaj.Kod",     glbSearchKod);
    spe.putString("Szukaj.Miasto",  glbSearchMiasto);
    spe.putString("Szukaj.Ulica",   glbSearchUlica);
    spe.putString("Szukaj.KodPoczt",glbSearchKodPoczt);
    spe.putString("Szukaj.Nip",     glbSearchNIP);
    spe.commit();
    return 0;
  }
  
  //!<Odczyt ostatnich wzorców wyszukiwania z preferencji
  public  int LoadSzukajFromPrefs() {
    // Absent keys load as "". Any exception, such as AlfaS.ctx not being set yet, is swallowed:
    // fields assigned before the failure keep their new values and the others stay as they were.
    // The method always returns 0.
    try
    {
      SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
      glbSearchNazwa  = preferences.getString("Szukaj.Nazwa","");
      glbSearchKod    = preferences.getString("Szukaj.Kod","");
      glbSearchMiasto = preferences.getString("Szukaj.Miasto","");
      glbSearchUlica  = preferences.getString("Szukaj.Ulica","");
      glbSearchKodPoczt=preferences.getString("Szukaj.KodPoczt","");
      glbSearchNIP    = preferences.getString("Szukaj.Nip","");
    }catch(Exception e){};
    
    return 0;
  }
  
  //! Блок для фильтра
  public boolean glbTowFiltrZalegaGet()
  {
    return glbTowFiltrZalega;
  }
  public void glbTowFiltrZalegaSet(boolean _val)
  {
    glbTowFiltrZalega=_val;
  };
  public boolean glbTowFiltrPromoGet()
  {
    return glbTowFiltrPromo;
  }
  public void glbTowFiltrPromoSet(boolean _val)
  {
    glbTowFiltrPromo=_val;
  };
  
  public boolean glbTowFiltrNowyGet()
  {
    return glbTowFiltrNowy;
  }
  
  public void glbTowFiltrNowySet(boolean _val)
  {
    glbTowFiltrNowy=_val;
  };
  public boolean glbTowFiltrDataWaznGet()
  {
    return glbTowFiltrDataWazn;
  }
  public void glbTowFiltrDataWaznSet(boolean _val)
  {
    glbTowFiltrDataWazn=_val;
  };
    public boolean glbTowFiltrGazetkaGet()
    {
        return glbTowFiltrGazetka;
    }

    public void glbTowFiltrGazetkaSet(boolean _val)
    {
        glbTowFiltrGazetka=_val;
    }
    public boolean glbTowFiltrPromocjaGet()
    {
        return glbTowFiltrPromocja;
    }

    public void glbTowFiltrPromocjaSet(boolean _val)
    {
        glbTowFiltrPromocja=_val;
    };

    public boolean glbTowFiltrWycofanyGet()
    {
        return glbTowFiltrWycofany;
    }

    public void glbTowFiltrWycofanySet(boolean _val)
    {
        glbTowFiltrWycofany=_val;
    };
    public boolean glbTowFiltrOflagowanyGet()
    {
        return glbTowFiltrOflagowany;
    }

    public void glbTowFiltrOflagowanySet(boolean _val)
    {
        glbTowFiltrOflagowany=_val;
    };

  public boolean glbTowFiltrShowAllGet()
  {
    return glbTowFiltrShowAll;
  }
  
  public void glbTowFiltrShowAllSet(boolean _val)
  {
    glbTowFiltrShowAll=_val;
  };
  public int glbTowFiltrStatusGet()
  {
    return glbTowFiltrStatus;
  }
  
  public void glbTowFiltrStatusSet(int _val)
  {
    glbTowFiltrStatus=_val;
  };
  public int glbTowFiltrIdKatGet()
  {
    return glbTowFiltrIdKat;
  }
  public void glbTowFiltrIdKatSet(int _val)
  {
    glbTowFiltrIdKat=_val;
  };
  public int glbTowFiltrIdGrpGet()
  {
    return glbTowFiltrIdGrp;
  }
  public void glbTowFiltrIdGrpSet(int _val)
  {
    glbTowFiltrIdGrp=_val;
  };
  public String glbTowFiltrWzorzecGet()
  {
    return glbTowWzorzec;
  }
  
  public void glbTowFiltrWzorzecSet(String _val)
  {
    // Calling toString on the argument makes a null argument throw NullPointerException, so the
    // stored pattern is never null.
    glbTowWzorzec = _val.toString();
  };
  
  public boolean glbTowShow0Get()
  {
    return glbTowShow0;
  }
  
  public void glbTowShow0Set(boolean _val)
  {
    glbTowShow0 = _val;
  };
  
  /**
   * Maps a VAT id to its rate: ids 1, 2, 4 and 5 read their fields, id 3 gives 0.0, and 0 or any
   * other id, negatives included, gives glb_vat_0_rate. The rates are read from AlfaS.gi().uGlb,
   * not from this object.
   */
  public double VATid2value(int VATId)
  {
    switch (VATId)
    {
      case 1:
        return AlfaS.gi().uGlb.glb_vat_1_rate;
      case 2:
        return AlfaS.gi().uGlb.glb_vat_2_rate;
      case 3:
        return 0.0;
      case 4:
        return AlfaS.gi().uGlb.glb_vat_4_rate;
      case 5:
        return AlfaS.gi().uGlb.glb_vat_5_rate;
      default:
        return  AlfaS.gi().uGlb.glb_vat_0_rate;
    }
  }
  
  /**
   * Uses the same id mapping as VATid2value, except that id 3 returns "zw." at once. Other rates
   * are rounded to whole percent, so 0.23 gives "23%" and 0.08 gives " 8%".
   */
  public String VATid2label(int VATId)
  {
    StringBuffer sb = new StringBuffer();
    double VatVal = -1;
    
    switch (VATId)
    {
      case 1:
        VatVal = AlfaS.gi().uGlb.glb_vat_1_rate;
        break;
      case 2:
        VatVal = AlfaS.gi().uGlb.glb_vat_2_rate;
        break;
      case 3:
        return "zw.";
      case 4:
        VatVal = AlfaS.gi().uGlb.glb_vat_4_rate;
        break;
      case 5:
        VatVal = AlfaS.gi().uGlb.glb_vat_5_rate;
        break;
      default:
        VatVal = AlfaS.gi().uGlb.glb_vat_0_rate;
    }
    long i = Math.round(100*VatVal);
    // Results below 10, including 0 and negative values, get a leading space so one-digit and
    // two-digit labels line up.
    if (i < 10L)
      sb.append(' ');
    sb.append(i);
    sb.append('%');
    
    return sb.toString();
  }
  
  private int androidAPInr=0;
  /**
   * Caches Build.VERSION.SDK_INT; getAndroidAPINr returns 0 until this method has run.
   */
  public void setAndroidAPInr()
  {
    int Build_VERSION_SDK_INT = 0;
    try
    {
      Build_VERSION_SDK_INT = android.os.Build.VERSION.SDK_INT;
    }
    catch (Exception ex)
    {
    }
    androidAPInr = Build_VERSION_SDK_INT;
  }
  public int getAndroidAPINr()
  {
    return androidAPInr;
  };
  
  public    String new_version = "???";
  
  /**
   * The licence flag starts true and multimedia starts disabled until their setters change them.
   */
  private boolean    licOK = true;
  private boolean    mmEnabled = false;
  public  void setLicOK(boolean _val) {licOK = _val;};
  public  boolean getLicOK(){return licOK;};
  public  void setMmEnabled(boolean _val) {mmEnabled = _val;};
  public  boolean getMmEnabled(){return mmEnabled;};
  
  public int glb_debug_mode = 0;
  public long glb_debugTime;
  public int glb_debugLicznik;
  public String glb_debugStr;
  /**
   * Call this before the first appendDebugStr. Otherwise the first delta is measured from time 0,
   * and the text starts with "null" because glb_debugStr has not been set.
   */
  public void initDebugTime()
  {
    glb_debugStr="";
    glb_debugTime=System.currentTimeMillis();
    glb_debugLicznik=0;
  }
  // Dopisuje etykietę z czasem (ms) od poprzedniego pomiaru
  public void appendDebugStr(String etykieta)
  {
    long curTime = System.currentTimeMillis();
    // The cast to int wraps gaps longer than about 24.8 days. For example, label "b" logged 15 ms
    // after the previous mark appends "b : 15; ".
    int delta = (int)(curTime - glb_debugTime);
    glb_debugTime =curTime;
    glb_debugLicznik++;
    glb_debugStr+=etykieta + " : " + Integer.toString(delta) + "; ";
  }
  
  /**
   * Reads the beeper mode and picture location, passing "1" as the default text for each, then
   * runs setMMDir so glb_MMDir matches the new location. Always returns 0.
   */
  public int LoadGlbVarFromPrefs() {
    AlfaS.gi().uGlb.glb_KlawBeepMode = Util.getPrefsInt("Klawiatura.Dzwiek", "1");
    AlfaS.gi().uGlb.glb_MMDirPar=Util.getPrefsInt("MM.Pliki.Miejsce", "1");
    setMMDir();
    return 0;
  };
  public void setAcVersion(String ver){
    acVersion=ver;
  };
  public String getAcVersion(){
    return acVersion;
  }
  /**
   * Derives glb_MMDir from glb_MMDirPar, and every path ends in "/". The choices are: 2 gives the
   * external storage root plus "alfaspic/"; 3 gives AlfaS.gi().mySDcardDir; 4 gives the app's
   * internal files folder; 5 gives a fixed card path; 6 gives the public Pictures folder plus
   * "Alfaspic/"; 1 or any other value gives "/sdcard/alfaspic/". Cases 5, 6 and the default ask
   * Util.CreateDirIfNotExists to make the folder, and case 6 does this only below API 29. From API
   * 29, Util_Pic writes to that Pictures/Alfaspic folder through MediaStore.
   */
  public void setMMDir()
  {
    switch (glb_MMDirPar) {
      case 2: glb_MMDir=Environment.getExternalStorageDirectory().getAbsolutePath() + "/alfaspic/"; break;
      case 3: glb_MMDir=AlfaS.gi().mySDcardDir+"/"; break;
      case 4: glb_MMDir=AlfaS.ctx.getFilesDir().getAbsolutePath() + "/"; break;
      case 5: Util.CreateDirIfNotExists("/mnt/sdcard2/","alfaspic");glb_MMDir="/mnt/sdcard2/alfaspic/"; break;
      case 6:
        glb_MMDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Alfaspic/";
        if (android.os.Build.VERSION.SDK_INT<29)
          Util.CreateDirIfNotExists(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/","Alfaspic");
        break;
      default:Util.CreateDirIfNotExists("/sdcard/","alfaspic");glb_MMDir="/sdcard/alfaspic/"; break;
    }
  };
  
  //Rozmiar wyświetlania obrazków MM
  ScaleType glbMMSize   = ScaleType.FIT_CENTER;
  public ScaleType glbMMSizeGet()
  {
    return glbMMSize;
  }
  public void glbMMSizeSet(ScaleType v)
  {
    glbMMSize = v;
  }
  
  /**
   * Saves the scale as a display string from the resource array pliki_mm_rozmiar: entry 0 for
   * FIT_CENTER, entry 1 for CENTER, and entry 0 for any other ScaleType. Only those two values
   * survive a save and load. Always returns 0.
   */
  public int SaveMMSizeInPrefs() {
    SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
    SharedPreferences.Editor spe = preferences.edit();
    String[] t = AlfaS.ctx.getResources().getStringArray(R.array.pliki_mm_rozmiar);
    String s;
    
    if(glbMMSize==ScaleType.FIT_CENTER) s = t[0];
    else if(glbMMSize==ScaleType.CENTER) s = t[1];
    else s = t[0];
    
    spe.putString("MM.Pliki.Rozmiar",   s);
    spe.commit();
    return 0;
  }
  
  /**
   * Matches the stored text exactly against the same array, so its entry order must agree with
   * SaveMMSizeInPrefs. An absent key or unmatched text gives FIT_CENTER, while an exception leaves
   * glbMMSize unchanged. Always returns 0.
   */
  public  int LoadMMSizeFromPrefs() {
    try
    {
      SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(AlfaS.ctx);
      String[] t = AlfaS.ctx.getResources().getStringArray(R.array.pliki_mm_rozmiar);
      
      String s = preferences.getString("MM.Pliki.Rozmiar","");
      if(s.compareTo(t[0])==0) glbMMSize   = ScaleType.FIT_CENTER;
      else if(s.compareTo(t[1])==0) glbMMSize   = ScaleType.CENTER;
      else glbMMSize   = ScaleType.FIT_CENTER;
    }catch(Exception e){};
    return 0;
  }
  
}
