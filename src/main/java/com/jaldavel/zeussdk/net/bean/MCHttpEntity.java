package com.jaldavel.zeussdk.net.bean;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * One request for NetUtil: the URL, its parameters (signed and packed by MCRequestParamUtil) or
 * a ready body (paramForm), extra headers, and where network failures are reported (handler and
 * callBackCode).
 */
public class MCHttpEntity {
    private String url;
    private Map<String, String> params;
    private String paramForm;
    private Map<String, String> header;
    private Handler handler;
    private int callBackCode;
    /** Sent as the "EventCode" header. */
    private int SDK_CODE;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Adds a body parameter; returns this entity so calls can be chained.
     */
    public MCHttpEntity add(String key, String value) {
        // The map is created on first use. Adding an existing key replaces its value.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    /**
     * Null until a parameter is added.
     */
    public Map<String, String> getParams() {
        // This is the entity's own map, not a copy, so changes made through it change the request.
        return params;
    }

    public String getParamForm() {
        return paramForm;
    }

    public void setParamForm(String paramForm) {
        this.paramForm = paramForm;
    }

    public void addHeader(String key, String value) {
        // Stays null until a header is added.
        if (header == null) {
            header = new HashMap<>();
        }
        header.put(key, value);
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getCallBackCode() {
        return callBackCode;
    }

    /**
     * Left at 0 when never set.
     */
    public void setCallBackCode(int callBackCode) {
        this.callBackCode = callBackCode;
    }

    public int getSDK_CODE() {
        return SDK_CODE;
    }
}
