/*
 * Sets up process-wide state at application start. It opens the default shared preferences behind
 * the static int helpers, creates the shared song list and, when a network is active, starts a
 * background loader and then sleeps the main thread for four seconds. The loader makes two HTTPS
 * requests. The first response fills static ApiConfig fields such as availability, host, popup
 * text and ad unit ids. The second appends one SongItem per entry to musicTracks. The preference
 * helpers depend on onCreate having run, because prefs is only assigned there.
 */
package com.calvevia.ladybugpianotiles2020;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.calvevia.ladybugpianotiles2020.settings.SongItem;

public final class Apps extends Application {

    public static boolean dataLoaded;
    public static boolean blocked;
    /**
     * Filled by ConfigLoader from the music response; each entry's position in the JSON array
     * becomes its songId.
     */
    public static List<SongItem> musicTracks;

    /**
     * Assigned in onCreate; before that, both helpers end in their catch blocks, so reads return
     * the default and writes are dropped.
     */
    private static SharedPreferences prefs;

    /**
     * Return int pref value from prefs fetch
     */
    public static int getIntPref(String name, int def) {
        // Any exception returns def, including the ClassCastException getInt throws when the key
        // holds a non-int value, so a mistyped entry reads as the default.
        try {
            return prefs.getInt(name, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * Set int pref value
     */
    public static void putIntPref(String name, int value) {
        try {
            // apply commits asynchronously, so the method returns before the value reaches disk,
            // while later getIntPref calls already see it in memory.
            prefs.edit().putInt(name, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true, if network connection available
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager;
        manager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnectedOrConnecting();
    }

    // Config Loader
    private static class ConfigLoader extends AsyncTask<Void, Void, Void> {

        /**
         * Raw response bodies, built up line by line in doInBackground; each starts as an empty
         * string.
         */
        String configJson = "";
        String musicJson = "";

        @Override
        protected Void doInBackground(Void... voids) {

            // ApiConfig
            try {
                // The request URL is the ApiConfig base address with two static suffixes appended
                // verbatim.
                URL url = new URL(new ApiConfig().getDetailsUrl() + ApiConfig.apiKeySuffix + ApiConfig.appIdSuffix);
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                // Caching is disabled both for this connection and as the default for connections
                // opened later, so each launch reads the server's current answer.
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDefaultUseCaches(false);
                httpsURLConnection.connect();
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String nextLine = "";

                // Concatenates every line of the body; line terminators are not kept.
                while (nextLine != null) {

                    nextLine = bufferedReader.readLine();
                    configJson += nextLine;

                }

                try {

                    // getString and getInt throw JSONException when a key is missing, so the first
                    // absent key stops the remaining assignments, while fields set before it keep
                    // their new values.
                    JSONObject obj = new JSONObject(configJson);
                    for (int i = 0; i < obj.length(); i++) {

                        ApiConfig.availability = obj.getString("availability");
                        ApiConfig.linkMove = obj.getString("link_move");
                        ApiConfig.artistName = obj.getString("artist_name");
                        ApiConfig.adNetwork = obj.getString("ads_home");
                        ApiConfig.popupStatus = obj.getString("popup_status");
                        ApiConfig.popupTitle = obj.getString("popup_title");
                        ApiConfig.popupDesc = obj.getString("popup_desc");
                        ApiConfig.popupIcon = obj.getString("popup_icon");
                        ApiConfig.popupPackage = obj.getString("popup_package");
                        ApiConfig.host = obj.getString("host");
                        ApiConfig.gState = obj.getString("g_state");
                        ApiConfig.scKey = obj.getString("sc_key");
                        ApiConfig.interstitialThreshold = obj.getInt("adShow");
                        // adNetwork selects which four keys supply the unit ids: one group for
                        // "ad", another for "fb"; any other value leaves the four unit ids
                        // unchanged.
                        if (ApiConfig.adNetwork.equals("ad")) {

                            ApiConfig.bannerUnitId = obj.getString("ad_banner");
                            ApiConfig.interstitialUnitId = obj.getString("ad_inter");
                            ApiConfig.nativeUnitId = obj.getString("ad_native");
                            ApiConfig.rewardedUnitId = obj.getString("ad_reward");

                        }

                        else if (ApiConfig.adNetwork.equals("fb")) {

                            ApiConfig.bannerUnitId = obj.getString("fb_banner");
                            ApiConfig.interstitialUnitId = obj.getString("fb_inter");
                            ApiConfig.nativeUnitId = obj.getString("fb_nativeLarge");
                            ApiConfig.rewardedUnitId = obj.getString("fb_reward");

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                httpsURLConnection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Music
            try {

                // The second request runs independently of the first, even when the config request
                // failed, and builds its URL the same way from the list endpoint.
                URL url = new URL(new ApiConfig().getListMusicUrl() + ApiConfig.apiKeySuffix + ApiConfig.appIdSuffix);
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDefaultUseCaches(false);
                httpsURLConnection.connect();
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String nextLine = "";

                while (nextLine != null) {

                    nextLine = bufferedReader.readLine();
                    musicJson += nextLine;

                }

                // Logs the whole music response at error level under the tag "Data : ".
                Log.e("Data : ", musicJson);

                try {

                    JSONObject obj = new JSONObject(musicJson);
                    // Tracks come from the "result" array; offset and isLocked arrive as JSON
                    // strings and are parsed to ints.
                    JSONArray arrayMusic = obj.getJSONArray("result");
                    for (int i = 0; i < arrayMusic.length(); i++) {

                        String musicId = arrayMusic.getJSONObject(i).getString("music_id");
                        String musicTitle = arrayMusic.getJSONObject(i).getString("music_title");
                        int offset = Integer.parseInt(arrayMusic.getJSONObject(i).getString("offset"));
                        int isLocked = Integer.parseInt(arrayMusic.getJSONObject(i).getString("isLocked"));
                        // A final copy of i is needed because the anonymous SongItem initializer
                        // can capture only effectively final locals; the third entry, for example,
                        // gets songId 2.
                        final int index = i;

                        // Entries are appended as they are parsed, so a JSONException on entry n
                        // leaves entries 0 to n-1 in the list.
                        Apps.musicTracks.add(new SongItem() {
                            {
                                songId = index;
                                fileName = musicId;
                                title = musicTitle;
                                startSecond = offset;
                                locked = isLocked;
                                // Every downloaded track starts with a scroll speed of 5.
                                scrollSpeed = 5;
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                httpsURLConnection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        /**
         * Only calls super, so the end of loading is not signalled to any other code; readers
         * depend on the fixed wait in onCreate.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Init vars
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Must exist before ConfigLoader starts, because the loader appends to it; it stays safe to
        // read while the loader is still appending after the wait below.
        musicTracks = new CopyOnWriteArrayList<>();

        // Offline, no request is made: ApiConfig keeps whatever values it already had and
        // musicTracks stays empty.
        if (isNetworkAvailable()) {

            // execute returns at once and doInBackground runs on a worker thread. The following
            // sleep lasts a fixed four seconds whatever the loader's progress: a fast load still
            // waits the full time, and a slow one is still running when onCreate returns.
            new ConfigLoader().execute();
            // Block for four seconds while the loader runs
            SystemClock.sleep(4000);

        }

    }

}
