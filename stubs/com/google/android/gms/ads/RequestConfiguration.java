/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the short member
 * names the app calls: the settings every request takes.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {
    final int tagForChildDirectedTreatment;
    final String maxAdContentRating;

    RequestConfiguration(int tagForChildDirectedTreatment, String maxAdContentRating) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.maxAdContentRating = maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /** A builder that starts from these settings. */
    public Builder e() {
        return toBuilder();
    }

    public static class Builder {
        private int tagForChildDirectedTreatment;
        private String maxAdContentRating;

        Builder(RequestConfiguration from) {
            tagForChildDirectedTreatment = from.tagForChildDirectedTreatment;
            maxAdContentRating = from.maxAdContentRating;
        }

        /** Sets the tag for child-directed treatment. */
        public Builder d(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tagForChildDirectedTreatment, maxAdContentRating);
        }

        /** Builds the settings. */
        public RequestConfiguration a() {
            return build();
        }
    }
}
