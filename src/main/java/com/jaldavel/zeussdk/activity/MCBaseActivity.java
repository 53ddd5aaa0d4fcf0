package com.jaldavel.zeussdk.activity;

import android.app.Activity;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;

/**
 * Base of the SDK's activities: layout and view ids by resource name.
 */
public class MCBaseActivity extends Activity {

    /**
     * Layout id by resource name, through MCInflaterUtil.
     */
    protected int getLayout(String name) {
        return MCInflaterUtil.getLayout(this, name);
    }

    /**
     * View id by resource name, through MCInflaterUtil.
     */
    protected int getId(String name) {
        return MCInflaterUtil.getControl(this, name);
    }
}
