package com.jaldavel.zeussdk.manager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;

import org.json.JSONObject;

/**
 * Receives Firebase push messages and hands each message's data, as JSON, to the game's push
 * message callback, or to Unity with 10024 when none is set.
 */
public class MCFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload is passed on; notification title and body are not. With no data
        // the game gets "{}".
        MCCallbackBean.success(MCCallbackBean.getInstance().getFCMMsgCallback(),
                MCConstant.UNITY_CALLBACK_FCM_MSG_CODE, new JSONObject(message.getData()).toString());
    }
}
