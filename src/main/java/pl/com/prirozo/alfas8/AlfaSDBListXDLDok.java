/*
 * Lists documents for the client, date range and rep set on the list, in batches of 30 rows. Each
 * row's value is added to suma, which wyswietlSuma shows.
 */
package pl.com.prirozo.alfas8;

class AlfaSDBListXDLDok extends AlfaSDBListXDL {

    CDokument cd;

    AlfaSDBListXDLDok(AlfaSVLV _VList) {
        super(_VList);
        // One CDokument is reused for every row, because NextLDokument refills it each time.
        cd = new CDokument();
        cd.nrDokumentu = "";
    }

    @Override
    protected int OpenListBody() {
        suma = 0;
        getNext100Skok=30;
        DBObj.OpenLDokument(idKli, d_from, d_to, -1, "**", DBObj.idRep);
        return 0;
    }

    @Override
    protected int GetNext100Body() {
        int rc = 0;
        String s1,s2;
        do {
            if (DBObj.NextLDokument(cd) != 0)
                {
                CloseList();
                return rc;
                }
            rc++;
            // The row text has two lines: the document number, then the client name in brackets.
            s1 = cd.nrDokumentu+"\n["+cd.nazwaKlienta+"]";
            s2 = Util.FormatKwota(cd.wartosc);
            suma+=cd.wartosc;
            mElem.add(new AlfaSDBListElemXDL(cd.id, cd.status, s1, s2, cd.wartosc));
            mListlen++;
        } while(rc!=getNext100Skok);
        wyswietlSuma();
        return rc;
    }

    @Override
    protected int CloseListBody() {
        wyswietlSuma();
        return 0;
    }
}
