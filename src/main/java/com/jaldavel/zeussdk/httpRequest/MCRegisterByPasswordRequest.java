/*
 * Sends a password-registration form as an HTTP POST through xUtils and reports the outcome as an
 * Android Message on the Handler given to the constructor. post checks its inputs, starts the
 * asynchronous request and returns at once. The callback parses the JSON body and turns it into
 * either REGISTER_SUCCESS, carrying the response JSON as a string, or REGISTER_FAIL, carrying a
 * readable message. Each path through post or the callback ends in a single noticeResult call.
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
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码注册
 */
public class MCRegisterByPasswordRequest {
	/**
	 * One client per request object; every post call on this instance sends through it.
	 */
	HttpUtils http = new HttpUtils();
	Handler mHandler;
	private static final String TAG = "MCRegisterByPasswordRequest";
	/**
	 * A null handler leaves mHandler unset, and noticeResult then drops each result without any
	 * error.
	 */
	public MCRegisterByPasswordRequest(Handler mHandler) {
		if (mHandler != null) {
			this.mHandler = mHandler;
		}
	}

	/**
	 * Returns before the response arrives, so results reach the caller only through the handler.
	 * An empty or null url, or null params, skips the network and reports REGISTER_FAIL straight
	 * away.
	 */
	public void post(final String url, RequestParams params) {
		if (!TextUtils.isEmpty(url) && params != null) {
			MCLogUtil.e(TAG, "fun#post url = " + url);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
					try {
						JSONObject responseJson = new JSONObject(
								responseInfo.result);
						String msg = "";
						// getInt throws JSONException when error_no is absent or not a number,
						// which lands in the parse-failure branch. For example, {"message":"x"}
						// yields the parse-exception text, not x.
						int error_no = responseJson.getInt("error_no");
						if (0 == error_no) {
							// The payload is the JSON re-serialized by toString, not the raw body
							// text, so its formatting may differ from what the server sent.
							noticeResult(MCConstant.REGISTER_SUCCESS,
									responseJson.toString());
						} else {
							// optString gives an empty string for a missing key. So {"error_no":5}
							// falls back to MCErrorCodeUtil's text for 5, while a non-empty server
							// message is always preferred.
							if (!TextUtils.isEmpty(responseJson.optString("message"))) {
								msg = responseJson.optString("message");
							} else {
								msg = MCErrorCodeUtil.getErrorMsg(error_no);
							}
							MCLogUtil.e(TAG, "msg:" + msg);
							noticeResult(MCConstant.REGISTER_FAIL,
									msg);
						}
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
					MCLogUtil.e(TAG, "onFailure" + msg);
					MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode());
					MCLogUtil.e(TAG, "onFailure" + error.getLocalizedMessage());
					MCLogUtil.e(TAG, "onFailure" + error.getMessage());
					MCLogUtil.e(TAG, "onFailure" + error.getStackTrace());
					// The library's own msg is only logged. The receiver gets the localized
					// XG_Public_Net_Error string, looked up by name through the context held by
					// MCApiFactoryControl.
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
		// what carries the result code the caller's handler switches on, and obj carries the
		// payload.
		Message message = new Message();
		message.what = type;
		message.obj = obj;
		if (null != this.mHandler) {
			this.mHandler.sendMessage(message);
		}
	}
}
