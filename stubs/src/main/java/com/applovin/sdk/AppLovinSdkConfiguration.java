// Stand-in for the AppLovin SDK's configuration (not rebuilt): handed to the init listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
