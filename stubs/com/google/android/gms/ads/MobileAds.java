/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the short member
 * names the app calls: start-up, the process-wide
 * request settings and the rewarded video. Start-up reports completion at once.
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

    public static void initialize(Context context, com.google.android.gms.ads.z.c_2 listener) {
        AdLoad.post(() -> listener.a(new com.google.android.gms.ads.z.b_2() {
        }));
    }

    /** Starts the SDK with no listener. */
    public static void c(Context context) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** The request settings. */
    public static RequestConfiguration a() {
        return getRequestConfiguration();
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** The rewarded video ad. */
    public static RewardedVideoAd b(Context context) {
        return new RewardedVideoAd();
    }
}
