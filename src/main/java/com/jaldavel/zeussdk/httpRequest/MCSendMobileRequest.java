/*
 * Posts a form whose successful reply carries back a mobile number, and reports the outcome to the
 * caller's Handler. Each request is recorded through MCNetUtil under Type_SendMessage. When
 * error_no is 0, only the mobile value from the result object is passed on with
 * SMS_SEND_MOBILE_SUCCESS. Server error codes and unparsable replies go out as
 * SMS_SEND_MOBILE_FAIL with a message string. A reply that parsed is also forwarded in full to the
 * MCCallbackBean log callback.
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
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送手机号给服务器 接受验证码
 * */
public class MCSendMobileRequest{
	HttpUtils http = new HttpUtils();
	/**
	 * 统计记录类型
	 */
	private static final String type = MCThinkSDKRecordTypeEnum.Type_SendMessage.getValue();
	private static final String TAG = "SendMobileRequest";
	Handler mHandler;
	/**
	 * With a null handler the request still runs and is recorded, but noticeResult has nowhere to
	 * deliver the result.
	 */
	public MCSendMobileRequest(Handler mHandler){
		if(mHandler!=null){
			this.mHandler=mHandler;
		}
	}

	public void post(final String url, RequestParams params){
		if(!TextUtils.isEmpty(url)&&params!=null) {
			MCLogUtil.e(TAG, "fun#post url = " + url);
			// Only reached for a non-empty url and non-null params; the rejected path makes no
			// MCNetUtil record.
			MCNetUtil.startNet(type);
			http.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Recorded before parsing, so a reply that later fails to parse still counts
					// as a completed request.
					MCNetUtil.endNet(type);
					MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
					try {
						JSONObject responseJson = new JSONObject(responseInfo.result);
						String msg = "";
						int error_no = responseJson.getInt("error_no");
						if (0 == error_no) {
							// getString throws when result is missing, unlike the optString calls
							// below. So {"error_no":0} with no result, or a result lacking mobile,
							// ends in the parse-failure message.
							JSONObject resultJson = new JSONObject(responseJson.getString("result"));
							// The payload is just the mobile string, not the whole result object.
							noticeResult(MCConstant.SMS_SEND_MOBILE_SUCCESS, resultJson.getString("mobile"));
						} else {
							// A missing or empty message falls back to MCErrorCodeUtil. For
							// example, {"error_no":7} sends the lookup text for 7.
							if (!TextUtils.isEmpty(responseJson.optString("message"))) {
								msg = responseJson.optString("message");
							} else {
								msg = MCErrorCodeUtil.getErrorMsg(error_no);
							}
							MCLogUtil.e(TAG, "msg:" + msg);
							noticeResult(MCConstant.SMS_SEND_MOBILE_FAIL, msg);
						}
						MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_sendsmscheckcode_request), url, responseInfo.result);
					} catch (JSONException e) {
						// The exception itself is not logged, but the raw body was already written
						// by apiRetLog before parsing began.
						noticeResult(MCConstant.SMS_SEND_MOBILE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
					} catch (Exception e) {
						noticeResult(MCConstant.SMS_SEND_MOBILE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					MCNetUtil.errNet(type, msg);
				    MCLogUtil.e(TAG,"   onFailure"+msg +"ExceptionCode"+error.getExceptionCode());
				    // The receiver never sees the library's msg, only the localized
				    // XG_Public_Net_Error string looked up by name.
				    noticeResult(MCConstant.SMS_SEND_MOBILE_FAIL, String.format(MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
				}
			});
		}else{
			MCLogUtil.e(TAG, "fun#post url is null add params is null");
			noticeResult(132,MCResUtil.getString(R.string.XG_UrlOrParam_null));
		}   
	}
	/**
	 * 返回结果通知
	 * @param type  与调用activity的handler中的参数一致
	 * @param obj
	 */
	private void noticeResult(int type, Object obj) {
		// what holds the result code and obj the payload, which is a String on every path in this
		// class.
		Message message = new Message();
		message.what = type;
		message.obj = obj;
		if(null!=this.mHandler){
		    this.mHandler.sendMessage(message);
		}
	}
}
