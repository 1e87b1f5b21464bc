/*
 * Stand-in for androidx.appcompat's AppCompatActivity (Google's repository is not reached here):
 * a plain Activity, which is all the app's screens use of it.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
