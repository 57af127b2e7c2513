/*
 * Shows a native alert dialog described by a JSON string and reports the user's choice through
 * BXSDKUtils.notifyUnitySdk, always under the global alert-dialog notify id. alertDialog posts the
 * work to the inherited handler, and showAlertDialog parses the JSON and builds the dialog. The
 * positive button, the negative button and the back or search keys each send one result type.
 * isCreateDialog is shared between showing and key handling: it becomes true once the dialog is
 * shown and is cleared by every notification, so onKey acts on keys only while a dialog is open.
 */
package com.peldario.plugin.global;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.peldario.plugin.global.bean.BXAlertDialogInf;
import com.peldario.sdk.core.sdk.BXSDKConfig;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.EmptyUtil;
import com.peldario.sdk.core.tools.GJsonHelper;

public class BXGlobal extends BXSDKHandler implements DialogInterface.OnKeyListener {
    /**
     * True between a successful show and the next result notification; onKey ignores all keys
     * while it is false.
     */
    boolean isCreateDialog = false;

    /**
     * Clears isCreateDialog before sending, so each result ends the key-handling window; in this
     * class type is UNIFIED_SUCCESS, UNIFIED_CANCEL or UNIFIED_FAIL.
     */
    private void notifyUnitySdk(int type) {
        isCreateDialog = false;
        BXNotifyDataBean bxNotifyDataBean = new BXNotifyDataBean();
        bxNotifyDataBean.setId(BXSDKConfig.NOTIFY_DATA_ID_PLUGIN_GLOBAL_ALERTDIALOG);
        bxNotifyDataBean.setType(type);
        BXSDKUtils.notifyUnitySdk(activity, bxNotifyDataBean);
    }

    public void toast(String message) {
        makeText(message);
    }

    @Override
    protected void init() {

    }


    public void alertDialog(final String json) {
        // Parsing, building and showing all run inside the posted Runnable, so the dialog is
        // created on the handler's thread rather than the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showAlertDialog(json);
                } catch (NullPointerException p) {
                    p.printStackTrace();
                    BXLogTools.DebugForceLog(p.toString());
                }
            }
        });
    }

    private void showAlertDialog(String string) {
        try {
            BXAlertDialogInf dialogInf = GJsonHelper.parserJsonToArrayBean(string, BXAlertDialogInf.class);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so the back key does not close the dialog by itself; onKey handles
            // back and search instead and reports a cancel.
            builder.setCancelable(false);
            builder.setOnKeyListener(this);
            if (dialogInf.isShowAppIcon()) {
                // Looks up a drawable named icon in the app's own package; getIdentifier returns 0
                // when there is none, so the icon is set only for a positive id.
                int id = activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName());
                if (id > 0) {
                    builder.setIcon(id);
                }
                BXLogTools.DebugLog("set Icon ID:" + id);
            }
            if (!EmptyUtil.isEmpty(dialogInf.getMessage())) {
                BXLogTools.DebugLog("set Message:" + dialogInf.getMessage());
                builder.setMessage(dialogInf.getMessage());
            }
            if (!EmptyUtil.isEmpty(dialogInf.getTitle())) {
                BXLogTools.DebugLog("set Title:" + dialogInf.getTitle());
                builder.setTitle(dialogInf.getTitle());
            }


            // Each button is added only when its label is non-empty; with both labels empty the
            // dialog has no buttons and can close only through onKey.
            if (!EmptyUtil.isEmpty(dialogInf.getContinueName())) {
                BXLogTools.DebugLog("set PositiveButton :" + dialogInf.getContinueName());
                builder.setPositiveButton(dialogInf.getContinueName(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //noti Unity
                        notifyUnitySdk(BXSDKConfig.UNIFIED_SUCCESS);
                    }
                });
            }

            if (!EmptyUtil.isEmpty(dialogInf.getCancelName())) {
                BXLogTools.DebugLog("set NegativeButton :" + dialogInf.getCancelName());
                builder.setNegativeButton(dialogInf.getCancelName(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //noti Unity
                        notifyUnitySdk(BXSDKConfig.UNIFIED_CANCEL);
                    }
                });
            }
            builder.show();
            // Set only after show returns, so a parse or build failure leaves the flag false.
            isCreateDialog = true;
        } catch (Exception e) {
            e.printStackTrace();
            BXLogTools.DebugForceLog(e.toString());
            // Any exception while parsing or building, including a null bean from the JSON parse,
            // is reported as a failure instead of a result.
            notifyUnitySdk(BXSDKConfig.UNIFIED_FAIL);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (!isCreateDialog) {
            return false;
        }
        // Only the first press of back is handled (repeat count 0); held-key repeats fall through
        // and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.dismiss();
            // Because notifyUnitySdk clears isCreateDialog, later key events for this dialog
            // return false at the top without a second cancel.
            notifyUnitySdk(BXSDKConfig.UNIFIED_CANCEL);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            dialog.dismiss();
            notifyUnitySdk(BXSDKConfig.UNIFIED_CANCEL);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {

    }

    class ALertDialogInf {

        public String message;

    }
}
