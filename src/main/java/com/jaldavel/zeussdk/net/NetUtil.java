/*
 * Sends HTTP requests through one shared OkHttp client and reports failures to the caller's
 * handler. get and post build a Request, wrap it with its Callback in a RequestBean, and pass it
 * to callEnqueue. callEnqueue enqueues the request and retries on network failure or a non-2xx
 * status. After the last attempt it sends an error result through netError and noticeResult, then
 * calls the callback's onFailure. Successful responses go straight to the callback, which then
 * owns them.
 */
package com.jaldavel.zeussdk.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.bean.MCHttpEntity;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

/**
 * 网络请求工具类
 */
public class NetUtil {
    private static OkHttpClient client;
    private static String TAG = "NetUtil";

    static {
        // Runs once when the class is loaded. Every request shares this client, its timeouts from
        // MCNetConfig and its interceptors, with timing first and logging second.
        MCLogUtil.e("NetUtil", "init");
        //设置日志级别
        MCNetInterceptor.loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //创建OkHttpClient并进行配置
        client = new OkHttpClient().newBuilder()
                .connectTimeout(MCNetConfig.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(MCNetConfig.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(MCNetConfig.writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(MCNetConfig.retryOnDisconnect)
                .addInterceptor(MCNetInterceptor.interceptor)//统计用户网络请求耗时
                .addInterceptor(MCNetInterceptor.loggingInterceptor)//Log 拦截器
                .eventListenerFactory(MCNetEventListener.get())//网络请求分阶段耗时 耗时明细获取
                .build();

    }

    /**
     * get方法
     */
    public static void get(MCHttpEntity httpEntity, final MCHttpEntity h, Callback callback)
    {
        // The URL comes from h, while retries, error reporting and handler delivery use
        // httpEntity.
        MCLogUtil.e(TAG,"get"+ h.getUrl());
        //创建请求
        Request req = new Request.Builder().url(h.getUrl()).get().build();

        //封装请求
        RequestBean requestBean = new RequestBean(req, callback);
        //请求进入队列
        callEnqueue(httpEntity,requestBean);
    }

    /**
     * post方法
     */
    public static void post(final MCHttpEntity h, Callback callback) {
        MCLogUtil.e(TAG,"post"+ h.getUrl());
        if (TextUtils.isEmpty(h.getUrl())) {
            // Reported like a failed send: to the handler under the callback code, then to the
            // callback, which gets no Call, as no request can be built without a URL.
            IOException e = new IOException("url is empty");
            netError(h.getCallBackCode(), "", e, h.getHandler());
            callback.onFailure(null, e);
            return;
        }
        // Body precedence: the params map when set, else a non-empty paramForm, else an empty
        // string. All three are sent with the JSON media type.
        String params =  h.getParams()!= null ? MCRequestParamUtil.getRequestParamString(h.getParams()) :
                h.getParamForm()!= null && !h.getParamForm().isEmpty() ? h.getParamForm() : "";


        //创建请求Body
        RequestBody body = RequestBody.create(params, MediaType.parse("application/json; charset=utf-8"));

        // EventCode carries the SDK code. Headers from getHeader are added after it, and addHeader
        // keeps both values if a key repeats.
        Request.Builder builder = new Request.Builder()
                .addHeader("EventCode","" + h.getSDK_CODE())
                .url(h.getUrl())
                .post(body);
        if (h.getHeader() != null){
            Map<String, String> header = h.getHeader();
            for (String key : h.getHeader().keySet()) {
                builder.addHeader(key, header.get(key));
            }
        }
        Request req = builder.build();
        RequestBean requestBean = new RequestBean(req, callback);
        callEnqueue(h,requestBean);
    }
    private static void callEnqueue(final MCHttpEntity entity,final RequestBean bean){
        // The count rises before each send. The first attempt sets it to 1; failures at 1 and 2
        // resend, and a failure at 3 is final, so a request is tried at most three times.
        bean.tryInc();
        client.newCall(bean.req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (bean.tryOver()){
                    // The same RequestBean is reused for the resend, so the attempt count carries
                    // across attempts.
                    netError(entity.getCallBackCode(),splitUrl(entity.getUrl()),e,entity.getHandler());
                    bean.callback.onFailure(call,e);
                }else {
                    callEnqueue(entity,bean);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are retried like network failures; their bodies are closed
                // first.
                if (response.isSuccessful()){
                    bean.callback.onResponse(call,response);
                }else {
                    response.close();
                    if (bean.tryOver()){
                        IOException e = new IOException("NetUtil okHttp response error,code:"+response.code() + "|message:"+response.message());
                        // Failure reports here use the last segment of the built request URL,
                        // while network failures above use the entity's URL.
                        netError(entity.getCallBackCode(),splitUrl(bean.req.url().url().toString()),e,entity.getHandler());
                        bean.callback.onFailure(call,e);
                    }else {
                        callEnqueue(entity,bean);
                    }
                }
            }
        });
    }

    public static void noticeResult(final int type, Object obj, final Handler mHandler)
    {
        // The message is sent from the UI thread of the activity held by MCApiFactoryControl. With
        // a null handler the result is dropped.
        final Message msg = new Message();
        msg.what = type;
        msg.obj = obj;


        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mHandler != null)
                {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    public static String splitUrl(String url){
        String[] segments = url.split("/");
        if (segments.length > 0)
            return segments[segments.length - 1];
        return null;
    }

    private static void netError(int unityCode,String url,IOException e,Handler handler){
        try {
            String message;
            // An exception without a message is reported as "net error".
            if (TextUtils.isEmpty(e.getMessage()))
                message = "net error";
            else
                message = e.getMessage();
            // An unknown host gets its own status code, and any other IOException maps to the
            // general network error. Both carry the URL segment as "net_name".
            if (e instanceof UnknownHostException){
                noticeResult(unityCode,Common.UNKNOW_HOST_ERROR.jsonWithMsg(message).put("net_name",url),handler);
            }else {
                noticeResult(unityCode,Common.NETWORK_ERROR.jsonWithMsg(message).put("net_name",url),handler);
            }
        } catch (JSONException e1) {
            // If building the JSON fails, only the stack trace is printed and the handler gets
            // nothing.
            e1.printStackTrace();
        }
    }

    /**
     * Request 封装 Bean
     */
    static class RequestBean {
        /**
         * Counts attempts made so far for this request, not retries; tryInc and tryOver are called
         * only from callEnqueue.
         */
        private int retryTime = 0;
        private static final int RETRYMAX = 3;
        Request req;
        Callback callback;

        public RequestBean(Request req, Callback callback) {
            this.req = req;
            this.callback = callback;

        }
        private void tryInc(){
            retryTime++;
        }
        private boolean tryOver(){
            return retryTime == RETRYMAX;
        }
    }
}
