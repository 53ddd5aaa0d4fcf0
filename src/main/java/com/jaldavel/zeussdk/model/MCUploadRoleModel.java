/*
 * Sends one game role to the server and reports the outcome to the game. The constructor keeps the
 * server and role fields and registers the caller's callback on MCCallbackBean. upload packs the
 * fields into a Role and hands it to MCZeusService with the handler, which turns each reply
 * message into a callback result. A role is only sent while the shared personal center model holds
 * an account.
 */
package com.jaldavel.zeussdk.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.Role;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCUploadRoleModel {
    public static final String TAG = "MCUploadRoleModel";
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleVip;
    private String roleLevel;

    public MCUploadRoleModel(String server_id, String server_name, String role_id, String role_name, String vip, String level, MCCommonCallback roleCallBack) {
        this.serverId = server_id;
        this.serverName = server_name;
        this.roleId = role_id;
        this.roleName = role_name;
        this.roleVip = vip;
        this.roleLevel = level;
        // The callback is kept on the shared MCCallbackBean, not on this object, and the handler
        // reads it back from there when the reply arrives.
        MCCallbackBean.getInstance().setUploadRoleCallback(roleCallBack);
    }

    public void upload() {
        // With no account, for example before login or after clearUserLoginInfo blanked it,
        // nothing is sent; only a warning is logged and the callback is never called.
        if (MCPersonalCenterModel.getInstance().channelAndGame != null && !TextUtils.isEmpty(MCPersonalCenterModel.getInstance().channelAndGame.getAccount())) {
            Role role = new Role();
            role.setServerId(serverId);
            role.setServerName(serverName);
            role.setRoleId(roleId);
            role.setRoleName(roleName);
            role.setRoleVip(roleVip);
            role.setRoleLevel(roleLevel);

            MCZeusService.uploadRole(role, mHandler);

        } else {
            MCLogUtil.w(TAG, "please goto login");
        }

    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Log info replies are reported under the log info code with a null callback, not
                // the upload callback.
                case MCConstant.GAMEINFO_LOG: {

                    MCLogUtil.cbLog("uploadRole.logInfo", 1, "Success", msg.obj.toString());

                    MCCallbackBean.success(null, MCConstant.UNITY_CALLBACK_LOG_INFO_CODE, msg.obj.toString());

                }
                break;

                // 上传角色
                case MCConstant.UPLOAD_ROLE_SUCCESS:
                    // The reply text is parsed as JSON before it is passed on. If it is not valid
                    // JSON, the stack trace is printed and neither success nor fail reaches the
                    // callback.
                    try {
                        MCLogUtil.cbLog("uploadRole", 1, "Success", msg.obj.toString());

                        JSONObject json = new JSONObject(msg.obj.toString());

                        MCCallbackBean.success(MCCallbackBean.getInstance().getUploadRoleCallback(), MCConstant.UNITY_CALLBACK_UPLOAD_ROLE_SUCCESS_CODE, MCStringUtil.convertToJsonData(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case MCConstant.UPLOAD_ROLE_FAIL:

                    MCLogUtil.cbLog("uploadRole", 0, "Fail", msg.obj.toString());

                    // Unlike success, the failure payload is passed on as the raw message string
                    // without JSON parsing.
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getUploadRoleCallback(), MCConstant.UNITY_CALLBACK_UPLOAD_ROLE_FAIL_CODE, msg.obj.toString());
                    break;
            }
        }
    };


}
