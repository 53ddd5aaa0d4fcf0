/*
 * Reports the player's game role to the upload-role URL. The six setters store server and role
 * fields. post combines them with the game app id, current user id, platform, device id and
 * language into a map, and converts it to a request string with MCRequestParamUtil. It also passes
 * the map and handler to that utility, then sends the string through an MCUploadRoleRequest that
 * reports to the handler.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.httpRequest.MCUploadRoleRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCUploadRoleProcess {

	private static final String TAG = "MCUploadRoleProcess";
	/**
	 * Any of these fields left unset is put into the map as a null value.
	 */
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleVip;
	private String roleLevel;

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	public void setRoleVip(String roleVip) {
		this.roleVip = roleVip;
	}
	
	public void post(Handler handler) {
		// A null handler stops post before any field is read or any utility is called.
		if (handler == null) {
			MCLogUtil.e(TAG, "fun#post handler is null");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		map.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
		map.put("platform", "android");
		map.put("device",ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
		map.put("server_id", serverId);
		map.put("server_name", serverName);
		map.put("role_id", roleId);
		map.put("role_name", roleName);
		map.put("vip", roleVip);
		map.put("level", roleLevel);
		map.put("lang", String.valueOf(MCConstant.languageCode));

		String requestParamString = MCRequestParamUtil.getRequestParamString(map);
		
		// Runs before the empty-string check, so it is reached even when nothing is posted.
		MCRequestParamUtil.sendCallbackRequestParamriginalString(map,handler);
		
		if (TextUtils.isEmpty(requestParamString)) {
			MCLogUtil.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams params = new RequestParams();
		MCLogUtil.w(TAG, "fun#post postSign:"+map.toString());

		try {
			params.setBodyEntity(new StringEntity(requestParamString));
		} catch (UnsupportedEncodingException e) {
			// Setting params to null diverts control to the error log rather than the network
			// call.
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
		}
		if (params != null) {
			MCUploadRoleRequest request = new MCUploadRoleRequest(handler,null);
			request.post(MCConfig.getInstance().getUploadRoleUrl(),params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	
	}



	
}
