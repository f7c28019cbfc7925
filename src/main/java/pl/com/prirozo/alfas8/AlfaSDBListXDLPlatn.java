/*
 * Lists a client's payments in batches of 30, showing the amount left to pay, the invoice and its
 * dates. suma totals the amounts left to pay and sumaWartBrutto the invoice values. The flags and
 * dates set before opening are passed to OpenLPlatnosci.
 */
package pl.com.prirozo.alfas8;

import java.util.Date;

class AlfaSDBListXDLPlatn extends AlfaSDBListXDL {
    private boolean include0;
    private boolean useDates;
    private Date dataOd;
    private Date dataDo;

    AlfaSDBListXDLPlatn(AlfaSVLV _VList) {
        super(_VList);
        include0 = true;
        useDates = false;
        dataOd = new Date();
        dataDo = new Date();
    }

    CPlatnosc cp = new CPlatnosc();

    public void setInclude0(boolean _inc0) { include0 = _inc0; }

    public void setUseDates(boolean _useDates) { useDates = _useDates; }

    /**
     * Stores a copy, so later changes to the caller's Date do not change the filter. A null
     * argument is kept as null.
     */
    @Override
    public void setDataOd(Date _dataOd) {
        if (_dataOd == null)
            dataOd = null;
        else
            dataOd = (Date)_dataOd.clone();
    }

    @Override
    public void setDataDo(Date _dataDo) {
        if (_dataDo == null)
            dataDo = null;
        else
            dataDo = (Date)_dataDo.clone();
    }

    @Override
    protected int OpenListBody() {
        suma = 0;
        sumaWartBrutto = 0;
        getNext100Skok=30;
        DBObj.OpenLPlatnosci( idKli, false, false, true, include0, useDates, dataOd, dataDo );
        // The list's activity must be an AlfaSActL, or this cast throws.
        tl = ((AlfaSActL)vList.myAct).vList;
        return 0;
    }

    @Override
    protected int GetNext100Body() {
        int rc = 0;
        String s1,s2;
        do {
            if (DBObj.NextLPlatnosc(cp) != 0)
                {
                CloseList();
                wyswietlSuma();
                return rc;
                }
            rc++;
            cp.nazwaKlienta.length();
            s1 = Util.FormatKwota(cp.zostaloDoZaplaty)+" ["+cp.nr_fakt+", "+Util.FormatKwota(cp.wartosc)+" ]";
            // The client name is cut to 20 characters, so a 26-character name keeps its first 20
            // and a shorter name stays whole.
            s1 += " ["+cp.kodKlienta + "/" + cp.nazwaKlienta.substring(0,Math.min(20,cp.nazwaKlienta.length()))+"]";
            // T is the payment due date and W is the invoice date.
            s2="T: "+Util.ShortDateFormat(cp.terminPlatnosci)+", W: "+Util.ShortDateFormat(cp.dataFakt);
            suma+=cp.zostaloDoZaplaty;
            sumaWartBrutto += cp.wartosc;
            // Each row is keyed by the order id (idZam), with status 0 and the amount left to pay.
            mElem.add(new AlfaSDBListElemXDL(cp.idZam, 0, s1, s2, cp.zostaloDoZaplaty));
            mListlen++;
        } while(rc!=getNext100Skok);
        wyswietlSuma();
        return rc;
    }

    @Override
    protected int CloseListBody() {
        DBObj.CloseLPlatnosc();
        return 0;

    }

}
