/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here), under the short names
 * the app calls: the consent information, kept in the
 * app's own preferences. Consent is required (2) until a shown form records it as obtained (3).
 */
package c.b.b.c;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    /** Hears that the information was updated. */
    public interface b_2 {
        void a();
    }

    /** Hears that the update failed. */
    public interface a_2 {
        void a(e_2 formError);
    }

    private final SharedPreferences prefs;

    c_2(Context context) {
        prefs = preferences(context);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /** The consent status. */
    public int c() {
        return prefs.getInt("status", REQUIRED);
    }

    /** Whether a consent form is available. */
    public boolean a() {
        return true;
    }

    /** Updates the information, then reports success. */
    public void b(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailed) {
        new Handler(Looper.getMainLooper()).post(onUpdated::a);
    }
}
