package com.jaldavel.zeussdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaldavel.zeussdk.control.ZeusSDK;

public class MCDialogUtil {

    /**
     * Shows a bind or unbind result with a single button that closes it.
     */
    public static void showBindResultMessage(Activity context, String msg, String okText) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(okText, null)
                .show();
    }

    /**
     * Asks before restarting: OK restarts the game through ZeusSDK.reStart, cancel only closes the
     * dialog.
     */
    public static void showReStartTips(final Activity context, String msg, String okText, String cancelText) {
        // context is final so the click listener can hand it to reStart.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ZeusSDK.getInstance().reStart(context);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
