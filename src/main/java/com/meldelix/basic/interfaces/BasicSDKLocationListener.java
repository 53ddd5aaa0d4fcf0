/*
 * Delivers the location as JSON text, or a failure message.
 */
package com.meldelix.basic.interfaces;

/**
 * 定位回调
 */
public interface BasicSDKLocationListener {

    // location 为 JSON：{"latitude":"..","longitude":".."}
    void success(String location);

    void fail(String msg);

}
