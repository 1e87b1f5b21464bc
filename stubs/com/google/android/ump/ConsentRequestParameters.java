/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here): the request parameters.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
