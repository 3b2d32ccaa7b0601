package com.telvator.welearning.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's message and confirm dialogs. The last dialog shown is kept in dialog.
 */
public class DialogHandler {

    public AlertDialog dialog;

    public void ShowMessage(Activity activity, String message, String button) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    /**
     * Asks a yes/no question: okText runs onOk, cancelText runs onCancel.
     */
    public void Confirm(Activity activity, String title, String message, String cancelText, String okText,
                        final Runnable onOk, final Runnable onCancel) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onOk.run();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onCancel.run();
                    }
                })
                .show();
    }

    /**
     * Shows the download progress view; its own buttons dismiss dialog.
     */
    public void ShowMessageDownload(Activity activity, String title, View view) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .show();
    }
}
