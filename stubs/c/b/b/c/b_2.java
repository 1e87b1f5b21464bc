/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here), under the short names
 * the app calls: the consent form. Showing it records
 * consent and reports that it was dismissed, posted to the main looper.
 */
package c.b.b.c;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b_2 {

    /** Hears that the form was dismissed. */
    public interface a_2 {
        void a(e_2 formError);
    }

    private final Context context;

    b_2(Context context) {
        this.context = context;
    }

    /** Shows the form. */
    public void a(Activity activity, a_2 onDismissed) {
        c_2.preferences(context).edit().putInt("status", c_2.OBTAINED).apply();
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.a(null));
    }
}
