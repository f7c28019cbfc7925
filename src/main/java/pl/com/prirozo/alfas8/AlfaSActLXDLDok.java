/*
 * Day view of the client document list, with both range ends set to today. A row can be opened for
 * editing, directly or by double click. It can be deleted after a confirmation box, or sent
 * through toolbar item 3 to an operations choice screen. chosenDok carries the document from the
 * request to its answer, and the delete handler or onActivityResult then acts on it. Closing the
 * screen returns callRefreshLKli as the result code.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Calendar;

public class AlfaSActLXDLDok extends AlfaSActLXDL {

    /**
     * Id passed to the confirmation box and matched against msg.what in dokDelAcceptHandler.
     */
    static final int delDokMBId = 1;
    /**
     * Request code for the operations choice screen, matched in onActivityResult.
     */
    private static final int callFunSpec = 100;

    private AS_Dok chosenDok = null;
    /**
     * Becomes 1 after any deletion and is returned as the result code on close (also by
     * AlfaSActLXDLDokWys, which inherits onDel).
     */
    protected int callRefreshLKli = 0;

    Handler dokDelAcceptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // Confirmed deletion: removes chosenDok, drops the reference, reloads the list and
                // marks that the caller must refresh.
                if (msg.what == delDokMBId) {
                    chosenDok.AS_Dok_Del();
                    chosenDok = null;
                    refresh();
                    callRefreshLKli = 1;
                }
                // A message with what equal to 3 only drops chosenDok and deletes nothing.
                if (msg.what == 3) {
                    chosenDok = null;
                }
            }
        }
    };

    @Override
    protected void onCreateSetCV() {
        setContentView(R.layout.rap_dok_list_ld);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setInitialDates() {
        // Replaces the base range so both ends start at today and share one Date.
        dataDo = dataOd = Calendar.getInstance().getTime();
    }

    @Override
    protected void onListDoubleClickBody() {
        onEdit(null);
    }

    public void onEdit(View v) {
        int idDok = vList.getId0();
        // A value of -1 is treated as no selection, so a message box is shown instead.
        if (idDok == -1) {
            new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw dokument!",
                    AlfaSMessageBox.dlgTypeOk, 0);
            return;
        }
        AlfaSActDok._set_curDokId = idDok;
        AlfaS.gi().openAlfaSActStd(this, AlfaSActDok.class);
    }

    public void onDel(View v) {
        if (vList.curId0 == -1) {
            new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw dokument!",
                    AlfaSMessageBox.dlgTypeOk, 0);
            return;
        }

        AlfaSVTagLXDok t1 = (AlfaSVTagLXDok)vList.vSel.getTag();
        // A status above 1 stops the deletion with a message.
        if (t1.getStatus() > 1) {
            new AlfaSMessageBox(this, null, "Informacja", "Ten dokument jest ju\u00bf wys?any do centrali!",
                    AlfaSMessageBox.dlgTypeOk, 0);
            return;
        }

        // Obiekt dokumentu tworzony na potrzeby usunięcia
        if (t1.text.getText().toString().subSequence(0, 2).equals("KP")) {
            chosenDok = new AS_DokKasowy(vList.curId0);
        } else {
            chosenDok = new AS_DokHandl(vList.curId0);
        }
        // delDokMBId is the id the handler checks before deleting; the number and position count
        // shown come from the object built above.
        new AlfaSMessageBox(this, dokDelAcceptHandler, "Ostrzeżenie",
                "Jesteś pewien że chcesz usunąć dokument "+chosenDok.numer+", liczba pozycji "+Integer.toString(chosenDok.lPoz)+" ?",
                AlfaSMessageBox.dlgTypeOKCancel, delDokMBId);
    }

    @Override
    public void ToolbarItemOnClick(int tpNr,int itemNr) {
        switch(itemNr){
        case 3:
        {
            AS_DokHandl dokHandl = null;
            if ( vList.curId0 == -1) {
                new AlfaSMessageBox(this, null,
                        "Informacja", "Wybierz najpierw dokument!", AlfaSMessageBox.dlgTypeOk, 0);
                return;
            }
            AlfaSVTagLXDok t1 = (AlfaSVTagLXDok)vList.vSel.getTag();

            CharSequence strDok = t1.text.getText().subSequence(0, 2);

            // Rows starting with "KP" get no operations; any other row is loaded as AS_DokHandl
            // for the choice screen.
            if (strDok.toString().equals("KP")) {
                return;
            } else {
                chosenDok = dokHandl = new AS_DokHandl(vList.curId0);
            }

            // The choice screen takes its inputs through static fields, so these must be set
            // before it opens.
            AlfaSActChoiceImgLDokOper._kliIdInput = dokHandl.idKli;
            AlfaSActChoiceImgLDokOper._sOrigDokNr = chosenDok.numer;
            AlfaSActChoiceImgLDokOper._setTypDokOrig = chosenDok.typ.toString();

            AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActChoiceImgLDokOper.class, callFunSpec);
            break;
        }
        default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and result codes are ignored, and chosenDok stays set after each of
        // these operations.
        switch (requestCode){
        case callFunSpec:
            switch (resultCode) {
            // chosenDok was set by toolbar item 3 before the choice screen opened. The CLONE_DOK_*
            // codes clone it as ZA, ZF, ZP or ZW for the client returned by that screen, then
            // reload the list.
            case AlfaSActChoiceImgLDokOper.RESENT_EMAIL_CENTRALA_REQ:
                chosenDok.Fun_Spec_Req(AS_Dok.Fun_Spec_Req_Send_Email_AC);
                break;
            case AlfaSActChoiceImgLDokOper.RESENT_DOCUMENT:
                chosenDok.Resend_Doc();
                break;
            case AlfaSActChoiceImgLDokOper.CLONE_DOK_ZA:
                chosenDok.Klonuj("ZA",AlfaSActChoiceImgLDokOper._kliIdOutput);
                refresh();
                break;
            case AlfaSActChoiceImgLDokOper.CLONE_DOK_ZF:
                chosenDok.Klonuj("ZF",AlfaSActChoiceImgLDokOper._kliIdOutput);
                refresh();
                break;
            case AlfaSActChoiceImgLDokOper.CLONE_DOK_ZP:
                chosenDok.Klonuj("ZP",AlfaSActChoiceImgLDokOper._kliIdOutput);
                refresh();
                break;
            case AlfaSActChoiceImgLDokOper.CLONE_DOK_ZW:
                chosenDok.Klonuj("ZW",AlfaSActChoiceImgLDokOper._kliIdOutput);
                refresh();
                break;
            }
            break;
        }
    }

    @Override
    public void onZamknij(View v) {
        // In Android, 0 equals RESULT_CANCELED and 1 equals RESULT_FIRST_USER, so the caller can
        // tell whether a document was deleted.
        setResult(callRefreshLKli);
        finish();
    }
}
