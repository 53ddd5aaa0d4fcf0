/*
 * Callback pair a screenshot reports through: success with path, or fail.
 */
package com.meldelix.basic.interfaces;

/**
 * 截屏回调
 */
public interface BasicSDKShotListener {

    // path 为截图文件的本地路径
    void success(String path);

    void fail();

}
