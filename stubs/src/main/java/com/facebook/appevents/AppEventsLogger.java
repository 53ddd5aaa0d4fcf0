// Stand-in for the Facebook Android SDK's app events logger (small working replacement): logs each call with its values and keeps one line per call for tests.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    /** One line per call, e.g. "logEvent fb_mobile_purchase 1.5 {fb_currency=USD}"; tests read and clear it. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        record("activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        record("newLogger");
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record("logEvent " + eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        record("logEvent " + eventName + " " + valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record("logEvent " + eventName + " " + format(parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record("logEvent " + eventName + " " + valueToSum + " " + format(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        record("logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + format(parameters));
    }

    private static String format(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    /**
     * Each event only goes to the log and to the events list, while the Facebook SDK queues events
     * and sends them on to its servers.
     */
    private static void record(String line) {
        Log.i(TAG, line);
        events.add(line);
    }
}
