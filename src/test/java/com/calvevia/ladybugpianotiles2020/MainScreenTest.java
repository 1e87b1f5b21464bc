/*
 * Robolectric tests of the song list screen, its ads, lock dialogs, exit and promo dialogs. Before
 * each test, startApp brings up the app against the test server and zeroes the static ad counters.
 * Each test then calls open, which picks the ad network and launches MainActivity into main. The
 * helpers find a row, click its card and run the main looper, then read the next started activity
 * to get the song handed to Game. Statics and preferences stay set across several open calls in
 * one test, so a test can change a preference and launch the screen again.
 */
package com.calvevia.ladybugpianotiles2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.ads.AdManager;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.calvevia.ladybugpianotiles2020.settings.SongItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/**
 * Native graphics mode decodes bitmaps for real, so served can read the pixels of a loaded icon.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Activity from the latest open; every helper reads rows and started intents from it.
     */
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        AppStart.startServer();
        AppStart.createApp();
        AppStart.setUpPicasso();
        // These statics outlive a launch, so they are zeroed here and the promo popup is turned
        // off ("n"); tests that want the promo set "y" themselves.
        AdManager.rewardedCount = 0;
        AdManager.videoCount = 0;
        ApiConfig.interstitialCounter = 0;
        ApiConfig.popupStatus = "n";
    }

    private void open(String adNetwork) throws Exception {
        // Must be set before launch, because the banner and interstitial behaviour in the tests
        // below follows the network in force when the screen starts.
        ApiConfig.adNetwork = adNetwork;
        main = (MainActivity) AppStart.launch();
    }

    private View row(int position) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildAt(0)).getChildAt(position);
    }

    /**
     * Clicks the card inside the row, the only part that opens a song, then runs the looper so
     * work posted by the click, such as dialogs or the song start, has happened.
     */
    private void tap(int position) {
        row(position).findViewById(R.id.card_view2).performClick();
        idle();
    }

    /**
     * Runs everything already queued on the main looper without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedSong() {
        // Consumes the oldest started intent not yet read, so each call sees a later start; null
        // means nothing was started since the last call.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Game.class.getName(), intent.getComponent().getClassName());
        return ((SongItem) intent.getParcelableExtra("music")).fileName;
    }

    private static int lockState(int songId) {
        // The default of -1 tells a song whose lock was never written apart from an unlocked one
        // (0) or a locked one (1).
        return Apps.getIntPref("lockstate" + songId, -1);
    }

    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowNumberTitleBestScoreStarsAndLock() throws Exception {
        // Best score and stars are keyed by list position, so these belong to the first row.
        Apps.putIntPref("best0", 42);
        Apps.putIntPref("stars0", 2);
        open("off");

        View first = row(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.txt_number)).getText().toString());
        assertEquals("Spring Waltz", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Best Score: 42", ((TextView) first.findViewById(R.id.txt_best_score)).getText().toString());
        // Two stars fill star2 but leave star3 as a border.
        assertEquals(R.drawable.ic_star_fill, resourceOf(first.findViewById(R.id.star2)));
        assertEquals(R.drawable.ic_star_border, resourceOf(first.findViewById(R.id.star3)));
        assertEquals(View.GONE, first.findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.img_lock).getVisibility());
    }

    @Test
    public void lockIsSetOnceFromIsLocked() throws Exception {
        // The first launch writes each song's lock from the list's isLocked: song 1 locked (1),
        // song 0 open (0).
        open("off");
        assertEquals(1, lockState(1));
        assertEquals(0, lockState(0));

        // The stored value wins over isLocked on a later launch, and the lock icon follows it.
        Apps.putIntPref("lockstate1", 0);
        open("off");
        assertEquals(0, lockState(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.img_lock).getVisibility());
    }

    @Test
    public void onlyTheCardOpensTheSong() throws Exception {
        open("off");
        // Clicks on the row itself and on its title start nothing.
        row(0).performClick();
        row(0).findViewById(R.id.txt_title).performClick();
        assertNull(startedSong());

        tap(2);
        assertEquals("city_lights", startedSong());
    }

    @Test
    public void admobInterstitialClosesIntoTheSong() throws Exception {
        open("ad");
        assertEquals(1, MainActivity.adState);
        assertTrue(AdManager.interstitial.isLoaded());

        // Clicked without idling: the song waits until the interstitial has closed on the looper.
        row(0).findViewById(R.id.card_view2).performClick();
        assertNull(startedSong());
        idle();
        assertEquals("spring_waltz", startedSong());
        assertFalse(AdManager.interstitial.isLoaded());
        // A second show, with no ad loaded any more, must not start the song again.
        AdManager.showInterstitial(main, null);
        assertNull(startedSong());
    }

    @Test
    public void audienceNetworkInterstitialEveryAdShowOpens() throws Exception {
        open("fb");
        // Worked case for threshold 3: clicks one and two open their songs directly and leave the
        // counter at 2. Click three shows the ad dialog instead, and the song starts and the
        // counter resets only once the looper runs.
        ApiConfig.interstitialThreshold = 3;
        tap(0);
        assertEquals("spring_waltz", startedSong());
        tap(2);
        assertEquals("city_lights", startedSong());
        assertEquals(2, ApiConfig.interstitialCounter);

        row(0).findViewById(R.id.card_view2).performClick();
        Dialog adsDialog = ShadowDialog.getLatestDialog();
        assertTrue(adsDialog.isShowing());
        assertNull(startedSong());
        idle();
        assertFalse(adsDialog.isShowing());
        assertEquals("spring_waltz", startedSong());
        assertEquals(0, ApiConfig.interstitialCounter);
    }

    @Test
    public void lockedSongOpensAfterTheRewardedAdOrWithoutALoadedOne() throws Exception {
        // Four cases: a rewarded unit id or an empty one, each under both networks. lockstate1 is
        // set to 1 before each launch so song 1 is locked every time. The assert message names the
        // case that failed.
        for (String unit : new String[]{"admob-rewarded-unit", ""}) for (String network : new String[]{"ad", "fb"}) {
            ApiConfig.rewardedUnitId = unit;
            Apps.putIntPref("lockstate1", 1);
            open(network);
            tap(1);
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Want to play this item? Watch this video ads first.", dialog.getMessage().toString());
            assertNull(startedSong());

            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(0, lockState(1));
            assertEquals(network + " " + unit, "moonlight_etude", startedSong());
        }
    }

    @Test
    public void noOnTheLockDialogOpensNothing() throws Exception {
        // A fresh launch locks song 1 from isLocked, so the tap shows the lock dialog.
        open("ad");
        tap(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(startedSong());
        assertEquals(1, lockState(1));
    }

    @Test
    public void lockedSongIsLockedAgainEveryThirdClick() throws Exception {
        open("off");
        // The lock is cleared before each click so the song opens directly. The expected list
        // shows it being locked again after clicks 1 and 4 but not after 2 and 3, so a click count
        // is kept across the loop.
        int[] expected = {1, 0, 0, 1};
        for (int lockAfterClick : expected) {
            Apps.putIntPref("lockstate1", 0);
            tap(1);
            assertEquals("moonlight_etude", startedSong());
            assertEquals(lockAfterClick, lockState(1));
        }
    }

    @Test
    public void backOpensTheExitDialogWhoseRateOpensTheStore() throws Exception {
        open("off");
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The positive button of the exit dialog rates the app in the store.
        exit.findViewById(R.id.lytok).performClick();
        assertEquals("market://details?id=com.calvevia.bestpianotapladybugnoir2020",
                shadowOf(main).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.lytcancel).performClick();
        assertFalse(exit.isShowing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
        open("off");
        // Registers only an activity that handles http views. With checkActivities on, starting
        // the market URI finds no activity and fails, so the web address is the one that gets
        // started.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.lytok).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.calvevia.bestpianotapladybugnoir2020",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(exit.isShowing());
    }

    @Test
    public void promoDialogShowsTheServedPromoAndItsIcon() throws Exception {
        ApiConfig.popupStatus = "y";
        open("off");
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("More piano songs", ((TextView) promo.findViewById(R.id.txttitle)).getText().toString());

        ImageView icon = promo.findViewById(R.id.ic_icon);
        // The icon is fetched off the main thread and delivered through the looper, so this polls
        // about 5 seconds at most: 200 rounds of 25 ms of real sleep plus 25 ms of looper time.
        for (int i = 0; i < 200 && !served(icon.getDrawable()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(served(icon.getDrawable()));

        // Install opens the store page of the promoted package and closes the promo.
        promo.findViewById(R.id.text_innstal).performClick();
        assertEquals("market://details?id=com.example.promo", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promo.isShowing());
    }

    /** The server's icon is a plain blue square; the placeholder is red. */
    private static boolean served(Drawable drawable) {
        // A placeholder or any other drawable fails either the type check or the top-left pixel
        // check.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == 0xff1e88e5;
    }

    @Test
    public void blockAndMoveSwitches() throws Exception {
        ApiConfig.popupStatus = "y";
        // With the block state, no promo dialog shows even though the popup is on.
        ApiConfig.gState = "block";
        open("off");
        assertTrue(Apps.blocked);
        assertNull(ShadowDialog.getLatestDialog());

        // The second launch still has gState "block" and the popup on, and adds the move
        // availability. The test expects the piano home hidden and an install dialog that cannot
        // be dismissed.
        ApiConfig.availability = "move";
        open("off");
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, main.findViewById(R.id.homepiano).getVisibility());
        assertFalse(shadowOf(install).isCancelable());
        assertEquals(View.GONE, install.findViewById(R.id.imageView_close).getVisibility());
    }

    @Test
    public void privacyFlagsGoToTheDefaultPreferences() throws Exception {
        open("off");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(1, prefs.getInt("gad_rdp", 0));
        assertEquals("1---", prefs.getString("IABUSPrivacy_String", null));
    }

    @Test
    public void consentFormIsShownOnceWhileRequired() throws Exception {
        open("off");
        assertEquals(3, main.getSharedPreferences("consent", Context.MODE_PRIVATE).getInt("status", 0));
    }

    @Test
    public void bannerOfTheNamedNetworkFillsItsContainer() throws Exception {
        // Only the named network's container gets a banner; the other stays empty.
        open("ad");
        assertTrue(((ViewGroup) main.findViewById(R.id.admob_banner_view)).getChildAt(0)
                instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.facebook_banner_view)).getChildCount());

        open("fb");
        assertTrue(((ViewGroup) main.findViewById(R.id.facebook_banner_view)).getChildAt(0)
                instanceof com.facebook.ads.AdView);
    }
}
