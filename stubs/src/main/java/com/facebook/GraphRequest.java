// Stand-in for the Facebook Android SDK's GraphRequest (Graph API not rebuilt): a "me" request answers the token's user id, the current profile's name and the friends a test gave with setTestFriends (none otherwise).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private static JSONArray testFriends = new JSONArray();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** For tests: the friends (objects with id, name...) that "me" requests list. */
    public static void setTestFriends(JSONArray friends) {
        testFriends = friends;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Parameters such as fields are ignored and no network call is made; every field built below
     * is always answered.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            Profile profile = Profile.getCurrentProfile();
            if (profile != null && accessToken.getUserId().equals(profile.getId())) {
                me.put("name", profile.getName());
            }
            me.put("friends", new JSONObject().put("data", new JSONArray(testFriends.toString())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
