/*
 * Base activity that gives the game's screens a full-screen window with no title, a share action,
 * and two banner loaders, one for Google Mobile Ads and one for Facebook Audience Network.
 * ApiConfig.adNetwork picks the network: loadAdMobBanner builds a banner only for "ad" and
 * loadFacebookBanner only for "fb", so a subclass can call both and at most one banner is made.
 * Each loader creates its ad view, starts the load, and on success swaps the view into the
 * container the caller passed in.
 */
package com.calvevia.ladybugpianotiles2020;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public abstract class AdBaseActivity extends AppCompatActivity {
    protected RelativeLayout admobContainer;
    protected RelativeLayout facebookContainer;

    /**
     * Shares plain text through the system chooser; the store link is built from getPackageName(),
     * so it points at whatever package this build is installed as.
     */
    public void shareApp() {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        String shareMessage="Hai, let's play "+getString(R.string.app_name)+
                ". Download now on Google Play! "+"https://play.google.com/store/apps/details?id="+getPackageName();
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Returns null while the activity is finishing, otherwise a new RelativeLayout; the banner
     * itself goes into container, which must be a ViewGroup because the load callback casts it.
     */
    public RelativeLayout loadAdMobBanner(final View container) {
        if (isFinishing()) {
            return null;
        }

        final RelativeLayout adsContainer = new RelativeLayout(this);

        // The child-directed tag and max content rating go into the process-wide request
        // configuration, which is updated even when adNetwork is not "ad".
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setTagForChildDirectedTreatment(0);
        builder.setMaxAdContentRating("MA");
        RequestConfiguration requestConfiguration = builder.build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        //admob
        if (ApiConfig.adNetwork.equals("ad")) {
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId(ApiConfig.bannerUnitId);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            MobileAds.initialize(getApplication(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            final Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            extras.putString("IABUSPrivacy_String","1---");
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            adBuilder.addTestDevice("BB9576EE9C718B99693A3DAB7F939ABE");
            AdRequest adRequestTest = adBuilder.build();

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(final int errorCode) {
                    Log.e("tag", "error, ad failed to load " );
                }
                // The container is emptied before the add, so once a load succeeds the ad view is
                // its only child.
                @Override
                public void onAdLoaded() {
                    ((ViewGroup) container).removeAllViews();
                    ((ViewGroup) container).addView(adView);
                }
            });

        }
        return adsContainer;
    }

    /**
     * Same contract as loadAdMobBanner: null while finishing, otherwise a new RelativeLayout, and
     * container must be a ViewGroup; only "fb" builds a banner, using ApiConfig.bannerUnitId at
     * the 50dp-high size.
     */
    public RelativeLayout loadFacebookBanner(final View container) {
        if (isFinishing()) {
            return null;
        }

        final RelativeLayout adsContainer = new RelativeLayout(this);

        //Facebook Ads
        if (ApiConfig.adNetwork.equals("fb")) {
            AudienceNetworkAds.initialize(this);
            final AdView fbAdView = new AdView(this, ApiConfig.bannerUnitId, AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice("dc1b45fc-a95e-48c2-a9a5-daafe11184dd");
            fbAdView.loadAd();
            fbAdView.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    ((ViewGroup) container).removeAllViews();
                    ((ViewGroup) container).addView(fbAdView);
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Log.e("tag", "error, ad facebook failed to load " );
                }
            });

        }
        return adsContainer;
    }

    /**
     * The theme, no-title feature and fullscreen flag are applied before super.onCreate and before
     * any subclass sets its content, since requestWindowFeature must run before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }
}
