/*
 * Builds and at once shows an alert dialog that can't be cancelled and reports each button press
 * through a Handler. Every button sends an empty message whose what is the dialog id plus a result
 * offset, so one handler can tell both the dialog and the answer apart. The default labels are
 * Polish; the second constructor accepts custom ones.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;

public class AlfaSMessageBox {

    /**
     * These are the offsets added to dialogId. For example, dialogId 100 sends 100 for OK, 101 for
     * Yes, 102 for No and 103 for Cancel.
     */
    public static final int dlgResultOk     = 0;
    public static final int dlgResultYes    = 1;
    public static final int dlgResultNo     = 2;
    public static final int dlgResultCancel = 3;

    public static final int dlgTypeOk          = 10;      // jeden przycisk "Ok"
    public static final int dlgTypeYesNo       = 11;      // dwa przyciski "Yes" i "No"
    public static final int dlgTypeYesNoCancel = 12;      // trzy przyciski "Yes", "No" i "Cancel"
    public static final int dlgTypeOKCancel = 13;      // dwa przyciski "Ok" i "Cancel"

    private AlertDialog.Builder mDialogBuilder;
    private Handler mResponseHandler;
    /**
     * The button listeners read these fields only when a button is clicked, so each instance
     * serves one dialog.
     */
    private int mDialogId;

    public AlfaSMessageBox(Activity activity, Handler reponseHandler, String sTitle, String sMessage, int dialogType, int dialogId) {

        createAD(activity, reponseHandler, sTitle, sMessage, dialogType, dialogId).show();
    }

    /**
     * Custom labels are used only when there are three answers and exactly three labels. Otherwise
     * a toast appears and no dialog is shown.
     */
    public AlfaSMessageBox(Activity activity, Handler reponseHandler, String sTitle, String sMessage, int ansNum, String[] qTable, int dialogId) {
        // Na razie tylko dla własnych odpowiedzi mających trzy pozycje.
        if (ansNum==3 && qTable.length==3)
            createAD(activity, reponseHandler, sTitle, sMessage, dlgTypeYesNoCancel, dialogId, qTable).show();
        else {
            Util.displayToast("Z?e parametry AlfaSMessageBox.");
        }
    }


    protected AlertDialog.Builder createAD(Activity activity, Handler reponseHandler, String sTitle, String sMessage, int dialogType, int dialogId) {

        // For the OK types only the first label is replaced, so an OK/Cancel dialog shows "OK" and
        // "Anuluj".
        String qTable[] = {"Tak", "Nie", "Anuluj"};
        if (dialogType==dlgTypeOk || dialogType==dlgTypeOKCancel)
            qTable[0]="OK";
        return createAD(activity, reponseHandler, sTitle, sMessage, dialogType, dialogId, qTable);
    }


    protected AlertDialog.Builder createAD(Activity activity, Handler reponseHandler, String sTitle, String sMessage, int dialogType, int dialogId, String[] qTable) {
        mResponseHandler = reponseHandler;
        mDialogId = dialogId;
        mDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlfaSMB));
        // The Back key and taps outside the dialog do not close it; only its buttons do.
        mDialogBuilder.setCancelable(false);
        mDialogBuilder.setTitle(sTitle);
        mDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        mDialogBuilder.setMessage(sMessage);

        // The positive button sends offset 0 for OK and offset 1 for Yes. Only the OK listener
        // checks for a null handler, so the Yes/No types need a non-null handler.
        switch (dialogType) {
            case dlgTypeOk:
            case dlgTypeOKCancel:
                mDialogBuilder.setPositiveButton(qTable[0], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mResponseHandler != null)
                            mResponseHandler.sendEmptyMessage(mDialogId + dlgResultOk);
                    }
                });
                break;
            case dlgTypeYesNo:
            case dlgTypeYesNoCancel:
                mDialogBuilder.setPositiveButton(qTable[0], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mResponseHandler.sendEmptyMessage(mDialogId + dlgResultYes);
                    }
                });
                break;
            default:
                break;
        }
        // The negative "No" button, using the second label, is added only for the two Yes/No
        // types.
        switch (dialogType) {
            case dlgTypeYesNo:
            case dlgTypeYesNoCancel:
                mDialogBuilder.setNegativeButton(qTable[1], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mResponseHandler.sendEmptyMessage(mDialogId + dlgResultNo);
                    }
                });
                break;
            default:
                break;

        }
        // Cancel is the neutral button and uses the third label. It is added for the Yes/No/Cancel
        // and OK/Cancel types.
        switch (dialogType) {
            case dlgTypeYesNoCancel:
            case dlgTypeOKCancel:
                mDialogBuilder.setNeutralButton(qTable[2], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mResponseHandler.sendEmptyMessage(mDialogId + dlgResultCancel);
                    }
                });
                break;
            default:
                break;
        }
        return mDialogBuilder;
    }

}
