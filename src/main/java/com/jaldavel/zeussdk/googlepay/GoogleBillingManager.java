/*
 * Holds one process-wide BillingClient behind a lazily created singleton. createClient builds the
 * client on the application context with pending purchases enabled. It routes purchase updates to
 * whichever GoogleBillingListener is set at that moment, then starts the connection unless the
 * client already reports ready. Because the callback reads the listener field when an update
 * arrives, the listener may be set before or after createClient. Updates that arrive while no
 * listener is set are dropped. createClient must run before getBillingClient returns a client or
 * endConn does anything.
 */
package com.jaldavel.zeussdk.googlepay;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.List;

public class GoogleBillingManager {
    // 静态实例变量，用于存储 GoogleBillingManager 的单例实例
    private static GoogleBillingManager instance;


    // Google Play 购买和订阅的核心类
    private BillingClient billingClient;


    private GoogleBillingListener billingListener;

    private GoogleBillingManager() {}

    // 公共访问方法，用于获取 GoogleBillingManager 的单例实例
    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingManager.class) {
                if (instance == null) {
                    instance = new GoogleBillingManager();
                }
            }
        }
        return instance;
    }

    public void createClient(Context context, BillingClientStateListener stateListener)
    {
        if (context == null)
        {
            // With a null context nothing is built, so billingClient keeps its previous value
            // (null on first use) and stateListener is never called.
            return;
        }

        // The application context keeps the client from referencing the caller's Activity; each
        // call overwrites the field with a new client.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()  // 启用挂起购买功能
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        if (null != billingListener)
                        {
                            billingListener.onPurchasesUpdated(billingResult, list);
                        }
                    }
                }) // 设置购买更新监听器
                .build(); // 构建 BillingClient 对象

        startConn(stateListener);
    }


    /**
     * Returns null until createClient has run with a non-null context.
     */
    public BillingClient getBillingClient()
    {
        return billingClient;
    }

    public void setBillingListener(GoogleBillingListener Listener)
    {
        billingListener = Listener;
    }


    private void startConn(BillingClientStateListener stateListener)
    {
        // 检查是否已经有连接
        if (isReady())
        {
            return;
        }

        // 启动连接
        billingClient.startConnection(stateListener);
    }

    public boolean isReady()
    {
        MCLogUtil.e("","isready:" + (null != billingClient && billingClient.isReady()));
        return null != billingClient && billingClient.isReady();
    }

    public void endConn()
    {
        // 主动断开服务
        if (null != billingClient)
        {
            billingClient.endConnection();
        }
    }


}
