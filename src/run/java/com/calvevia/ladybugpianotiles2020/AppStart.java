package com.calvevia.ladybugpianotiles2020;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import apiserver.ApiServer;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric as Android would: the API server stand-in up and ApiConfig pointed
 * at it, the Application with its config load, the launcher and the screen it opens. Prints the
 * listed songs and the loaded settings, and saves target/main-screen.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    private static ApiServer server;

    /**
     * Starts the stand-in once and points ApiConfig at it. Called before the app is created, once
     * the host has set up its TLS provider.
     */
    public static synchronized void startServer() throws Exception {
        // The server is started once per JVM and reused by later calls.
        if (server == null) {
            // Port 0 lets the system pick a free port, and getBaseUrl carries the one picked.
            server = ApiServer.start(Paths.get(ApiServer.DEFAULT_DATA), 0);
        }
        // Set on every call, not only the first, so the property is in place even if it was
        // cleared since the last call.
        System.setProperty("api.base.url", server.getBaseUrl());
    }

    /**
     * Creates the Application and lets the config load that its onCreate started end, as its
     * four-second wait does on a phone.
     */
    public static void createApp() throws Exception {
        RuntimeEnvironment.getApplication();
        // Without this wait, the settings and the song list may still be loading when the launcher
        // opens.
        awaitBackgroundTasks();
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main looper. */
    public static void awaitBackgroundTasks() throws Exception {
        // A task on SERIAL_EXECUTOR runs only after every task queued before it, so this marker
        // finishing means those tasks have ended. Tasks on other executors are not covered.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        // Throws TimeoutException if the earlier tasks take longer than 30 seconds.
        marker.get(30, TimeUnit.SECONDS);
        // Runs the onPostExecute callbacks and other work those tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: Picasso's provider, which Android creates with the app. */
    public static void setUpPicasso() {
        // The authority is the package name followed by the provider class name. Picasso gets its
        // context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.calvevia.bestpianotapladybugnoir2020.com.squareup.picasso");
    }

    /** Opens the launcher activity and then the activity that it starts. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calvevia.bestpianotapladybugnoir2020");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Robolectric only records the intent that Splash starts, so the next activity is built
        // here from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs work posted during setup, such as the list's first layout, before any rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void start() throws Exception {
        startServer();
        createApp();
        setUpPicasso();
        Activity main = launch();

        System.out.println("Settings loaded:");
        for (Field field : ApiConfig.class.getFields()) {
            System.out.println("  " + field.getName() + " = " + field.get(null));
        }
        System.out.println("Songs on the main screen:");
        // Only rows that have been laid out are children here, so rows off the screen are not
        // listed.
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("  " + text(row, R.id.txt_number) + ". " + text(row, R.id.txt_title) + " - "
                    + text(row, R.id.txt_best_score)
                    + (row.findViewById(R.id.img_lock).getVisibility() == View.VISIBLE ? " (locked)" : ""));
        }
        if (rows.getChildCount() == 0) {
            System.out.println("  (none)");
        }

        View screen = main.getWindow().getDecorView();
        // A fixed 720 by 1280 layout gives the image the same size on every run.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This is a relative path. FileOutputStream throws if target/ does not exist in the
        // working directory.
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }

    private static CharSequence text(View row, int id) {
        // Throws if the row has no TextView with this id.
        return ((TextView) row.findViewById(id)).getText();
    }
}
