/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the short member
 * names the app calls: hears that start-up ended.
 */
package com.google.android.gms.ads.z;

public interface c_2 {
    void a(b_2 initializationStatus);
}
