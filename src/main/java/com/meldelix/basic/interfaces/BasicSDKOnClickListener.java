package com.meldelix.basic.interfaces;

/**
 * 弹窗点击回调
 */
public interface BasicSDKOnClickListener {

    // code：0 确定；1 取消
    void onClick(int code);

}
