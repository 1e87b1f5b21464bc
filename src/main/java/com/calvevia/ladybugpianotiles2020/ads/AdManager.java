/*
 * Wraps the app's ad SDK calls in static methods and static state shared across screens. initAds
 * sets global AdMob request settings and preloads an AdMob interstitial, which showInterstitial
 * displays before starting the caller's Intent; showInterstitialEvery instead loads an Audience
 * Network interstitial only once a counter reaches a threshold. Rewarded ads use Audience Network
 * when ApiConfig.adNetwork is "fb" and AdMob otherwise, and loadRewardedVideo must run before
 * showRewardedAd can find a loaded ad. The show methods start the given Intent once the ad closes
 * or fails, or at once when no ad is ready.
 */
package com.calvevia.ladybugpianotiles2020.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.MainActivity;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Date;

public class AdManager {

    /**
     * Captured once when the class loads; startSeconds is the seconds field of that moment (0 to
     * 59), so delaySeconds lies between 241 and 300, e.g. loading at second 20 gives 280.
     */
    static long startTime = System.currentTimeMillis();
    static int startSeconds = new Date(startTime).getSeconds();
    // seconds to wait before the interstitial is loaded again after it was closed
    static int delaySeconds = 300 - startSeconds;

    /**
     * Each is decremented by one when a rewarded video closes on either network; nothing in this
     * class increments them.
     */
    public static int videoCount = 0;
    public static int rewardedCount = 0;

    /**
     * These stay null until initAds or loadRewardedVideo creates them, and each show method checks
     * for null before use.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    public static com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    public static RewardedVideoAd rewardedVideo;
    /**
     * Each closed interstitial replaces this field with a new Handler, but runnables posted on
     * earlier handlers are not removed and still run.
     */
    public static Handler delayHandler;

