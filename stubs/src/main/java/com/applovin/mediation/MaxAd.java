// Stand-in for the AppLovin MAX SDK's ad (not rebuilt): the ad handed to the listeners.
package com.applovin.mediation;

public interface MaxAd {
}
