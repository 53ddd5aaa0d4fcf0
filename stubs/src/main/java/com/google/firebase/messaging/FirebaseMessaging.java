// Stand-in for Firebase Cloud Messaging (not rebuilt): a token made once per run for this install, topics kept for tests.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;
    /** Each topic subscribed to, in order; tests read and clear it. */
    public static final List<String> topics = new CopyOnWriteArrayList<>();
    /**
     * New each run; Firebase keeps a token across runs.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
        Log.i(TAG, "setAutoInitEnabled " + enable);
    }

    public Task<String> getToken() {
        return Task.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i(TAG, "subscribeToTopic " + topic);
        topics.add(topic);
        return Task.forResult(null);
    }
}
