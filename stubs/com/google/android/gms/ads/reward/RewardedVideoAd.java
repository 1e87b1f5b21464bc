/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a rewarded video. A
 * load succeeds when the unit id is set and not "null"; showing it reports that it closed, posted
 * to the main looper, and gives no reward of its own.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdLoad;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = AdLoad.isValid(adUnitId);
        final boolean valid = loaded;
        AdLoad.post(() -> {
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Skips the opened and started reports that the SDK sends before closing.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdLoad.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
