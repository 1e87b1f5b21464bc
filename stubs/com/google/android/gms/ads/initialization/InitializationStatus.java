/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the start-up status.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
