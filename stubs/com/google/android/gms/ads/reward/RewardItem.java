/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a reward.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
