/*
 * Callers receive the cropped image's local path, or a failure.
 */
package com.meldelix.basic.interfaces;

/**
 * 获取裁剪图片回调
 */
public interface BasicSDKGetImageListener {

    // path 为裁剪后图片的本地路径
    void success(String path);

    void fail();

}
