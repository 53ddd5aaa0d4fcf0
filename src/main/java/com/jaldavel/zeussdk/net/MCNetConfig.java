package com.jaldavel.zeussdk.net;

public class MCNetConfig {
    //TAG
    static String httpLogTAG = "Zeus-Net";

    /**
     * 通用请求参数设置
     */
    static boolean retryOnDisconnect = true;//是否重试
    /**
     * Each value is applied to its OkHttp timeout in seconds.
     */
    static int connectTimeout = 30; //单位秒
    static int readTimeout = 30; //单位秒
    static int writeTimeout = 30; //单位秒

}
