/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here), under the short names
 * the app calls: its entry point. A consent form is
 * always available and loads at once, posted to the main looper.
 */
package c.b.b.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {

    /** Hears that a form loaded. */
    public interface b_2 {
        void a(c.b.b.c.b_2 consentForm);
    }

    /** Hears that a form failed to load. */
    public interface a_2 {
        void b(e_2 formError);
    }

    /** The consent information of the app. */
    public static c_2 a(Context context) {
        return new c_2(context);
    }

    /** Loads the consent form. */
    public static void b(Context context, b_2 onLoaded, a_2 onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.a(new c.b.b.c.b_2(context)));
    }
}
