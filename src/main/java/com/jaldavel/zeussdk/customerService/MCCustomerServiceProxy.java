package com.jaldavel.zeussdk.customerService;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Customer service, kept by the SDK itself: the settings from game info, the player's details,
 * the push token and the unread-message flag (MCConstant.isUnreadMsgFlag, the personal centre's
 * red dot). The chat is a mail to the game's service address, the FAQs the support site at the
 * configured domain. The state is shared by every proxy object, so one made with new for a type
 * and the one getInstance gives see the same settings and details.
 */
public class MCCustomerServiceProxy {
    private static final String TAG = "MCCustomerServiceProxy";

    public static final int MC_CustomerServiceProxyType_AIHelp = 1;
    public static final int MC_CustomerServiceProxyType_FreshDesk = 2;
    /** Decides which game info settings (aihelp_* or freshdesk_*) configure customer service. */
    public static int MC_CustomerServiceProxyType = MC_CustomerServiceProxyType_FreshDesk;

    /** A push message whose "source" has this value comes from customer service. */
    private static final String NOTIFICATION_SOURCE = "customer_service";

    /**
     * Created on the first getInstance call and then kept for good.
     */
    private static MCCustomerServiceProxy instance;

    private static String appId = "";
    private static String appKey = "";
    private static String domain = "";
    private static String language = "";
    /**
     * Entries are only ever added or replaced, never cleared. A second player's details therefore
     * overwrite the same keys but keep any extra keys from the first.
     */
    private static final Map<String, String> userInfo = new HashMap<>();
    private static String pushToken = "";
    private static int pushPlatformType;

    /**
     * Only used in the init log. No behaviour here depends on it.
     */
    private final int type;

    public MCCustomerServiceProxy(int type) {
        this.type = type;
    }

    public static MCCustomerServiceProxy getInstance() {
        if (instance == null) {
            // The type is read once, at the first call. Changing MC_CustomerServiceProxyType later
            // leaves this instance's type as it was.
            instance = new MCCustomerServiceProxy(MC_CustomerServiceProxyType);
        }
        return instance;
    }

    /**
     * Overwrites the settings shared by every proxy, whatever its type.
     */
    public void init(String appId, String appKey, String domain) {
        MCLogUtil.i(TAG, "init type:" + type + " appId:" + appId + " domain:" + domain);
        MCCustomerServiceProxy.appId = appId;
        MCCustomerServiceProxy.appKey = appKey;
        MCCustomerServiceProxy.domain = domain;
    }

    public void setSDKLanguage(String language) {
        MCCustomerServiceProxy.language = language;
    }

    public void setUserInfo(String name, String id, String serverId) {
        userInfo.put("name", name);
        userInfo.put("id", id);
        userInfo.put("server_id", serverId);
    }

    /**
     * Keys already present are replaced and the others kept. A null map changes nothing.
     */
    public void setUserInfo(Map<String, String> info) {
        if (info != null) {
            userInfo.putAll(info);
        }
    }

    public void setPushToken(String token, int platformTypeCode) {
        pushToken = token;
        pushPlatformType = platformTypeCode;
    }

    /**
     * Sets or clears the unread flag; message is the push that told of it, only logged.
     */
    public void setUnreadMsgFlag(boolean hasUnread, Object message) {
        MCLogUtil.i(TAG, "setUnreadMsgFlag " + hasUnread + " message:" + message);
        MCConstant.isUnreadMsgFlag = hasUnread;
        // Refreshes an open personal centre so its red dot matches the new flag.
        queryUnreadMsgCount();
    }

    /**
     * Reports the flag to the unread-message callback with code 10011, in the same form the
     * personal centre reports it when it closes.
     */
    public void getUnreadMsgFlag(String roleId) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", Common.SUCCESS.code);
            json.put("msg", "success");
            json.put("currentUserId", roleId);
            // Reported as CHAT_UNREAD_MSG_FLAG_HAVE or CHAT_UNREAD_MSG_FLAG_NONE, not as a
            // boolean.
            json.put("unreadMsgFlag", MCConstant.isUnreadMsgFlag ? MCConstant.CHAT_UNREAD_MSG_FLAG_HAVE : MCConstant.CHAT_UNREAD_MSG_FLAG_NONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCCallbackBean.success(MCCallbackBean.getInstance().getUnreadMsgCallback(), 10011, MCStringUtil.convertToJsonData(json));
    }

    /**
     * Shows the current flag on an open personal centre.
     */
    public void queryUnreadMsgCount() {
        // With no personal centre open, nothing is refreshed here.
        if (MCPersonalInfoActivity.instance != null) {
            MCPersonalInfoActivity.instance.startRefreshUnreadMsgFlag();
        }
    }

    /**
     * A push message (its data as a Map or Bundle) comes from customer service when its "source"
     * is "customer_service".
     */
    public boolean isFreshchatNotification(Object message) {
        Object source = null;
        if (message instanceof Map) {
            source = ((Map<?, ?>) message).get("source");
        } else if (message instanceof Bundle) {
            source = ((Bundle) message).get("source");
        }
        // Comparing from the constant also covers a missing or non-string source, which gives
        // false. So does a message that is neither a Map nor a Bundle.
        return NOTIFICATION_SOURCE.equals(source);
    }

    /**
     * Opens a mail to the game's service address with the player's details; the messages count as
     * read.
     */
    public void showChat() {
        if (MCStringUtil.isEmptyStr(MCConstant.SERVICE_MAIL)) {
            MCLogUtil.e(TAG, "showChat: no service mail in game info");
            return;
        }
        StringBuilder body = new StringBuilder();
        // One "key: value" line per detail. HashMap gives no fixed order for the lines.
        for (Map.Entry<String, String> entry : userInfo.entrySet()) {
            body.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        // ACTION_SENDTO with a mailto: URI is answered only by mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MCConstant.SERVICE_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, MCConstant.GAME_NAME);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // The flag is cleared only when a mail app was actually started.
        if (start(intent)) {
            setUnreadMsgFlag(false, null);
        }
    }

    /**
     * Opens the support site at the customer service domain in the browser.
     */
    public void showFAQs() {
        if (MCStringUtil.isEmptyStr(domain)) {
            MCLogUtil.e(TAG, "showFAQs: customer service is not set up");
            return;
        }
        String url = domain.startsWith("http") ? domain : "https://" + domain;
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private boolean start(Intent intent) {
        // Returns false when there is no activity or no app for the intent. The failure is only
        // logged, and no callback hears of it.
        Activity activity = MCApiFactoryControl.getInstance().getContext();
        if (activity == null) {
            MCLogUtil.e(TAG, "no activity, please init ZeusSDK");
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            MCLogUtil.e(TAG, "no app for " + intent + ": " + e);
            return false;
        }
    }
}
