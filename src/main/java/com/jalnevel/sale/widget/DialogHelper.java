package com.jalnevel.sale.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnevel.kdjl.R;

/**
 * The app's confirm and pick dialogs.
 */
public class DialogHelper {

    public interface SureCallback {
        void onSure();
    }

    public interface SelectCallback {
        void onSelect(int position);
    }

    public static void showConfirmDialog(Context context, String title, String message, SureCallback sure) {
        showConfirmDialog(context, title, message, sure, null);
    }

    /** OK calls sure, Cancel calls cancel (when given). */
    public static void showConfirmDialog(Context context, String title, String message,
                                         final SureCallback sure, final SureCallback cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sure.onSure();
                    }
                })
                .setNegativeButton(R.string.cancel, cancel == null ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.onSure();
                    }
                })
                .show();
    }

    /** A confirm dialog with only a title. */
    public static void showTitleDialog(Context context, String title, SureCallback sure) {
        showConfirmDialog(context, title, null, sure);
    }

    public static void showListDialog(Context context, String title, String[] items, final SelectCallback select) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select.onSelect(which);
                    }
                })
                .show();
    }
}