    /**
     * Also serves as the reload step: showInterstitial posts a delayed call to it after an ad
     * closes, which builds and loads a fresh interstitial.
     */
    public static void initAds(Context context) {
//        ad settings
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Set on the global configuration, so child-directed tag 0 and maximum rating "MA" apply
        // to every later AdMob request in the process.
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setTagForChildDirectedTreatment(0);
        builder.setMaxAdContentRating("MA");
        RequestConfiguration requestConfiguration = builder.build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(context);
        // Each run replaces any earlier interstitial object, dropping its listener.
        interstitial = new com.google.android.gms.ads.InterstitialAd(context);
        interstitial.setAdUnitId(ApiConfig.interstitialUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // adState becomes 1 as soon as the request is issued, not when the ad has loaded.
        MainActivity.adState = 1;

        // The second request attaches this extras bundle for the AdMob adapter with the two keys
        // shown.
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        extras.putString("IABUSPrivacy_String", "1---");
        interstitial.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

        // This listener only logs; showInterstitial installs its own listener once the ad is
        // shown.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Inter load first Error", String.valueOf(loadAdError));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.isLoaded();
                Log.e("Ads Data load", String.valueOf(interstitial.getAdUnitId()));
            }
        });

    }

    // show interstitial
    public static void showInterstitial(Context context, Intent intent) {

        // When nothing is loaded, navigation is not delayed: the else branch starts the Intent at
        // once and logs.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            // Attached after show(); on close it navigates and schedules a fresh initAds, so the
            // next interstitial is only requested delaySeconds later.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (intent != null) {
                        context.startActivity(intent);
                        // Only the application context is captured by the delayed runnable, so the
                        // pending reload holds no reference to the calling context.
                        final Context appContext = context.getApplicationContext();
                        // Handler() binds to the looper of the thread running onAdClosed; the
                        // delay in milliseconds is delaySeconds * 1000, e.g. 280 gives 280000.
                        delayHandler = new Handler();
                        delayHandler.postDelayed(new Runnable() {
                            public void run() {
                                AdManager.initAds(appContext);
                            }
                        }, (delaySeconds) * 1000);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                    String message = String.valueOf(adError);
                    Log.e("inter error", message);

                }
            });

        } else {
            if (intent != null) {
                context.startActivity(intent);
            }
            Log.e("inter error", "Unidentified error");
        }
    }

    public static void loadRewardedVideo(Context context) {

        // Any value other than "fb", including the default "off", takes the AdMob path.
        if (ApiConfig.adNetwork.equals("fb")) {
            AudienceNetworkAds.initialize(context);
            rewardedVideo = new RewardedVideoAd(context, ApiConfig.rewardedUnitId);
            rewardedVideo.loadAd();
        } else {
            // loadRewardedAd depends on this assignment; called before it, rewardedAd is null and
            // it throws NullPointerException.
            rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
            loadRewardedAd();
        }

    }

    public static void loadRewardedAd() {
        rewardedAd.loadAd(ApiConfig.rewardedUnitId, new AdRequest.Builder().build());
    }

    // shows a Facebook interstitial once the counter reaches the threshold
    public static void showInterstitialEvery(Context context, Intent intent) {
        // Example with threshold 3: calls one and two navigate directly, the third loads an ad;
        // with the default threshold 0 every call tries an ad.
        ApiConfig.interstitialCounter++;
        if (ApiConfig.interstitialCounter >= ApiConfig.interstitialThreshold) {
            // A non-cancelable dialog covers the screen while the ad loads; onAdLoaded or onError
            // dismisses it.
            Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Translucent);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ads, null);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();

            AudienceNetworkAds.initialize(context);
            InterstitialAd fbInterstitial = new InterstitialAd(context, ApiConfig.interstitialUnitId);
            fbInterstitial.setAdListener(new InterstitialAdExtendedListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Navigation waits until the user dismisses the ad, not until it is shown.
                    context.startActivity(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    dialog.dismiss();
                    fbInterstitial.show();
                    // The counter resets only after a successful load, so after an error the next
                    // call tries again.
                    ApiConfig.interstitialCounter = 0;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    dialog.dismiss();
                    context.startActivity(intent);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialActivityDestroyed() {

                }

                @Override
                public void onRewardedAdServerSucceeded() {

                }

                @Override
                public void onRewardedAdServerFailed() {

                }

                @Override
                public void onRewardedAdCompleted() {

                }
            });
            fbInterstitial.loadAd();


        } else {
            context.startActivity(intent);
        }
    }

//    rewarded ads
    public static void showRewardedAd(Context context, Intent intent) {

        if (ApiConfig.adNetwork.equals("fb")) {

            // Without a loaded ad the user goes straight to the Intent; nothing is loaded here.
            if (rewardedVideo != null && rewardedVideo.isAdLoaded()){
                rewardedVideo.show();
                rewardedVideo.setAdListener(new RewardedVideoAdExtendedListener() {
                    // Reloading before navigating lets a later call find a fresh ad ready.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        AdManager.loadRewardedVideo(context);
                        context.startActivity(intent);
                    }

                    // onRewardedVideoCompleted is empty, so closing decrements both counters
                    // whether or not the video was watched to the end.
                    @Override
                    public void onRewardedVideoClosed() {
                        context.startActivity(intent);
                        videoCount--;
                        rewardedCount--;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }

                    @Override
                    public void onRewardedVideoActivityDestroyed() {

                    }
                });
            } else {
                context.startActivity(intent);
            }
        } else {
            if (rewardedAd != null && rewardedAd.isLoaded()){
                rewardedAd.show();
                rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    // onRewarded is empty, so the counters drop on close whether or not a reward
                    // was granted.
                    @Override
                    public void onRewardedVideoAdClosed() {
                        context.startActivity(intent);
                        videoCount--;
                        rewardedCount--;
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    // Calls loadRewardedVideo, which checks adNetwork again before reloading.
                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        AdManager.loadRewardedVideo(context);
                        context.startActivity(intent);

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }
                });
            } else {
                context.startActivity(intent);
            }
        }

    }
}
