/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the settings every
 * request takes.
 */
package com.google.android.gms.ads;

/**
 * Both setters here store any value given, unlike the Google Mobile Ads SDK, which ignores values
 * outside its defined constants.
 */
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

    public static class Builder {
        private int tagForChildDirectedTreatment;
        private String maxAdContentRating;

        Builder(RequestConfiguration from) {
            tagForChildDirectedTreatment = from.tagForChildDirectedTreatment;
            maxAdContentRating = from.maxAdContentRating;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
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
    }
}
