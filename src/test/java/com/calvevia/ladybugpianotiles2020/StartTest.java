package com.calvevia.ladybugpianotiles2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.calvevia.ladybugpianotiles2020.settings.SongItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    /**
     * Config keys shared by tests that append their own ad keys, hence no braces. The server
     * replaces ${host} with its base URL, and adShow becomes the interstitial threshold (4).
     */
    private static final String KEYS = "\"availability\":\"stay\",\"link_move\":\"l\",\"artist_name\":\"a\","
            + "\"popup_status\":\"n\",\"popup_title\":\"t\",\"popup_desc\":\"d\",\"popup_icon\":\"i\","
            + "\"popup_package\":\"p\",\"host\":\"${host}\",\"g_state\":\"open\",\"sc_key\":\"s\",\"adShow\":4";
    /**
     * One song, so a successful load leaves exactly one track.
     */
    private static final String SONGS = "{\"result\":[{\"music_id\":\"song_a\",\"music_title\":\"Song A\","
            + "\"offset\":\"7\",\"isLocked\":\"1\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts a server with this config and song list, then the app against it. */
    private void startWith(String details, String songs) throws Exception {
        // TemporaryFolder refuses an existing name, so startWith works once per test.
        File data = folder.newFolder("data");
        Files.write(new File(data, "details.json").toPath(), details.getBytes());
        Files.write(new File(data, "listmusic.json").toPath(), songs.getBytes());
        // Port 0 lets the system choose a free port; getBaseUrl reports the chosen one.
        server = ApiServer.start(data.toPath(), 0);
        System.setProperty("api.base.url", server.getBaseUrl());
        AppStart.createApp();
    }

    private static ViewGroup rows(Activity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildAt(0);
    }

    @Test
    public void startListsTheServedSongsOnTheMainScreen() throws Exception {
        AppStart.startServer();
        AppStart.createApp();
        AppStart.setUpPicasso();
        Activity main = AppStart.launch();

        assertTrue(main instanceof MainActivity);
        // Songs are expected under the app's external "Music" files folder.
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir("Music").getAbsolutePath(), Splash.musicDirectory);
        assertEquals("ad", ApiConfig.adNetwork);
        assertEquals("admob-rewarded-unit", ApiConfig.rewardedUnitId);
        assertEquals(System.getProperty("api.base.url"), ApiConfig.host);
        ViewGroup rows = rows(main);
        assertEquals(3, rows.getChildCount());
        assertEquals("Moonlight Etude", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void mainScreenOpensEmptyWithTheServerDown() throws Exception {
        // A loopback address the test expects to refuse connections, so loading fails and the list
        // stays empty.
        System.setProperty("api.base.url", "https://127.0.0.1:9/game_piano/api/");
        AppStart.createApp();
        Activity main = AppStart.launch();

        assertTrue(Apps.musicTracks.isEmpty());
        assertEquals(0, rows(main).getChildCount());
    }

    @Test
    public void configFillsTheAdKeysOfItsNetwork() throws Exception {
        // With ads_home "fb", the fb_* keys fill the unit ids and the ad_* keys are left unused.
        startWith("{" + KEYS + ",\"ads_home\":\"fb\",\"ad_banner\":\"ab\",\"ad_inter\":\"ai\",\"ad_native\":\"an\","
                + "\"ad_reward\":\"ar\",\"fb_banner\":\"fb1\",\"fb_inter\":\"fb2\",\"fb_nativeLarge\":\"fb3\",\"fb_reward\":\"fb4\"}", SONGS);

        assertEquals("fb", ApiConfig.adNetwork);
        assertEquals(4, ApiConfig.interstitialThreshold);
        assertEquals(server.getBaseUrl(), ApiConfig.host);
        assertEquals("fb1", ApiConfig.bannerUnitId);
        assertEquals("fb2", ApiConfig.interstitialUnitId);
        assertEquals("fb3", ApiConfig.nativeUnitId);
        assertEquals("fb4", ApiConfig.rewardedUnitId);

    }

    @Test
    public void aMissingConfigKeyStopsTheAssignmentsThere() throws Exception {
        ApiConfig.gState = "before";
        // popup_package is removed from the config. The key before it (popup_icon) is still
        // applied, and g_state after it is not. ads_home and the song list still load.
        startWith("{" + KEYS.replace("\"popup_package\":\"p\",", "") + ",\"ads_home\":\"off\"}", SONGS);

        assertEquals("off", ApiConfig.adNetwork);
        assertEquals("i", ApiConfig.popupIcon);
        assertEquals("before", ApiConfig.gState);
        assertEquals(1, Apps.musicTracks.size());
    }

    @Test
    public void songListFieldsBecomeSongItemsUntilOneIsMissing() throws Exception {
        // The third song lacks isLocked, so parsing stops there: a and b are kept and d is dropped
        // even though it is complete.
        startWith("{}", "{\"result\":[{\"music_id\":\"a\",\"music_title\":\"A\",\"offset\":\"0\",\"isLocked\":\"0\"},"
                + "{\"music_id\":\"b\",\"music_title\":\"B\",\"offset\":\"12\",\"isLocked\":\"1\"},"
                + "{\"music_id\":\"c\",\"music_title\":\"C\",\"offset\":\"3\"},"
                + "{\"music_id\":\"d\",\"music_title\":\"D\",\"offset\":\"4\",\"isLocked\":\"0\"}]}");

        assertEquals(2, Apps.musicTracks.size());
        SongItem song = Apps.musicTracks.get(1);
        // songId is the item's index. offset "12" becomes startSecond 12. scrollSpeed 5 is not in
        // the JSON, so it is a default.
        assertEquals(1, song.songId);
        assertEquals("b", song.fileName);
        assertEquals("B", song.title);
        assertEquals(12, song.startSecond);
        assertEquals(1, song.locked);
        assertEquals(5f, song.scrollSpeed, 0f);
    }

    @Test
    public void noNetworkLoadsNothing() throws Exception {
        startWith("{}", SONGS);
        Apps app = (Apps) RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // startWith has already loaded the one song. Rerunning the application's start with no
        // active network must leave the list empty.
        app.onCreate();
        AppStart.createApp();

        assertTrue(Apps.musicTracks.isEmpty());
    }
}
