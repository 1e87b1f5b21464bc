/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): how its ads load. A load succeeds
 * when the placement id is set and not "null". Results are posted to the main looper, so a
 * listener set just after the call still hears them.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoad {
    private AdLoad() {
    }

    static boolean isValid(String placementId) {
        return placementId != null && !placementId.isEmpty() && !placementId.equals("null");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts the load's result to whichever listener the ad has when it runs. */
    static void report(Ad ad, String placementId, ListenerSource source) {
        final boolean valid = isValid(placementId);
        post(() -> {
            AdListener listener = source.listener();
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError("No fill for placement " + placementId));
            }
        });
    }

    interface ListenerSource {
        AdListener listener();
    }
}
