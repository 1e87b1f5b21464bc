/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): how its ads load. A
 * load succeeds when the unit id is set and not "null". Results are posted to the main looper, so a
 * listener set just after the call still hears them.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdLoad {
    private AdLoad() {
    }

    public static boolean isValid(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty() && !adUnitId.equals("null");
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts the load's result to whichever listener the ad has when it runs. */
    static void report(String adUnitId, Supplier<AdListener> source) {
        final boolean valid = isValid(adUnitId);
        post(() -> {
            AdListener listener = source.get();
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill for ad unit " + adUnitId));
            }
        });
    }
}
