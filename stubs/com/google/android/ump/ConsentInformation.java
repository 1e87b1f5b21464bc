/*
 * Stand-in for the consent SDK (a sign-in-like service, not rebuilt here): the consent
 * information, kept in the app's own preferences. Consent is required until a shown form records
 * it as obtained.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    /** The consent states that a status can take. */
    public interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    /** Hears that the information was updated. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Hears that the update failed. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = preferences(context);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /**
     * With nothing stored this gives REQUIRED; the SDK can report UNKNOWN before an update.
     */
    public int getConsentStatus() {
        return prefs.getInt("status", ConsentStatus.REQUIRED);
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    /** Updates the information, then reports success. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
        new Handler(Looper.getMainLooper()).post(onUpdated::onConsentInfoUpdateSuccess);
    }
}
