/*
 * Posts a registration request and records its start, end or failure through MCNetUtil under the
 * Type_Register record type. The outcome goes to the caller's Handler. When error_no is 0, the
 * callback builds an MCUserLoginBean from the result object, so a successful registration arrives
 * already shaped as a logged-in user. Other codes and parse failures arrive as REGISTER_FAIL with
 * a message string. Once a reply has been parsed and reported, the raw body is also passed to the
 * log callback held by MCCallbackBean. post only starts the request; every outcome comes back
 * asynchronously via noticeResult.
 */
package com.jaldavel.zeussdk.httpRequest;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCUserLoginBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册模块请求
 */
public class MCRegisterRequest {
	HttpUtils http = new HttpUtils();
	Handler mHandler;
	/**
	 * 统计记录类型
	 */
	private static final String type = MCThinkSDKRecordTypeEnum.Type_Register.getValue();
	private static final String TAG = "MCRegisterRequest";

	/**
	 * Passing null leaves the handler unset. Requests still run and are still recorded through
	 * MCNetUtil, but no result message is delivered.
	 */
	public MCRegisterRequest(Handler mHandler) {
		if (mHandler != null) {
			this.mHandler = mHandler;
		}
	}

	/**
	 * 请求服务器
	 *
	 * @param url
	 * @param params
	 */
	public void post(final String url, RequestParams params) {
		// Invalid input is rejected before startNet is called, so MCNetUtil sees nothing for a
		// call turned away here.
		if (!TextUtils.isEmpty(url) && params != null) {
			MCLogUtil.e(TAG, "fun#post url = " + url);
			// Paired with endNet when a response arrives and with errNet on a transport failure.
			MCNetUtil.startNet(type);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Called before parsing, so a response that then fails to parse is still
					// recorded as completed.
					MCNetUtil.endNet(type);
					MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
					try {
						JSONObject responseJson = new JSONObject(
								responseInfo.result);
						String msg = "";
						int error_no = responseJson.getInt("error_no");
						if (0 == error_no) {
							MCUserLoginBean mcUserLoginBean = new MCUserLoginBean();
							// optString returns an empty string when result is missing, and
							// parsing that throws JSONException. An error_no 0 reply with no
							// result object therefore becomes REGISTER_FAIL with the
							// parse-exception text.
							JSONObject resultJson = new JSONObject(responseJson.optString("result"));
							// account and id are read with getString, so a result lacking either
							// one also ends in the parse-failure message instead of a half-filled
							// bean.
							mcUserLoginBean.setLoginStatus("1");
							mcUserLoginBean.setUserName(resultJson.getString("account"));
							mcUserLoginBean.setAccountUserId(resultJson.getString("id"));
							mcUserLoginBean.setYKLogin(true);
							// msg keeps the whole response re-serialized, so the receiver can
							// still read fields the bean does not copy.
							mcUserLoginBean.setMsg(responseJson.toString());
							noticeResult(MCConstant.REGISTER_SUCCESS,
									mcUserLoginBean);
						} else {
							if (!TextUtils.isEmpty(responseJson.optString("message"))) {
								msg = responseJson.optString("message");
							} else {
								msg = MCErrorCodeUtil.getErrorMsg(error_no);
							}
							MCLogUtil.e(TAG, "msg:" + msg);
							noticeResult(MCConstant.REGISTER_FAIL,
									msg);
						}
						// Runs after both the success branch and the error-code branch. It is
						// skipped when parsing threw earlier, because control then jumps straight
						// to a catch block.
						MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_register_request), url, responseInfo.result);
					} catch (JSONException e) {
						noticeResult(MCConstant.REGISTER_FAIL,
								MCResUtil.getString(R.string.XG_parse_data_exception));
						e.printStackTrace();
					} catch (Exception e) {
						noticeResult(MCConstant.REGISTER_FAIL,
								MCResUtil.getString(R.string.XG_parse_data_exception));
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Records the failure with the library's message before logging and notifying
					// the handler.
					MCNetUtil.errNet(type, msg);
					MCLogUtil.e(TAG, "onFailure" + msg);
					MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode());
					MCLogUtil.e(TAG, "onFailure" + error.getLocalizedMessage());
					MCLogUtil.e(TAG, "onFailure" + error.getMessage());
					MCLogUtil.e(TAG, "onFailure" + error.getStackTrace());
					noticeResult(
							MCConstant.REGISTER_FAIL,
							String.format(MCApiFactoryControl
									.getInstance()
									.getContext()
									.getString(
											MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
				}
			});
		} else {
			MCLogUtil.e(TAG, "fun#post url is null add params is null");
			noticeResult(MCConstant.REGISTER_FAIL, MCResUtil.getString(R.string.XG_UrlOrParam_null));
		}
	}

	/**
	 * 返回结果通知
	 *
	 * @param type 与调用activity的handler中的参数一致
	 * @param obj
	 */
	private void noticeResult(int type, Object obj) {
		Message message = new Message();
		message.what = type;
		message.obj = obj;
		if (null != this.mHandler) {
			this.mHandler.sendMessage(message);
		}
	}
}
