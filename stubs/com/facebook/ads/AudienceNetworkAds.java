/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): start-up. There is nothing to start.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
