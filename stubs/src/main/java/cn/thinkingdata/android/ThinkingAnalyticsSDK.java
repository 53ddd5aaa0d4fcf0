// Stand-in for the ThinkingData Android SDK (small working replacement): logs each call with its values and keeps one line per call for tests.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    /** One line per call, e.g. "track login {\"a\":1}"; tests read and clear it. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private ThinkingAnalyticsSDK() {
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String url) {
        record("sharedInstance " + appId + " " + url);
        return instance(appId);
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String url, boolean isRelease) {
        record("sharedInstance " + appId + " " + url + " " + isRelease);
        return instance(appId);
    }

    private static synchronized ThinkingAnalyticsSDK instance(String appId) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK();
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public void identify(String identity) {
        record("identify " + identity);
    }

    public void login(String loginId) {
        record("login " + loginId);
    }

    public void logout() {
        record("logout");
    }

    public void setSuperProperties(JSONObject superProperties) {
        record("setSuperProperties " + superProperties);
    }

    public void unsetSuperProperty(String superPropertyName) {
        record("unsetSuperProperty " + superPropertyName);
    }

    public void clearSuperProperties() {
        record("clearSuperProperties");
    }

    public void timeEvent(String eventName) {
        record("timeEvent " + eventName);
    }

    public void user_set(JSONObject property) {
        record("user_set " + property);
    }

    public void user_setOnce(JSONObject property) {
        record("user_setOnce " + property);
    }

    public void user_add(JSONObject property) {
        record("user_add " + property);
    }

    public void user_delete() {
        record("user_delete");
    }

    public void track(String eventName, JSONObject properties) {
        record("track " + eventName + " " + properties);
    }

    /**
     * Only logs and keeps the line; the ThinkingData SDK also queues the event and uploads it to
     * the server URL given to sharedInstance.
     */
    private static void record(String line) {
        Log.i(TAG, line);
        events.add(line);
    }
}
