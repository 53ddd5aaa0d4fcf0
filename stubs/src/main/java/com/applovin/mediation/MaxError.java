// Stand-in for the AppLovin MAX SDK's error (not rebuilt): why an ad could not load or show.
package com.applovin.mediation;

public interface MaxError {
}
