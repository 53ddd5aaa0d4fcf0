package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.view.MCSMSLoginDialog;

/**
 * Starts the SMS login dialog and closes at once; the dialog is shown on the factory's activity,
 * not on this one.
 */
public class MCSMSActivity extends MCBaseActivity {
    private static MCSMSActivity instance;
    public int loginType;

    /**
     * The last started activity, whose loginType the code dialog reads; before any start, an
     * instance built with new, which has no intent or window.
     */
    public synchronized static MCSMSActivity getInstance() {
        if (instance == null) {
            instance = new MCSMSActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // -1 when the launcher gave no "type" extra.
        loginType = getIntent().getIntExtra("type", -1);
        startSmsLogin(MCApiFactoryControl.getInstance().getContext(), loginType);
        finish();
    }

    public void startSmsLogin(Activity activity, int loginType) {
        this.loginType = loginType;
        new MCSMSLoginDialog.Builder().
                show(activity, activity.getFragmentManager());
    }
}
