/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): hears that start-up
 * ended.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
