/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here): the consent form.
 * Showing it records consent and reports that it was dismissed, posted to the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {

    /** Hears that the form was dismissed. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final Context context;

    ConsentForm(Context context) {
        this.context = context;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        ConsentInformation.preferences(context).edit()
                .putInt("status", ConsentInformation.ConsentStatus.OBTAINED).apply();
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.onConsentFormDismissed(null));
    }
}
