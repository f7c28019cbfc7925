/*
 * Text watcher that delays list filtering while the user types. Each change can store the pattern
 * globally, then schedules a list refresh 500 ms later that replaces any refresh still waiting.
 */
package pl.com.prirozo.alfas8;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class AlfaSTextWatcherDelayed implements TextWatcher
{
    AlfaSAct myAct;
    AlfaSVLV myList;
    String s;
    private Handler myHandler;
    private Runnable myRunnable;
    boolean enabled;
    private boolean setGlbTowWzorzec;
    AlfaSTextWatcherDelayed(AlfaSAct _myAct, AlfaSVLV _myList, boolean _enabled, boolean _setGlbTowWzorzec)
    {
        myAct = _myAct;
        myList = _myList;
        enabled = _enabled;
        setGlbTowWzorzec = _setGlbTowWzorzec;
        // The Handler is bound to the Looper of the thread that creates the watcher, so the
        // refresh runs on that thread.
        myHandler = new Handler();
    }

    public void ASTWEnable(boolean _enable) { enabled = _enable;    }

    public void afterTextChanged(final Editable es)
    {
        if (!enabled) return;   // By można efektywnie blokować TextWatcher'a.
        // The text is kept in a field, so the runnable reads it when it fires and always uses the
        // latest text.
        s = es.toString();

        if (setGlbTowWzorzec)   // To zostaje nawet jak DBList jest wyłączona.
            {AlfaS.uGlb.glbTowFiltrWzorzecSet(s);}

        // Odświeżenie listy z opóźnieniem; poprzednie oczekujące odświeżenie jest anulowane.
        if (myRunnable != null)
            myHandler.removeCallbacks(myRunnable);
        myRunnable = new Runnable() { public void run() {
            // Sets the pattern on the database list first, then reloads the view.
            myList.myAdapter.dbList.SetWzorzec(s,0);
            myHandler.removeCallbacks(myRunnable);
            myList.refreshDBList();
            }};
        myHandler.removeCallbacks(myRunnable);
        myHandler.postDelayed(myRunnable, 500);
        }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)  {}
    public void onTextChanged(CharSequence s, int start, int before,int count)   {}
}
