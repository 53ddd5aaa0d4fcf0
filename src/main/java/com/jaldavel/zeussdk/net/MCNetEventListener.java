/*
 * Times OkHttp call stages by pairing each stage's start event with its end event and logging the
 * elapsed wall-clock milliseconds, with the request URL, under MCNetConfig.httpLogTAG. Start times
 * live in instance fields, so each call needs its own listener, which the factory provides.
 */
package com.jaldavel.zeussdk.net;

import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * Logs how long each stage of a request takes: DNS, connect, sending the request, receiving the
 * response, and the whole call.
 */
public class MCNetEventListener extends EventListener {
    private long callStart;
    private long dnsStart;
    private long connectStart;
    private long requestStart;
    private long responseStart;

    /**
     * A new listener for each Call keeps the start fields of concurrent calls apart; one shared
     * instance would mix their timestamps.
     */
    public static EventListener.Factory get() {
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new MCNetEventListener();
            }
        };
    }

    /**
     * Elapsed time is now minus start; for example, a dnsStart at 1000 ms and a dnsEnd at 1250 ms
     * log "<url> dns:250ms".
     */
    private void log(Call call, String stage, long start) {
        MCLogUtil.d(MCNetConfig.httpLogTAG, call.request().url() + " " + stage + ":"
                + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        log(call, "dns", dnsStart);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        log(call, "connect", connectStart);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Uses the same start as a successful connect; a later connectStart for another route
        // resets it.
        log(call, "connect failed", connectStart);
    }

    @Override
    public void requestHeadersStart(Call call) {
        // OkHttp reports requestBodyEnd only for requests with a body, so a request without a body
        // logs no request line.
        requestStart = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        log(call, "request", requestStart);
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseStart = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        log(call, "response", responseStart);
    }

    @Override
    public void callEnd(Call call) {
        // callEnd and callFailed both measure from callStart, so each covers the whole call.
        log(call, "call", callStart);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        log(call, "call failed", callStart);
    }
}
