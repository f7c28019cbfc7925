/*
 * Sales report screen over a from/to date range, with both ends set to today when it opens. The
 * two date buttons share one click listener. It records the target field in dpdView, presets
 * dpdYear, dpdMonth and dpdDay, and opens the base class date dialog. The base class then calls
 * dpdUpdateDate, which stores the picked date and refreshes. Refresh clears the table and, for
 * report type RAP_SPRZED_KAT, walks a database cursor that adds one row per group with its amount.
 */
package pl.com.prirozo.alfas8;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class AlfaSActLSprzedazRap extends AlfaSActL {
    protected static final int RAP_SPRZED_KAT = 1;

    /**
     * Starts at 0, which onRaport treats as no report, so the table stays empty until the spinner
     * reports a selection.
     */
    int			typRap;
    Spinner		typRapSpinner;

    Date 		dataOd;
    Date 		dataDo;

    ImageButton	bDataOd;
    ImageButton	bDataDo;
    AlfaSVEditText 	edDataOd;
    AlfaSVEditText 	edDataDo;

    AlfaSVTL	reportTable;

    View.OnClickListener	dpdOnClick;

    @Override
    protected void onCreateSetCV() {
        setContentView(R.layout.rap_sprzedaz);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edDataOd = (AlfaSVEditText)findViewById(R.id.data_od);
        edDataOd.setInputType(InputType.TYPE_NULL);
        edDataDo = (AlfaSVEditText)findViewById(R.id.data_do);
        edDataDo.setInputType(InputType.TYPE_NULL);
        // Typ raportu
        typRapSpinner = (Spinner)findViewById(R.id.rap_sprz_typ);
        typRapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every spinner position maps to the one report type.
                typRap = RAP_SPRZED_KAT;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Daty
        dataOd = Calendar.getInstance().getTime();
        // Both ends share one Date object; dpdUpdateDate assigns new references, so picking one
        // end does not move the other.
        dataDo = dataOd;
        dpdDay = dataOd.getDate();
        dpdMonth = dataOd.getMonth();
        // Date.getYear counts years from 1900 and getMonth is 0-based, so dpdMonth follows that
        // 0-based convention.
        dpdYear = dataOd.getYear() + 1900;

        edDataOd.setText(Util.ShortDateFormat(dataOd));
        edDataDo.setText(Util.ShortDateFormat(dataDo));

        bDataOd = (ImageButton)findViewById(R.id.data_od_but);
        bDataDo = (ImageButton)findViewById(R.id.data_do_but);

        dpdOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Date 	curDate = null;
                // dpdView tells dpdUpdateDate which field and which date the dialog result belongs
                // to.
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

        bDataOd.setOnClickListener(dpdOnClick);
        bDataDo.setOnClickListener(dpdOnClick);

        reportTable = (AlfaSVTL)findViewById(R.id.raport);
    }

    @Override
    protected void refresh() {
        onRaport(null);
    }

    public void onRaport(View v) {
        reportTable.removeAllViews();
        switch (typRap) {
        case RAP_SPRZED_KAT:
            onRaportSprz();
            break;
        }
    }

    protected void onRaportSprz() {
        int errCode;
        // The open call returns 0 on success; any other code is shown in a toast and no rows are
        // added.
        if ( (errCode = DBObj.OpenLRapSprzedazAllGBK(dataOd, dataDo)) != 0) {
            Util.displayToast("Błąd otwarcia raportu sprzedaży w kategoriach " + Integer.toString(errCode));
        } else {
            stringObj	gr = new stringObj();
            doubleObj	wart = new doubleObj();
            // The next call returns 0 while rows remain and fills gr and wart for each one; any
            // other code ends the loop.
            while ( (errCode = DBObj.NextLRapSprzedazAllGBK(gr, wart)) == 0) {
                // Inflating against reportTable without attaching gives the row layout params of
                // the table's type, so getLayoutParams below is not null; addView attaches the row
                // at the end.
                View row = LayoutInflater.from(AlfaS.ctx).inflate(R.layout.line_tv4, reportTable, false);
                TextView tv1 = (TextView)row.findViewById(R.id.tv1);
                TextView tv2 = (TextView)row.findViewById(R.id.tv2);
                tv1.setText(gr.get());
                tv2.setText(Util.FormatKwota(wart.get()));

                Resources rs = getResources();
                ViewGroup.LayoutParams  lp = row.getLayoutParams();
                lp.height = rs.getDimensionPixelSize(R.dimen.scr_button_size_normal_panel);
                row.setLayoutParams(lp);
                float tSize = rs.getDimensionPixelSize(R.dimen.scr_text_size_normal);
                // Dimension sizes are already in pixels, so the unit is pixels to avoid scaling
                // them again as sp.
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
                tv1.setTextColor(Color.BLACK);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
                tv2.setTextColor(Color.BLUE);
                reportTable.addView(row);
            }
        }
    }

    @Override
    protected void dpdUpdateDate() {
        // Turns the dialog's year, month and day back into a Date for whichever field opened the
        // dialog.
        Date 	wynik = Util.YMD2Date(dpdYear, dpdMonth, dpdDay);
        if (dpdView.equals(edDataOd)) {
            edDataOd.setText(Util.ShortDateFormat(dataOd=wynik));
        }
        if (dpdView.equals(edDataDo)) {
            edDataDo.setText(Util.ShortDateFormat(dataDo=wynik));
        }
        refresh();
    }

}
