/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the short member
 * names the app calls: an ad request.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** Adds a test device. */
        public Builder c(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }

        /** Builds the request. */
        public AdRequest d() {
            return build();
        }
    }
}
