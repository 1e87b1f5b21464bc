package app.usage;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Records when each SDK was last used, in the app's SharedPreferences. A usage counts for the rest
 * of the day it was recorded on.
 */
public final class UsageStore {

    private static final String PREFS_NAME = "app.usage";
    private static final String SDK_KEY_PREFIX = "sdk.";

    private static UsageStore instance;

    private final SharedPreferences prefs;
    /** Key of the SDK whose use was recorded last; its own record does not count as global. */
    private String lastSdkKey;

    private UsageStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UsageStore getInstance(Context context) {
        if (instance == null) {
            instance = new UsageStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return true if the SDK was used earlier on the same day as date; date is recorded as its
     * latest use
     */
    public synchronized boolean hasSdkUsage(String sdkId, long date) {
        // Set even when the SDK has no record yet, so hasGlobalUsage then skips this SDK's own
        // entry.
        lastSdkKey = SDK_KEY_PREFIX + sdkId;
        boolean usedSameDay = prefs.contains(lastSdkKey) && isEarlierSameDay(prefs.getLong(lastSdkKey, 0), date);
        // Written after the check, so the first call on a day returns false and later calls that
        // day return true.
        prefs.edit().putLong(lastSdkKey, date).apply();
        return usedSameDay;
    }

    /**
     * @return true if any other SDK than the one recorded last was used earlier on the same day as
     * date
     */
    public synchronized boolean hasGlobalUsage(long date) {
        // Only keys with the "sdk." prefix are read. Any other key in the same preferences file is
        // ignored.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(SDK_KEY_PREFIX) && !entry.getKey().equals(lastSdkKey)
                    && isEarlierSameDay((Long) entry.getValue(), date)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEarlierSameDay(long used, long date) {
        // A record later than date does not count. Both times are compared as calendar days.
        return used <= date && day(used).equals(day(date));
    }

    private static String day(long date) {
        // Formats in the device's default time zone, so 23:30 and 00:10 the next night are
        // different days.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(date));
    }
}
