/*
 * Shows a loading tip while MCLoginActivity opens its login dialog, then removes the tip.
 * closeActivity dismisses the login dialog and finishes the activity, and onDestroy runs it before
 * clearing the static reference.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

/**
 * Empty activity that hosts the login dialog. The static instance, cleared in onDestroy, lets other
 * code close it.
 */
public class MCTransparencyActivity extends Activity {
    public static MCTransparencyActivity instance;
    private MCLoginActivity loginActivity;
    private MCTipDialog mcTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Looks up the loading text by resource name rather than by a generated id.
        showDialog(String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Loading"))));
        startLogin();
    }
    public void startLogin() {
        loginActivity = new MCLoginActivity(this);
        loginActivity.showLoginDialog();
        // The tip is dismissed as soon as showLoginDialog returns, so it only covers the login
        // dialog's setup.
        dismisDialog();
    }

    public void closeActivity() {
        // Once the activity is finishing, for example when onDestroy follows finish, the dialog
        // dismissal and finish are skipped.
        if (!isFinishing()) {
            if (loginActivity != null) {
                loginActivity.dismisDialog();
            }
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        closeActivity();
        // Clears the reference only if it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void showDialog(String msg) {
        mcTipDialog = new MCTipDialog.Builder()
                .setMessage(msg)
                .show(this, getFragmentManager());
    }

    private void dismisDialog() {
        if (mcTipDialog != null) {
            mcTipDialog.dismiss();
        }
    }
}
