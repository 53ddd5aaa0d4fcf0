package com.meldelix.basic.interfaces;

/**
 * 通用回调，返回 JSON 字符串
 */
public interface BasicSDKCallback {

    /**
     * result is JSON text; the receiver parses it.
     */
    void callback(String result);

}
