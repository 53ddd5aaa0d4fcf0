/*
 * Provides the two OkHttp interceptors that NetUtil installs. One times each call and records it
 * as a "net" tracking event; the other writes OkHttp's request and response log lines to the debug
 * log.
 */
package com.jaldavel.zeussdk.net;

import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class MCNetInterceptor {
    private final static String LOG_TAG = "\ud83e\udd5d-log";
    /**
     * 执行拦截器
     */

    public static Interceptor interceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException
        {
            final Request request = chain.request();

            //记录网络请求开始时间
            long start = System.currentTimeMillis();
            //得到服务响应
            Response response = chain.proceed(request);
            //记录网络请求结束时间
            long end = System.currentTimeMillis();

            // The time spans chain.proceed, so it includes the interceptors added after this one
            // and the network exchange. The event is keyed by the last URL segment, e.g. "login"
            // for a URL ending in /login. If proceed throws, no event is recorded.
            MCZeusLogger.getInstance().eventTrack(new SDKEvent()
                    .setEventName("net")
                    .setZeusCode(NetUtil.splitUrl(request.url().toString()))
                    .setNetTime(String.valueOf(end - start)));

            return response;
        }
    };

    /**
     * 日志拦截
     */
    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor
            (
                    new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // How much these lines contain depends on the level NetUtil assigns,
                            // which is BODY there.
                            MCLogUtil.d(LOG_TAG, message);
                        }
                    }
            );

}
