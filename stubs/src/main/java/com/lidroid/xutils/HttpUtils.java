// Stand-in for xUtils' HttpUtils (small working replacement): sends each request through OkHttp and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns nothing, where xUtils gives back an HttpHandler that can cancel the request, and
     * only onSuccess or onFailure is called, never onStart or onLoading.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            builder.method(method.name(), body(params.getBodyEntity()));
            request = builder.build();
        } catch (IOException | IllegalArgumentException e) {
            final HttpException error = new HttpException(e);
            mainHandler.post(() -> callBack.onFailure(error, e.getMessage()));
            return;
        }
        Log.d(TAG, method + " " + url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final HttpException error = new HttpException(e);
                mainHandler.post(() -> callBack.onFailure(error, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final int code = response.code();
                    final String text = response.body().string();
                    if (code < 300) {
                        mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(text)));
                    } else {
                        final String reason = response.message();
                        mainHandler.post(() -> callBack.onFailure(new HttpException(code, reason), reason));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static RequestBody body(HttpEntity entity) throws IOException {
        if (entity == null) {
            return RequestBody.create(new byte[0], null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        MediaType type = entity.getContentType() == null ? null : MediaType.parse(entity.getContentType().getValue());
        return RequestBody.create(out.toByteArray(), type);
    }
}
