/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner view. It shows
 * a plain bar where the ad would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Width fills the parent, unlike the SDK's fixed-width banner.
     */
    public void setAdSize(AdSize adSize) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (adSize.height * getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoad.report(adUnitId, () -> listener);
    }
}
