/*
 * Document list screen for one client, with a from/to date range and three totals labels. The
 * client id comes from the static _set_idKli; a value of -1 hides the client name label.
 * setInitialDates is a hook that subclasses override to change the starting range. Picked dates go
 * to the AlfaSDBListXDL list and trigger refresh. Totals are kept in fields and drawn only by
 * RefreshVSumy, so each setter chooses whether a change shows at once.
 */
package pl.com.prirozo.alfas8;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class AlfaSActLXDL extends AlfaSActL {
    // Obiekt z którym związana jest lista
    protected int idKli;

    /**
     * The caller must set this before the screen starts; -1 means no client.
     */
    static public int	_set_idKli = -1;

    Date 		dataOd;
    Date 		dataDo;

    ImageButton	bDataOd;
    ImageButton	bDataDo;
    EditText 	edDataOd;
    EditText 	edDataDo;
    TextView	tvNazwaKli;

    protected double suma     = 0.0;
    protected double sumaZazn = 0.0;
    protected double sumaWartBrutto = 0.0;

    public TextView tvSuma;
    public TextView tvSumaZazn;
    public TextView tvSumaWartBrutto;

    View.OnClickListener	dpdOnClick;

    @Override
    protected void onCreateSetCV() {
        setContentView(R.layout.rap_dok_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set while the base class builds the
        // screen.
        idKli = _set_idKli;
        super.onCreate(savedInstanceState);
        // Must run before dpdDay, dpdMonth and dpdYear are read from dataOd below, because dataOd
        // is unset until then.
        setInitialDates();
        edDataOd = (EditText)findViewById(R.id.data_od);
        edDataDo = (EditText)findViewById(R.id.data_do);
        // The null checks let layouts without these date views reuse this code.
        if (edDataOd!=null) edDataOd.setInputType(InputType.TYPE_NULL);
        if (edDataDo!=null) edDataDo.setInputType(InputType.TYPE_NULL);
        dpdDay = dataOd.getDate();
        dpdMonth = dataOd.getMonth();
        dpdYear = dataOd.getYear() + 1900;

        if (edDataOd!=null)  edDataOd.setText(Util.ShortDateFormat(dataOd));
        if (edDataDo!=null)  edDataDo.setText(Util.ShortDateFormat(dataDo));


        bDataOd = (ImageButton)findViewById(R.id.data_od_but);
        bDataDo = (ImageButton)findViewById(R.id.data_do_but);

        dpdOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Date 	curDate = null;
                if (v.equals(bDataOd) ) {dpdView = edDataOd; curDate = dataOd;}
                if (v.equals(bDataDo) ) {dpdView = edDataDo; curDate = dataDo;}

                intObj iyear = new intObj(), imonth = new intObj(), iday = new intObj();
                Util.Date2YMD(curDate, iyear, imonth, iday);
                dpdDay = iday.get();
                dpdMonth = imonth.get();
                dpdYear = iyear.get();

                showDialog(DATE_DIALOG_ID);
            }
        };
        if (bDataOd!=null) bDataOd.setOnClickListener(dpdOnClick);
        if (bDataDo!=null) bDataDo.setOnClickListener(dpdOnClick);

        // Wyświetlenie nazwy klienta
        tvNazwaKli = (TextView)findViewById(R.id.xdl_nazwa_klienta);
        if (tvNazwaKli != null) {
            // A value of -1 means no client, so the name label is hidden.
            if (idKli == -1) {
                tvNazwaKli.setVisibility(View.GONE);
            } else {
                // pobierz klienta
                CKlient ck = new CKlient();
                ck.id = idKli;
                DBObj.GetKlient(ck);
                tvNazwaKli.setText(ck.kod+ " / " +ck.nazwa);
                tvNazwaKli.setTextColor(Color.RED);
            }
        }
        // Znajdz TextView
        LinearLayout llSuma = (LinearLayout)findViewById(R.id.tb_platn_list_suma);
        // The three labels are looked up by ids 1, 2 and 3 inside the totals layout; any of them
        // can be missing, hence the null checks.
        tvSuma = (TextView)llSuma.findViewById(1);
        if (tvSuma!=null) tvSuma.setTextColor(Color.GREEN);
        tvSumaZazn = (TextView)llSuma.findViewById(2);
        if (tvSumaZazn!=null) tvSumaZazn.setTextColor(Color.BLUE);
        tvSumaWartBrutto = (TextView)llSuma.findViewById(3);
        if (tvSumaWartBrutto!=null) tvSumaWartBrutto.setTextColor(Color.GREEN);
        // The first load ran inside setContentView, before the labels were found.
        RefreshVSumy();
    }


    protected void setInitialDates() {
        // Rozszerzone na podklasy...
        dataOd = Util.YMD2Date(2000, 0, 1);
        // Up do teraz
        dataDo = Calendar.getInstance().getTime();
    }

    @Override
    protected void refresh() {
        ((AlfaSVLVListXDL)vList).sumaZazn = 0.0d;
        SetSuma(0.0, false); SetSumaZazn(0.0, false); SetSumaWartBrutto(0.0, false);
        super.refresh();
    }


    @Override
    protected void dpdUpdateDate() {
        // The cast expects the list adapter to hold an AlfaSDBListXDL.
        AlfaSDBListXDL dbList = (AlfaSDBListXDL)vList.myAdapter.dbList;
        Date 	wynik = Util.YMD2Date(dpdYear, dpdMonth, dpdDay);
        if (dpdView.equals(edDataOd)) {
            edDataOd.setText(Util.ShortDateFormat(dataOd=wynik));
            dbList.setDataOd(dataOd);
        }
        if (dpdView.equals(edDataDo)) {
            edDataDo.setText(Util.ShortDateFormat(dataDo=wynik));
            dbList.setDataDo(dataDo);
        }
        refresh();
    }

    /**
     * Redraws each label that exists from the stored totals, formatted by Util.FormatKwota.
     */
    private void RefreshVSumy() {
        if (tvSuma!=null) {
            tvSuma.setText("Suma: "+Util.FormatKwota(suma));
        }
        if (tvSumaZazn!=null) {
            tvSumaZazn.setText("Zazn.: "+Util.FormatKwota(sumaZazn));
        }
        if (tvSumaWartBrutto!=null) {
            tvSumaWartBrutto.setText("Obrót: "+Util.FormatKwota(sumaWartBrutto));
        }
    }

    /**
     * Stores the total and redraws all three labels only when b is true, so several totals can be
     * set before a single redraw.
     */
    public void SetSuma(double d, boolean b) {
        suma = d; if (b) RefreshVSumy();
    }
    public void SetSumaZazn(double d, boolean b) {
        sumaZazn = d; if (b) RefreshVSumy();
    }
    public void SetSumaWartBrutto(double d, boolean b) {
        sumaWartBrutto = d; if (b) RefreshVSumy();
    }
}
