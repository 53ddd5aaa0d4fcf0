// Stand-in for the AppLovin MAX SDK's reward (not rebuilt): the reward handed to onUserRewarded.
package com.applovin.mediation;

public interface MaxReward {
}
