/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a full-screen ad.
 * Showing it reports that it closed.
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

    public String getAdUnitId() {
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
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Skips onAdOpened, which the SDK reports before onAdClosed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdLoad.post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
