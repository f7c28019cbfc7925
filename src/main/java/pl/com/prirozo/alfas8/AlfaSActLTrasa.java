/*
 * Document list screen filtered by a from/to date range, with both ends set to today when it
 * opens. The date buttons share a listener that records the target field in dpdView and opens the
 * base class date dialog with that date preset. dpdUpdateDate then writes the picked date to the
 * field, passes it to the AlfaSDBListLTrasa list behind vList and refreshes. onEdit hands the
 * selected document id to AlfaSActDok through a static field before opening it.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.Calendar;
import java.util.Date;

public class AlfaSActLTrasa extends AlfaSActL {

    Date 		dataOd;
    Date 		dataDo;

    ImageButton	bDataOd;
    ImageButton	bDataDo;
    EditText 	edDataOd;
    EditText 	edDataDo;

    View.OnClickListener	dpdOnClick;

    @Override
    protected void onCreateSetCV() {
        setContentView(R.layout.trasa_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edDataOd = (EditText)findViewById(R.id.data_od);
        edDataDo = (EditText)findViewById(R.id.data_do);
        edDataOd.setInputType(InputType.TYPE_NULL);
        edDataDo.setInputType(InputType.TYPE_NULL);
        // Daty
        dataOd = Calendar.getInstance().getTime();
        dataDo = dataOd;
        dpdDay = dataOd.getDate();
        dpdMonth = dataOd.getMonth();
        dpdYear = dataOd.getYear() + 1900;

        edDataOd.setText(Util.ShortDateFormat(dataOd));
        edDataDo.setText(Util.ShortDateFormat(dataDo));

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

        bDataOd.setOnClickListener(dpdOnClick);
        bDataDo.setOnClickListener(dpdOnClick);
    }

    public void onEdit(View v) {
        // A curId0 of -1 means no row is selected, so a message box is shown instead.
        if (vList.curId0 == -1) {
            new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw dokument!", AlfaSMessageBox.dlgTypeOk, 0);
            return;
        }
        // Static handoff; it must be set before openAlfaSActStd starts the document screen.
        AlfaSActDok._set_curDokId = vList.curId0;
        AlfaS.gi().openAlfaSActStd(this, AlfaSActDok.class);
    }

    @Override
    protected void dpdUpdateDate() {
        // The cast expects the list adapter to hold an AlfaSDBListLTrasa.
        AlfaSDBListLTrasa dbList = (AlfaSDBListLTrasa)vList.myAdapter.dbList;
        Date 	wynik = Util.YMD2Date(dpdYear, dpdMonth, dpdDay);
        if (dpdView.equals(edDataOd)) {
            edDataOd.setText(Util.ShortDateFormat(dataOd=wynik));
            // The field and the list both get the new date before refresh runs.
            dbList.setDataOd(dataOd);
        }
        if (dpdView.equals(edDataDo)) {
            edDataDo.setText(Util.ShortDateFormat(dataDo=wynik));
            dbList.setDataDo(dataDo);
        }
        refresh();
    }

}
