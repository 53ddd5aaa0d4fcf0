package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;

/**
 * Hosts one survey run for the activity that starts it: the survey service shows the survey for
 * the collector hash and answers this activity's onActivityResult, and that outcome (RESULT_OK with
 * the respondent, or the error) goes back unchanged to the starting activity's onActivityResult.
 */
public class SimpleFragmentActivity extends Activity {
    private static final String TAG = "SimpleFragmentActivity";
    private static final String COLLECTOR_HASH = "collectorHash";
    /**
     * The same code is used for this activity and for the survey. onActivityResult here ignores
     * it.
     */
    private static final int REQUEST_CODE = 0;

    public static void startActivity(Activity activity, String code) {
        Intent intent = new Intent(activity, SimpleFragmentActivity.class);
        intent.putExtra(COLLECTOR_HASH, code);
        // For result, so the starter gets the outcome with request code 0.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(COLLECTOR_HASH);
        MCLogUtil.i(TAG, "start survey: " + code);
        new SurveyMonkey().startSurveyForResult(this, REQUEST_CODE, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The survey's result code and data are passed on unchanged, and this screen then closes.
        setResult(resultCode, data);
        finish();
    }
}
