/*
 * Turns the base position screen into a warehouse picker by hiding the choose button and showing a
 * spinner filled with warehouses from the database. The chosen warehouse id is kept in the shared
 * global AlfaS.uGlb.glb_curMagId. The initial choice and every later spinner selection overwrite
 * it, and a change calls refresh through onMagChange. After the initial choice, curMag is loaded
 * for the current id.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class AlfaSActLMagazyn extends AlfaSActPozX {

    private Button		vWybMag;
    private Spinner		vSpinMag;

    ArrayAdapter<CMagazyn>	magList;
    /**
     * Number of warehouses, filled in together with magList; setInitialDbIdMag branches on it.
     */
    intObj					magCount;
    CMagazyn				curMag;

    int						dbIdMag;

    AdapterView.OnItemSelectedListener magListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A setup failure in the base screen has already closed it.
        if (isFinishing()) return;
        vWybMag  = (Button)findViewById(R.id.add_poz_wybierz);
        vSpinMag = (Spinner)findViewById(R.id.mag_list);

        vWybMag.setVisibility(View.GONE);
        vSpinMag.setVisibility(View.VISIBLE);

        magCount = new intObj();

        magList = new ArrayAdapter<CMagazyn>(this, android.R.layout.simple_spinner_dropdown_item);
        magList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        DBObj.FillMagazynAdapter(magList, magCount);

        vSpinMag.setAdapter(magList);

        // Wyznaczam wybrany magazyn; odświeżam, gdy się zmienił
        if (setInitialDbIdMag()) refresh();

        // Wyznaczam rekord magazynu i ustawiam pole z nazwą
        curMag   = new CMagazyn();
        curMag.idMag = AlfaS.uGlb.glb_curMagId;
        // A return code of 100 from GetMagazyn gives the record this fixed name in place of a
        // stored one.
        if ( DBObj.GetMagazyn(curMag) == 100 ) curMag.nazwa = "Główny";
    }

    /**
     * Picks the starting warehouse, attaches the spinner listener and returns true when the global
     * id changed, so onCreate refreshes. With no warehouses the global stays as it was, and with
     * one it becomes that one. With several it takes the sales rep's warehouse, or the first entry
     * when the rep's is 0. Example: a global of 5 and a single warehouse 7 gives 7 and returns
     * true.
     */
    private boolean setInitialDbIdMag() {
        int popDbId = AlfaS.uGlb.glb_curMagId;
        CRep cr = new CRep();
        cr.id = DBObj.idRep;
        DBObj.GetRep(cr);
        if (magCount.get() == 0) {
        } else if (magCount.get() == 1) {
            AlfaS.uGlb.glb_curMagId = magList.getItem(0).idMag;
        } else {
            if (cr.idMag != 0) {
                AlfaS.uGlb.glb_curMagId = cr.idMag;
            } else {
                AlfaS.uGlb.glb_curMagId = magList.getItem(0).idMag;
            }
        }
        magListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AlfaS.uGlb.glb_curMagId = ((CMagazyn)parent.getItemAtPosition(position)).idMag;
                onMagChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        // The spinner shows the chosen warehouse, so its first automatic selection keeps it.
        for (int i = 0; i < magList.getCount(); i++)
            if (magList.getItem(i).idMag == AlfaS.uGlb.glb_curMagId) vSpinMag.setSelection(i);
        vSpinMag.setOnItemSelectedListener(magListener);
        return AlfaS.uGlb.glb_curMagId != popDbId;
    }

    @Override
    public void onWybierz(View v) { }

    // Podklasa powinna coś z tym zrobić
    protected void onMagChange() { refresh(); }
}
