package com.meldelix.basic.interfaces;

/**
 * 请求权限回调
 */
public interface BasicSDKPermissionListener {

    // code：0 申请成功；1 申请失败。msg 为各权限结果的 JSON（0 已授权，1 未授权）
    void finish(int code, String msg);

}
