/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): start-up, the
 * process-wide request settings and the rewarded video. Start-up reports completion at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(-1, "");

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdLoad.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /** Starts the SDK with no listener. */
    public static void initialize(Context context) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Returns a new instance per call; the SDK returns one singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
