/*
 * Single-method callback that receives a real-name status code and an extras string.
 */
package com.jaldavel.authentication.realname.RealName;

public interface RealNameCallBack {
    void onRealNameResult(int status,String extras);
}
