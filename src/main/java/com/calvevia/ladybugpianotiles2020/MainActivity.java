/*
 * Home screen that lists the songs in Apps.musicTracks and starts Game with the chosen one,
 * sending that launch through AdManager's interstitial or rewarded ads. onCreate runs in order:
 * privacy preferences, the Apps.blocked flag, a consent update that may chain into requestConsent,
 * ad setup, the optional promo and install dialogs, the song list, and finally the inherited
 * banner loaders. Each song's lock state is kept in preferences under "lockstate"+songId. It is
 * seeded once from SongItem.locked and then changed by clicks and by the rewarded-ad path.
 * Pressing back opens an exit dialog instead of closing the screen.
 */
package com.calvevia.ladybugpianotiles2020;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.ads.AdManager;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.calvevia.ladybugpianotiles2020.settings.SongItem;
import com.calvevia.ladybugpianotiles2020.support.SongAdapter;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.piano.tiles.databinding.ActivityMainBinding;
import com.piano.tiles.databinding.HolderItemBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MainActivity extends AdBaseActivity {
    public static int launchCount = 0;
    public static int adState;
    private ActivityMainBinding binding;
    protected RelativeLayout adContainer;
    protected RelativeLayout fbAdContainer;
    private SongAdapter songAdapter;
    private SongAdapter.BindingListAdapter<SongItem, HolderItemBinding> songList;
    RelativeLayout homeLayout;

    /**
     * Set in onCreate before the consent update starts; requestConsent reads it, so it must run
     * only after onCreate has assigned this field.
     */
    private ConsentInformation consentInfo;
    private ConsentForm consentForm;

    /**
     * The OK button opens the store page through the market scheme and falls back to the web store
     * URL when no app handles that scheme; Later ends the process with System.exit.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this,R.style.Theme_AppCompat_Translucent);
        LayoutInflater inflater =MainActivity.this.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_exit, null);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        final Button lytcancel = v.findViewById(R.id.lytcancel);
        final Button lytok = v.findViewById(R.id.lytok);
        final Button lytlater = v.findViewById(R.id.lytlater);

        lytok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    dialog.dismiss();
                }
            }
        });
        lytcancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        lytlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.exit(1);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Shown when ApiConfig.availability is "move". It cannot be cancelled and its close icon is
     * hidden, so the install button, which opens the store page for ApiConfig.popupPackage, is its
     * only control.
     */
    public void showInstallDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Translucent);
        LayoutInflater inflater = MainActivity.this.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_popup, null);
        dialog.setContentView(v);
        dialog.setCancelable(false);

        final ImageView icon = v.findViewById(R.id.ic_icon);
        // Picasso shows the launcher icon as a placeholder while the remote popup icon loads.
        RequestCreator dc = Picasso.get().load(ApiConfig.popupIcon);
        dc.placeholder(R.mipmap.ic_launcher);
        dc.into(icon);

        TextView txttitle = v.findViewById(R.id.txttitle);
        txttitle.setText(ApiConfig.popupTitle);

        TextView txtDesc = v.findViewById(R.id.textdesc);
        txtDesc.setText(ApiConfig.popupDesc);

        ImageView imgclose = v.findViewById(R.id.imageView_close);
        imgclose.setVisibility(View.GONE);

        TextView txtInstall = v.findViewById(R.id.text_innstal);
        txtInstall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse("market://details?id=" + ApiConfig.popupPackage));
                startActivity(viewIntent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Routes a launch by ad network: "ad" goes to showInterstitial and "fb" goes to
     * showInterstitialEvery, each given the intent to start; any other value starts the intent
     * directly.
     */
    public void launchWithAds(final Intent intent) {
        if (ApiConfig.adNetwork.equals("ad"))
            AdManager.showInterstitial(this, intent);
        else if (ApiConfig.adNetwork.equals("fb"))
            AdManager.showInterstitialEvery(this, intent);
        else
            startActivity(intent);
    }

    /**
     * Loads the consent form and shows it only while consent is required. When the shown form
     * closes, its callback calls this method again, so the form can be loaded and shown again
     * while that status still holds.
     */
    public void requestConsent() {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                MainActivity.this.consentForm = consentForm;
                if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(MainActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {
                            requestConsent();
                        }
                    });
                }
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
            }
        });
    }

    /**
     * Uses the same popup layout and ApiConfig texts as showInstallDialog, but this dialog can be
     * cancelled and its close icon dismisses it.
     */
    public void showPromoDialog() {
        final Dialog dialog = new Dialog(this,R.style.Theme_AppCompat_Translucent);
        LayoutInflater inflater =MainActivity.this.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_popup, null);
        dialog.setContentView(v);
        dialog.setCancelable(true);

        final ImageView icon = v.findViewById(R.id.ic_icon);
        RequestCreator dc = Picasso.get().load(ApiConfig.popupIcon);
        dc.placeholder(R.mipmap.ic_launcher);
        dc.into(icon);

        TextView txttitle = v.findViewById(R.id.txttitle);
        txttitle.setText(ApiConfig.popupTitle);

        TextView txtDesc = v.findViewById(R.id.textdesc);
        txtDesc.setText(ApiConfig.popupDesc);

        final ImageView imgclose = v.findViewById(R.id.imageView_close);
        TextView txtInstall = v.findViewById(R.id.text_innstal);

        txtInstall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse("market://details?id=" + ApiConfig.popupPackage));
                startActivity(viewIntent);
                dialog.dismiss();
            }
        });

        imgclose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed()
    {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Writes the same "rdp" and privacy-string values that loadAdMobBanner passes as AdMob
        // extras; apply() saves them in the background.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("gad_rdp", 1);
        editor.putString("IABUSPrivacy_String","1---");
        editor.apply();

        // Apps.blocked is set again on each create from the current ApiConfig.gState. It only
        // turns off the promo dialog here.
        if (ApiConfig.gState.equals("block"))
            Apps.blocked = true;
        else
            Apps.blocked = false;

        // User consent
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // The update runs asynchronously, so the rest of onCreate goes ahead at once; the form is
        // requested only on success and only if one is available, and a failure is ignored.
        consentInfo.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInfo.isConsentFormAvailable()) {
                            requestConsent();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });

        // AdManager.initAds runs only while launchCount is 0, but a rewarded video load is started
        // on every create.
        if (MainActivity.launchCount == 0) {
            AdManager.initAds(this);
        }
        AdManager.loadRewardedVideo(this);

        //Show Promo Dialog
        if (!Apps.blocked) {
            if (ApiConfig.popupStatus.equals("y")) {
                showPromoDialog();
            }
        }

        // Inflate the layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        adContainer = findViewById(R.id.adView);
        fbAdContainer = findViewById(R.id.fbView);
        homeLayout = findViewById(R.id.homepiano);

        // With "move" the song list's parent layout is hidden and the install dialog takes over
        // the screen.
        if (ApiConfig.availability.equals("move")) {
            homeLayout.setVisibility(View.GONE);
            showInstallDialog();
        }

        // set adapters
        SongAdapter.BindingListAdapter<SongItem, HolderItemBinding> listAdapter = new SongAdapter.BindingListAdapter<SongItem, HolderItemBinding>(R.layout.holder_item, Apps.musicTracks) {
            @Override
            protected void onBind(HolderItemBinding b, SongItem ss, int pos) {
                // Best score and stars are re-read from preferences on every bind, so new values
                // stored under these keys show up whenever a row is bound again.
                ss.bestScore = Apps.getIntPref("best"+ss.songId, 0);
                ss.stars = Apps.getIntPref("stars"+ss.songId, 0);
                b.txtTitle.setText(ss.title);
                // Positions start at 0, so the first row shows "1".
                b.txtNumber.setText(String.valueOf(pos + 1));
                b.txtBestScore.setText(String.format("Best Score: %s",ss.bestScore));
                // The readLock guard seeds lockstate from SongItem.locked only on a song's first
                // bind. Later binds leave it alone, so an unlock from the rewarded path survives
                // scrolling and restarts. Example: a song with locked 1 gets readLock 1 and
                // lockstate 1 the first time; after lockstate is set to 0 it stays 0 on every
                // later bind.
                int alreadyRead = Apps.getIntPref("readLock"+ss.songId, 0);
                if (alreadyRead == 0) {
                    Apps.putIntPref("readLock"+ss.songId, 1);
                    if (ss.locked == 1)
                        Apps.putIntPref("lockstate"+ss.songId, 1);
                    else
                        Apps.putIntPref("lockstate"+ss.songId, 0);
                }
                // A locked row gets the locked background; an unlocked one has it cleared, since a
                // reused row holder may have shown a locked song.
                if (Apps.getIntPref("lockstate"+ss.songId,0) == 1) {
                    b.imgLock.setVisibility(View.VISIBLE);
                    b.itemBackground.setBackgroundResource(R.drawable.playlistmusic);
                } else {
                    b.imgLock.setVisibility(View.GONE);
                    b.itemBackground.setBackgroundResource(0);
                }

                // All three stars are reset to outlines first because row holders are reused, and
                // then filled in order. Example: stars 2 fills star1 and star2 and leaves star3
                // outlined; 0 leaves all outlined; anything above 3 fills all.
                b.star1.setImageResource(R.drawable.ic_star_border);
                b.star2.setImageResource(R.drawable.ic_star_border);
                b.star3.setImageResource(R.drawable.ic_star_border);
                if (ss.stars >= 1)
                    b.star1.setImageResource(R.drawable.ic_star_fill);
                if (ss.stars >= 2)
                    b.star2.setImageResource(R.drawable.ic_star_fill);
                if (ss.stars >= 3)
                    b.star3.setImageResource(R.drawable.ic_star_fill);
            }
            @Override
            protected void onItemClick(View view, HolderItemBinding b, SongItem ss, int pos) {
                // Only the card registered through addClickableId below reaches this branch.
                if (view.getId() == R.id.card_view2) {
                    Intent mIntent = new Intent(MainActivity.this, Game.class);
                    // The extra is the item at the clicked position in songList, which is assigned
                    // below before the adapter is attached, so it is set by the time any click
                    // arrives.
                    mIntent.putExtra("music", MainActivity.this.songList.getItems().get(pos));
                    // The lock state is read before the counter below may re-lock the song.
                    // A re-lock from this click only takes effect on the next click.
                    int isLock = Apps.getIntPref("lockstate"+ss.songId,0);
                    // This branch tests the song's own locked flag, not the stored lockstate, so a
                    // song that has been unlocked still advances both counters on every click.
                    if (ss.locked == 1) {
                        AdManager.rewardedCount++;
                        AdManager.videoCount++;
                        // For locked songs the counter re-locks the song when it reaches 1, 4, 7
                        // and so on, which is every third such click, starting with the first. The
                        // counter is static, so it is shared across all songs and activity
                        // instances.
                        if (AdManager.rewardedCount % 3 == 1)
                            Apps.putIntPref("lockstate" + ss.songId, 1);
                    }
                    // A locked song asks for confirmation first. Yes hands the game intent to
                    // AdManager.showRewardedAd and clears the song's lockstate in the same
                    // handler; No leaves the lock in place.
                    if (isLock == 1) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage("Want to play this item? Watch this video ads first.");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AdManager.showRewardedAd(MainActivity.this, mIntent);
                                Apps.putIntPref("lockstate" + ss.songId, 0);
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    } else {
                        // Unlocked songs still pass through launchWithAds, so they may get an
                        // interstitial before the game starts.
                        launchWithAds(mIntent);
                    }
                }
            }
        };
        listAdapter.addClickableId(R.id.card_view2);
        songList = listAdapter;
        songAdapter = new SongAdapter();
        songAdapter.setListAdapter(songList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list's size does not depend on its contents, which lets RecyclerView skip relayout
        // when items change.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(songAdapter);

        // The banners load last, once the binding's views exist; only the loader matching
        // ApiConfig.adNetwork builds a banner, and the other just returns an empty layout.
        admobContainer = loadAdMobBanner(binding.admobBannerView);
        facebookContainer = loadFacebookBanner(binding.facebookBannerView);
    }
}
