/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the short member
 * names the app calls: a reward.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
