/*
 * Fetches which sign-in options the server enables and writes the answer into static fields of
 * MCConstant, which act as state shared across the SDK. post sends the form and records the
 * request through MCNetUtil under Type_LoginType. On error_no 0, the callback sets the have* flags
 * and stores the Line app id and Google client id, then posts THIRD_LOGIN_TYPE_SUCCESS with the
 * result as text. Server errors, bad JSON and transport failures all arrive as
 * THIRD_LOGIN_TYPE_FAIL with a message. The flags are only ever switched on here, never off, so a
 * flag set by an earlier successful call stays set.
 */
package com.jaldavel.zeussdk.httpRequest;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取第三方类型请求
 */
public class MCThirdLoginTypeRequest {
	HttpUtils http = new HttpUtils();
	Handler mHandler;
	/**
	 * 统计记录类型
	 */
	private static final String type = MCThinkSDKRecordTypeEnum.Type_LoginType.getValue();
	private static final String TAG = "MCThirdLoginTypeRequest";

	/**
	 * A null handler still lets the request run and update MCConstant, but no result message is
	 * delivered.
	 */
	public MCThirdLoginTypeRequest(Handler mHandler) {
		if (mHandler != null) {
			this.mHandler = mHandler;
		}
	}

	public void post(final String url, RequestParams params) {
		// When MCTextUtil reports the url empty, or params is null, THIRD_LOGIN_TYPE_FAIL is sent
		// without any network or MCNetUtil call.
		if (!MCTextUtil.isEmpty(url) && params != null) {
			MCLogUtil.w(TAG, "fun#post url = " + url);
			MCNetUtil.startNet(type);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Recorded before parsing, so a reply that later fails to parse still counts
					// as completed.
					MCNetUtil.endNet(type);
					MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
					try {
						JSONObject responseJson = new JSONObject(responseInfo.result);
						String msg = "";
						int error_no = responseJson.getInt("error_no");
						if (0 == error_no) {
							// A missing result makes optString return an empty string, and parsing
							// that throws before any MCConstant field is touched.
							JSONObject resultJson = new JSONObject(responseJson.optString("result"));
							// 返回了对应字段即视为支持该登录方式
							if (resultJson.has("is_fb_login")) {
								MCConstant.haveFacebook = true;
							}
							if (resultJson.has("is_gi_login")) {
								MCConstant.haveGoogle = true;
							}
							if (resultJson.has("is_tw_login")) {
								MCConstant.haveTwitter = true;
							}

							if (resultJson.has("is_line_login")) {
								MCConstant.haveLine = true;
							}

							// Unlike the flags, these two strings are overwritten with the server
							// value whenever the key is present, and left unchanged otherwise.
							if (resultJson.has("line_appid")) {
								MCConstant.LINEAPPID = resultJson.getString("line_appid");
							}

							if (resultJson.has("google_client_id")) {
								MCConstant.GOOGLE_CLIENT_ID = resultJson.getString("google_client_id");
							}

                            // 是否支持 mobile 登录
                            if (resultJson.has("is_mobile_login")){
                                MCConstant.haveMobile = true;
                            }
							// getString hands over result as JSON text, so the receiver must parse
							// it again. All MCConstant fields above are already updated by the
							// time this message is posted.
							noticeResult(MCConstant.THIRD_LOGIN_TYPE_SUCCESS, responseJson.getString("result"));
						} else {
							// A missing or empty message falls back to MCErrorCodeUtil's text for
							// error_no.
							if (!MCTextUtil.isEmpty(responseJson
									.optString("message"))) {
								msg = responseJson.optString("message");
							} else {
								msg = MCErrorCodeUtil.getErrorMsg(error_no);
							}
							MCLogUtil.e(TAG, "msg:" + msg);
							noticeResult(MCConstant.THIRD_LOGIN_TYPE_FAIL, msg);
						}
						// Runs after both the success and error-code branches, but not when
						// parsing threw earlier.
						MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_thirdpartylogintype_request), url, responseInfo.result);
					} catch (JSONException e) {
						noticeResult(MCConstant.THIRD_LOGIN_TYPE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
					} catch (Exception e) {
						noticeResult(MCConstant.THIRD_LOGIN_TYPE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Records the failure before notifying; the receiver gets only the localized
					// XG_Public_Net_Error string.
					MCNetUtil.errNet(type, msg);
					MCLogUtil.e(TAG, "onFailure" + msg);
					noticeResult(MCConstant.THIRD_LOGIN_TYPE_FAIL,
							String.format(MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
				}
			});
		} else {
			MCLogUtil.e(TAG, "fun#post url is null add params is null");
			noticeResult(MCConstant.THIRD_LOGIN_TYPE_FAIL,
					MCResUtil.getString(R.string.XG_UrlOrParam_null));
		}
	}

	/**
	 * 返回结果通知
	 *
	 * @param type 与调用activity的handler中的参数一致
	 * @param obj
	 */
	private void noticeResult(int type, Object obj) {
		// what carries a THIRD_LOGIN_TYPE_* code and obj a String payload on every path.
		Message message = new Message();
		message.what = type;
		message.obj = obj;
		if (null != this.mHandler) {
			this.mHandler.sendMessage(message);
		}
	}
}
