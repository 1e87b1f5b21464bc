/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): a full-screen ad. Showing it
 * reports that it was dismissed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdExtendedListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdExtendedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = AdLoad.isValid(placementId);
        AdLoad.report(this, placementId, () -> listener);
    }

    /**
     * Skips onInterstitialDisplayed, which the SDK reports before dismissal.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdLoad.post(() -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
