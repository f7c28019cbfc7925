/*
 * Base activity for the map screens. On create it stores the application context and the shared
 * database handle, then lets a subclass set its layout through onCreateSetCV. Both buttons close
 * the screen with RESULT_CANCELED.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class AlfaSMapAct extends Activity {
protected DBLib DBObj;

protected void onCreateSetCV() {}


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AlfaS.ctx = getApplicationContext();
    DBObj = AlfaS.DBObj;
    // Runs after DBObj is set, so a subclass layout can already use the database handle.
    onCreateSetCV();
}

@Override
public void onResume() {
    super.onResume();
    AlfaS.ctx = getApplicationContext();
}

public void onCancel(View view) {			// Przycisk "Anuluj"
    setResult(Activity.RESULT_CANCELED);
    finish();
}

/**
 * Gives the same result as onCancel.
 */
public void onZamknij(View view) {			// Przycisk "Zamknij"
    setResult(Activity.RESULT_CANCELED);
    finish();
}

public int ASS_CALLBACK(int task, boolean res, Object par) {return 0;}
public void ToolbarItemOnClick(int tbNr, int itemNr) {}

}
