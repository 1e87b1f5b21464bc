/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the short member
 * names the app calls: what a rewarded video reports.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The video loaded. */
    void N();

    void onRewarded(RewardItem rewardItem);

    /** The video closed. */
    void v0();

    /** The video opened. */
    void H0();

    /** The video started. */
    void y0();

    /** The user left the app. */
    void z0();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
