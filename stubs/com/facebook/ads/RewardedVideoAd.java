/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): a rewarded video. Showing it
 * reports that it was closed; it gives no reward of its own.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdExtendedListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdExtendedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = AdLoad.isValid(placementId);
        AdLoad.report(this, placementId, () -> listener);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdLoad.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
