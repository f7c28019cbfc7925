/*
 * Shows the same document list, but starts from the earliest document of the last month with
 * status below 2 and ends now.
 */
package pl.com.prirozo.alfas8;

import java.util.Calendar;
import java.util.Date;

class AlfaSDBListXDLDokWysDB extends AlfaSDBListXDLDok {
    AlfaSDBListXDLDokWysDB(AlfaSVLV _VList) {
        super(_VList);
        Date d = getLastDokDate();
        if (d != null)
            d_from = d;

        // d_to is always set to now, while d_from keeps its inherited value when no date is found.
        d_to = Calendar.getInstance().getTime();
    }
    private Date getLastDokDate() {
        stringObj s = new stringObj();
        long l;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        l = cal.getTime().getTime();

        // Dates are compared as epoch milliseconds. ifnull turns "no rows" into 0, which the
        // method then returns as null.
        String sql = "SELECT ifnull( MIN( data_wystawienia ), 0 ) FROM Dokument_Naglowek WHERE id_rep = "+DBObj.sIdRep+
                " AND status < 2 AND data_wystawienia >= "+l;
        if (DBObj.SQLSimpleQueryStringExec(sql, s) != 0)
            return null;
        try {
            l = Long.parseLong(s.get());
        } catch (Exception e) { return null; }
        if (l==0)
            return null;
        return new Date(l);
    }
}
