/*
 * Holds app-wide settings as public static fields that other classes read and overwrite, such as
 * the ad network choice, ad unit ids and the interstitial counter and threshold used by AdManager,
 * plus per-instance API URLs.
 */
package com.calvevia.ladybugpianotiles2020.settings;

public class ApiConfig {

    public static String apiKeySuffix = "?key_id=YOUR_KEY_ID";
    public static String appIdSuffix = "&app_id=YOUR_APP_ID";

    public static String artistName;
    public static String adNetwork = "off"; // values: fb, ad
    /**
     * These defaults are the literal text "null", not a null reference; rewardedUnitId, host and
     * artistName start as real null.
     */
    public static String linkMove = "null";
    public static String popupStatus = "null";
    public static String popupTitle = "null";
    public static String popupDesc = "null";
    public static String popupIcon = "null";
    public static String popupPackage = "null";
    public static String gState = "null";
    public static String scKey = "null";
    public static String bannerUnitId = "null";
//    interstital
    public static String interstitialUnitId = "null";
//    native, rewarded
    public static String nativeUnitId = "null";
    public static String rewardedUnitId;
    public static String availability = "null";
    public static String host;
//    setting ads
    public static int interstitialThreshold;
    public static int interstitialCounter;

    /**
     * Field initializers run in order, so detailsUrl already sees baseUrl; the "api.base.url"
     * system property replaces the default base.
     */
    String baseUrl = System.getProperty("api.base.url", "https://pianotiles.example/game_piano/api/");
    String detailsUrl = baseUrl + "details" ;
    String listMusicUrl;

    public ApiConfig() {
        listMusicUrl = baseUrl +"listmusic";
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getListMusicUrl() {
        return listMusicUrl;
    }

}
