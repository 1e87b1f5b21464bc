/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the short member
 * names the app calls: a full-screen ad. Showing it reports
 * that it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The ad unit id. */
    public String a() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = AdLoad.isValid(adUnitId);
        AdLoad.report(adUnitId, () -> listener);
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad. */
    public void i() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdLoad.post(() -> {
            if (listener != null) {
                listener.f();
            }
        });
    }
}
