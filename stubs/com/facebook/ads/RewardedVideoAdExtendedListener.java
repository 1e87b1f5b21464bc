/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): what a rewarded video reports.
 */
package com.facebook.ads;

public interface RewardedVideoAdExtendedListener extends AdListener {
    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();

    void onRewardedVideoActivityDestroyed();
}
