/*
 * Android activity that runs one survey round: it shows a loading layout, reads the collector code
 * from its launch intent and opens SimpleFragmentActivity with it. The returned result becomes a
 * questionnaire callback. Success carries a JSON string from the SM_RESPONDENT extra, which is
 * extended with the code. Failure carries an SMError from the SM_ERROR extra, or a user-cancelled
 * error when no data came back. Either way the activity then finishes.
 */
package com.jaldavel.zeussdk.interfae.implement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.SimpleFragmentActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.interfae.MCQuestionInterface;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCQuestionSurveyMonkeyImpl extends Activity implements MCQuestionInterface {

    private final String TAG = "MCQuestionSurveyMonkeyImpl";

    public static final String COLLECTOR_HASH = "collectorHash";
    public static final String SM_RESPONDENT = "smRespondent";
    public static final String SM_ERROR = "smError";
    /**
     * Kept from the launch intent so onSuccess can add it to the result JSON under "code".
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mc_question_loading);

        code = getIntent().getStringExtra(COLLECTOR_HASH);
        send(code);
    }

    @Override
    public void send(String code) {
        new SurveyMonkey();
        // The outcome is handled in onActivityResult, which routes it to onSuccess or onFail.
        SimpleFragmentActivity.startActivity(this, code);
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            // obj must be a String holding a JSON object; for example {"score":5} with code "abc"
            // becomes {"score":5,"code":"abc"}. A parse failure is reported as a failure carrying
            // the exception message.
            JSONObject json = new JSONObject((String) obj);
            json.put("code", code);
            MCLogUtil.cbLog("Questionnire", 1, "Success", json.toString());
            MCCallbackBean.success(MCCallbackBean.getInstance().getQuestionnireCallback(), MCConstant.UNITY_CALLBACK_QUESTIONNIRE_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            MCLogUtil.e(TAG, e.getMessage());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getQuestionnireCallback(), MCConstant.UNITY_CALLBACK_QUESTIONNIRE_CODE, e.getMessage());
        }

        // Runs after either branch, so the loading screen closes whatever the outcome.
        finish();
    }

    @Override
    public void onFail(Object error) {
        // error must be an SMError, as onActivityResult supplies.
        SMError smError = (SMError) error;

        MCLogUtil.d("SM-ERROR", smError.getDescription());
        MCCallbackBean.fail(MCCallbackBean.getInstance().getQuestionnireCallback(), MCConstant.UNITY_CALLBACK_QUESTIONNIRE_CODE, smError.getDescription());

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MCLogUtil.e(TAG, "onActivityResult requestCode:" + requestCode + "_resultCode:" + resultCode + "_data:" + data);
        // Only RESULT_OK counts as success; any other code, including a cancel, takes the failure
        // path.
        if (resultCode == RESULT_OK) {
            onSuccess(data.getStringExtra(SM_RESPONDENT));
        } else {
            SMError smError;
            if (data != null) {
                smError = (SMError) data.getSerializableExtra(SM_ERROR);
            } else {
                // With no result data at all, a user-cancelled error is built so onFail still gets
                // a description.
                smError = new SMError("SurveyMonkeySDK_ClientError",
                        SMError.ErrorType.ERROR_CODE_USER_CANCELED, new Exception("unknown error"),
                        "unknown error");
            }

            MCLogUtil.d("SM-ERROR", smError.getDescription());

            onFail(smError);
        }
    }
}
