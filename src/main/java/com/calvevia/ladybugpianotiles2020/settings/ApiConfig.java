package com.calvevia.ladybugpianotiles2020.settings;

/**
 * Shared settings holder. Ad unit ids and links hold the text "null" rather than a null reference
 * until they are filled in, so equals() checks on them never throw.
 */
public class ApiConfig {

    public static String apiKeySuffix = "?key_id=YOUR_KEY_ID";
    public static String appIdSuffix = "&app_id=YOUR_APP_ID";

    public static String adServerKey;
    /**
     * Read with equals("fb") and equals("ad") in AdManager. Any other value, including the default
     * "off", matches neither branch.
     */
    public static String adNetwork = "off"; // values: fb, ad
    public static String bannerUnitId = "null";
    public static String nativeUnitId = "null";
    public static String splashUnitId = "null";
    public static String interstitialFbId = "null";
    public static String rewardFbId = "null";
    public static String appOpenUnitId = "null";
    public static String privacyUrl = "null";
    public static String termsUrl = "null";
    public static String contactEmail = "null";
//    interstital
    public static String interstitialUnitId = "null";
//    rewarded
    public static String rewardFbUnitId = "null";
    public static String rewardedUnitId;
    public static String firebaseKey = "null";
    public static String sponsorKey;
//    setting ads
    public static int interstitialThreshold;
    public static int interstitialCounter;

    /**
     * Field initializers run in declaration order, so baseUrl must stay above every URL built from
     * it.
     */
    String baseUrl = System.getProperty("api.base.url", "https://pianotiles.example/game_piano/api/");
    String detailsUrl = baseUrl + "details" ;
    String listMusicUrl;

    public ApiConfig() {
        String searchUrl = baseUrl + "search" ;
        String popularUrl = baseUrl + "popular" ;
        listMusicUrl = baseUrl +"listmusic";
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getListMusicUrl() {
        return listMusicUrl;
    }

}
