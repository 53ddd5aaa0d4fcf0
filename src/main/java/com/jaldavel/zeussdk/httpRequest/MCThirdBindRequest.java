/*
 * Submits a third-party account binding and sorts the server's answer into three outcomes for the
 * caller's Handler: success, the 10003 repeat case, or failure. On success it first passes the
 * same handler to MCZeusService.getBindList, then posts USER_THIRD_BIND_SUCCESS with an
 * empty-string payload. Requests are recorded through MCNetUtil under Type_Bind. Each reply that
 * parses is forwarded to the MCCallbackBean log callback.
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
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方绑定请求，成功后刷新绑定列表
 * */
public class MCThirdBindRequest {
	HttpUtils http = new HttpUtils();
	Handler mHandler;
	/**
	 * 统计记录类型
	 */
	private static final String type = MCThinkSDKRecordTypeEnum.Type_Bind.getValue();
	private static final String TAG = "MCThirdLoginRequest";

	/**
	 * A null handler leaves mHandler unset; it is then null both for noticeResult and for the
	 * getBindList call on success.
	 */
	public MCThirdBindRequest(Handler mHandler) {
		if (mHandler != null) {
			this.mHandler = mHandler;
		}
	}

	public void post(final String url, RequestParams params) {
		if (!TextUtils.isEmpty(url) && params != null) {
			MCLogUtil.e(TAG, "fun#post url = " + url);
			// Paired with endNet on a response and errNet on a transport failure.
			MCNetUtil.startNet(type);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Called before parsing, so a reply that fails to parse is still recorded as
					// completed.
					MCNetUtil.endNet(type);
					MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
					try {
						JSONObject responseJson = new JSONObject(responseInfo.result);
						String msg = "";
						// A missing or non-numeric error_no throws here and is reported as
						// USER_THIRD_BIND_FAIL with the parse-exception text.
						int error_no = responseJson.getInt("error_no");
						if (0 == error_no) {
							// Started before the success notice is posted and given this object's
							// handler, so whatever it reports through that handler reaches the
							// same receiver as the bind result.
							MCZeusService.getBindList(mHandler);
							// The payload is an empty string; the receiver learns only that the
							// bind succeeded.
							noticeResult(MCConstant.USER_THIRD_BIND_SUCCESS, "");
						} else if (10003 == error_no) {
							msg = responseJson.optString("message");
							if (TextUtils.isEmpty(msg)) {
								msg = MCErrorCodeUtil.getErrorMsg(error_no);
							}
							MCLogUtil.e(TAG, "msg:" + msg);
							noticeResult(MCConstant.USER_THIRD_BIND_REPEAT, msg);
						} else {
							// Every other non-zero code becomes USER_THIRD_BIND_FAIL. For example,
							// {"error_no":9,"message":""} sends the lookup text for 9.
							if (!TextUtils.isEmpty(responseJson
									.optString("message"))) {
								msg = responseJson.optString("message");
							} else {
								msg = MCErrorCodeUtil.getErrorMsg(error_no);
							}
							MCLogUtil.e(TAG, "msg:" + msg);
							noticeResult(MCConstant.USER_THIRD_BIND_FAIL, msg);
						}
						// Reached after any of the three branches, but skipped when parsing threw,
						// because control jumps to a catch block.
						MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_thirdpartybind_request), url, responseInfo.result);
					} catch (JSONException e) {
						noticeResult(MCConstant.USER_THIRD_BIND_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
					} catch (Exception e) {
						noticeResult(MCConstant.USER_THIRD_BIND_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					MCNetUtil.errNet(type, msg);
					MCLogUtil.e(TAG, "onFailure code =" + error.getExceptionCode() + " message =" + msg);
					// The receiver gets only the localized XG_Public_Net_Error string; the
					// exception code and msg go to the log.
					noticeResult(MCConstant.USER_THIRD_BIND_FAIL,
							String.format(MCApiFactoryControl
									.getInstance()
									.getContext()
									.getString(
											MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
				}
			});
		} else {
			MCLogUtil.e(TAG, "fun#post url is null add params is null");
		}
	}

	/**
	 * 返回结果通知
	 *
	 * @param type 与调用activity的handler中的参数一致
	 * @param obj
	 */
	private void noticeResult(int type, Object obj) {
		// what carries one of the USER_THIRD_BIND_* codes and obj a String payload.
		Message message = new Message();
		message.what = type;
		message.obj = obj;
		if (null != this.mHandler) {
			this.mHandler.sendMessage(message);
		}
	}
}
