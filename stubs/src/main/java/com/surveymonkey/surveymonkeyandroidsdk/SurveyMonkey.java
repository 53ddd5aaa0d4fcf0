// Stand-in for the SurveyMonkey Android SDK (not rebuilt): records each survey asked for and answers its activity's onActivityResult; unanswered unless a test gave a respondent.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SurveyMonkey {
    private static final String TAG = "SurveyMonkey";
    /** The result extras the SDK's survey activity reads. */
    public static final String SM_RESPONDENT = "smRespondent";
    public static final String SM_ERROR = "smError";
    /** Each collector hash a survey was asked for, in order; tests read and clear it. */
    public static final List<String> surveys = new CopyOnWriteArrayList<>();
    private static String respondent;

    /** Set by a test: the respondent JSON the next surveys answer with; null leaves them unanswered (cancelled). */
    public static void setRespondent(String respondentJson) {
        respondent = respondentJson;
    }

    /** Answers on the main thread through activity.onActivityResult(requestCode, resultCode, data). */
    public void startSurveyForResult(final Activity activity, final int requestCode, String collectorHash) {
        Log.i(TAG, "startSurveyForResult " + collectorHash);
        surveys.add(collectorHash);
        final Intent data = new Intent();
        final int resultCode;
        if (respondent != null) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(SM_RESPONDENT, respondent);
        } else {
            resultCode = Activity.RESULT_CANCELED;
            data.putExtra(SM_ERROR, new SMError("SurveyMonkeySDK_ClientError",
                    SMError.ErrorType.ERROR_CODE_USER_CANCELED, new Exception("survey closed"), "survey closed without an answer"));
        }
        // The SurveyMonkey SDK shows its survey screen; this stub shows nothing and calls the
        // activity's onActivityResult itself.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
