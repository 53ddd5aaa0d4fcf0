// Stand-in for the Adjust SDK's config (small working replacement): holds what it is given for Adjust.onCreate to log.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    final String appToken;
    final String environment;
    LogLevel logLevel;
    String urlStrategy;

    /**
     * No context, token or environment check, unlike the SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setUrlStrategy(String urlStrategy) {
        this.urlStrategy = urlStrategy;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " logLevel=" + logLevel + " urlStrategy=" + urlStrategy;
    }
}
