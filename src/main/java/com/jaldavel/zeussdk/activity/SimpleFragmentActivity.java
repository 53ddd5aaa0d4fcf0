package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * Hosts one survey run for the activity that starts it, and hands the outcome back to that
 * activity's onActivityResult. The survey service is not part of this build, so no survey can be
 * shown: the run ends as a cancel (RESULT_CANCELED without data), which the caller reports as a
 * user cancel.
 */
public class SimpleFragmentActivity extends Activity {
    private static final String TAG = "SimpleFragmentActivity";
    private static final String COLLECTOR_HASH = "collectorHash";
    private static final int REQUEST_CODE = 0;

    public static void startActivity(Activity activity, String code) {
        Intent intent = new Intent(activity, SimpleFragmentActivity.class);
        intent.putExtra(COLLECTOR_HASH, code);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCLogUtil.w(TAG, "no survey service, survey not shown: " + getIntent().getStringExtra(COLLECTOR_HASH));
        setResult(RESULT_CANCELED);
        finish();
    }
}
