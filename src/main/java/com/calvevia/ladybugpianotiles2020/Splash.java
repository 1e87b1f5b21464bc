package com.calvevia.ladybugpianotiles2020;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

/**
 * Launcher: sets the folder that songs are downloaded to and played from, then opens the main
 * screen.
 */
public class Splash extends Activity {

    /**
     * Game downloads each song here as "fileName.mp3" and TileView plays it from here.
     */
    public static String musicDirectory;
    /**
     * Request code of Game's storage permission request.
     */
    public static final int storageRequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before MainActivity starts, because songs are later stored and played under
        // this static path.
        musicDirectory = getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        startActivity(new Intent(this, MainActivity.class));
        // Finished here so that Back from MainActivity does not return to this launcher.
        finish();
    }
}
