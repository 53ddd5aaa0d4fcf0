// Stand-in for the Facebook Android SDK's ShareDialog (sharing not rebuilt): records what is shared and starts a share activity for result; its result answers cancelled unless a test allowed sharing with setTestShareAllowed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;

    private static final List<ShareContent> shared = new ArrayList<>();
    private static boolean testShareAllowed;

    public ShareDialog(Activity activity) {
    }

    /** For tests: whether a share's result answers success (true) or cancelled (false, the default). */
    public static void setTestShareAllowed(boolean allowed) {
        testShareAllowed = allowed;
    }

    /** For tests: every content shown so far, oldest first. */
    public static List<ShareContent> getShared() {
        return shared;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The result code and data are ignored, unlike the SDK's dialog, which reads them.
                if (testShareAllowed) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public static void show(Activity activity, ShareContent content) {
        shared.add(content);
        activity.startActivityForResult(new Intent("com.facebook.share.SHARE"), REQUEST_CODE);
    }
}
