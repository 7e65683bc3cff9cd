/*
 * Keeps one shared loading dialog: show creates it or updates its message and makes it
 * non-cancellable, and dismiss closes it. Both dismissal paths clear the static field, so the next
 * show builds a fresh dialog.
 */
package com.pelralia.operator.util;

import android.content.Context;
import android.content.DialogInterface;

import com.pelralia.operator.R;
import com.pelralia.operator.view.LoadingDialog;

public class LoadingHelper {

    private static LoadingDialog dialog;

    public static void show(Context context, String msg) {
        if(dialog == null) {
            // The dialog keeps the context of the call that built it, and later calls with other
            // contexts reuse it.
            dialog = new LoadingDialog(context, R.style.CustomDialogDim, msg);
        } else {
            dialog.setMessage(msg);
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LoadingHelper.dialog = null;
            }
        });

        dialog.show();
    }

    public static void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
