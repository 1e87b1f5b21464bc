/*
 * Plays one song as a tile game. onCreate reads the SongItem from the "music" intent extra, then
 * either starts TileView on the cached mp3 or downloads the file first with MusicDownloader, which
 * loads the song on success. TileView then drives the screen through the GameListener callbacks:
 * onReset reloads the saved best score and stars and slides the instructions in, onPlay slides
 * them out, onProgress updates score and progress, and onEnd animates a message and then shows a
 * result dialog that saves new bests. The lifecycle methods pause, resume and release the tile
 * view's player.
 */
package com.calvevia.ladybugpianotiles2020;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import game.databinding.ActivityGameBinding;
import game.databinding.DialogFinishBinding;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.calvevia.ladybugpianotiles2020.settings.SongItem;
import com.calvevia.ladybugpianotiles2020.support.BindingDialog;
import com.calvevia.ladybugpianotiles2020.support.TileView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Game extends AdBaseActivity implements TileView.GameListener {

    private ActivityGameBinding binding;
    private ScaleAnimation scoreAnimation;
    /**
     * Created on the first onEnd and reused afterwards; each onEnd installs a new callback so the
     * dialog shows that round's values.
     */
    private BindingDialog<DialogFinishBinding> resultDialog;
    private SongItem music;
    /**
     * Kept so onDestroy can cancel a running download; stays null when the file was already
     * cached.
     */
    private AsyncTask<String, Integer, String> downloader;

    @Override
    public void onPlay() {
        // Slides the instruction panel down by its own height over 500 ms, reversing the slide-in
        // from onReset.
        binding.instructionLayout.animate().translationYBy(binding.instructionLayout.getHeight()).setDuration(500).start();
    }

    @Override
    public void onProgress(int beats, int progress) {
        binding.scoreText.setText(String.valueOf(beats));
        // Restarting the shared ScaleAnimation on each callback makes the score shrink from 1.5x
        // back to 1x over 500 ms.
        binding.scoreText.startAnimation(scoreAnimation);
        binding.progressBar.setProgress(progress);
        binding.tileView.increaseSpeed(0.5f, 9);
    }

    @Override
    public void onReset() {
        // Saved best score and stars
        music.bestScore = Apps.getIntPref("best" + music.songId, 0);
        // Keys are "best" or "stars" followed by songId; for songId 3 they are "best3" and
        // "stars3", and missing keys read as 0. Reloading here picks up values saved by the
        // previous round's dialog.
        music.stars = Apps.getIntPref("stars" + music.songId, 0);
        // Header
        binding.songTitle.setText(music.title);
        binding.bestScore.setText(String.format("Best Score: %s", music.bestScore));
        binding.progressBar.setProgress(0);
        // Short message
        binding.messageText.setVisibility(View.INVISIBLE);
        // Undoes what onEnd's animation leaves behind (scale grown by 2 to 3x, alpha 0), so the
        // next message starts at normal size and fully opaque.
        binding.messageText.setScaleX(1);
        binding.messageText.setScaleY(1);
        binding.messageText.setAlpha(1f);
        // Instruction
        binding.instructionLayout.setY(binding.getRoot().getBottom());
        // The panel is first placed at the root's bottom edge, then moved up by its own height
        // over 500 ms so that it ends fully in view.
        binding.instructionLayout.animate().translationYBy(-binding.instructionLayout.getHeight()).setDuration(500).start();
    }

    @Override
    public void onEnd(final int beats, final int progress, final boolean close) {
        if (resultDialog == null) {
            resultDialog = BindingDialog.create(this, R.style.AppTheme, R.layout.dialog_finish);
        }
        // The callback is replaced every round because it captures that round's beats, progress
        // and close.
        resultDialog.setCallback(new BindingDialog.DialogCallback<DialogFinishBinding>() {
            @Override
            public void onCancelled(DialogInterface dialog) {
                // Cancelling the dialog leaves the game exactly as the back button does.
                onBackPressed();
            }

            @Override
            public void onShown(final DialogInterface dialog, final DialogFinishBinding binding) {
                binding.songTitle.setText(music.title);
                binding.scoreText.setText(String.valueOf(beats));
                // Shows the higher of the saved best and this round's beats, i.e. the value about
                // to be stored.
                binding.bestScore.setText(String.format("Best Score: %s", Math.max(music.bestScore, beats)));
                int starCount = 0;
                binding.firstStar.setImageResource(R.drawable.ic_star_border);
                binding.secondStar.setImageResource(R.drawable.ic_star_border);
                binding.thirdStar.setImageResource(R.drawable.ic_star_border);
                // Star thresholds are progress above 5 for one, above 55 for two, and above 85
                // with close false for three. For example, progress 90 with close true gives 2
                // stars and progress 50 gives 1.
                if (progress > 5) {
                    starCount = 1;
                    binding.firstStar.setImageResource(R.drawable.ic_star_fill);
                }
                if (progress > 55) {
                    starCount = 2;
                    binding.secondStar.setImageResource(R.drawable.ic_star_fill);
                }
                if (progress > 85 && !close) {
                    starCount = 3;
                    binding.thirdStar.setImageResource(R.drawable.ic_star_fill);
                }
                // Both values are maxima with the saved ones, so best score and stars never
                // decrease; music.bestScore is not changed here and is reloaded in onReset.
                Apps.putIntPref("stars" + music.songId, Math.max(music.stars, starCount));
                Apps.putIntPref("best" + music.songId, Math.max(music.bestScore, beats));
                binding.replayButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Inside this callback, binding names the dialog's binding, so Game.this
                        // is needed to reach the activity's tile view; the dialog is dismissed 50
                        // ms after the reset.
                        Game.this.binding.tileView.reset();
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 50);
                    }
                });
                binding.homeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts MainActivity and finishes this activity before dismissing the
                        // dialog.
                        Intent intent = new Intent(Game.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                });
                binding.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareApp();
                    }
                });
                // Banner ads are loaded into the dialog's two ad layouts each time it is shown,
                // and the returned containers replace those held by the base activity.
                admobContainer = loadAdMobBanner(binding.adMobLayout);
                facebookContainer = loadFacebookBanner(binding.facebookLayout);
            }
        });
        // close false gives "GOOD JOB!"; close true gives "SO CLOSE!" when progress is above 70
        // (e.g. 71) and "GAME OVER!" otherwise.
        binding.messageText.setText(!close ? "GOOD JOB!" : (progress > 70 ? "SO CLOSE!" : "GAME OVER!"));
        // The message appears when the animation starts, grows by 2 on each axis and fades to
        // transparent over 2500 ms; the result dialog opens only when the animation ends.
        binding.messageText.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resultDialog.show();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                binding.messageText.setVisibility(View.VISIBLE);
            }
        }).scaleXBy(2f).scaleYBy(2f).alpha(0f).setDuration(2500).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to MainActivity: after the default handling, MainActivity is started
        // and this activity is finished.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game);
        // Scales from 1.5 down to 1 around the view's centre (pivot 0.5 of its own width and
        // height); duration is set just below.
        scoreAnimation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scoreAnimation.setDuration(500);

        // Every later step reads the file name, scroll speed and start second from this SongItem.
        music = getIntent().getParcelableExtra("music");
        // Both overlays start hidden; the loading overlay is shown again only when a download is
        // needed.
        binding.loadingLayout.setVisibility(View.GONE);
        binding.pauseLayout.setVisibility(View.GONE);
        binding.resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.pauseLayout.setVisibility(View.GONE);
                binding.tileView.resume();
            }
        });

        // Songs are cached as the file name plus ".mp3" in Splash.musicDirectory; whether that
        // file exists decides between playing and downloading.
        File audioFile = new File(Splash.musicDirectory + "/" + this.music.fileName + ".mp3");
        // The download URL uses ApiConfig.host as its base and the file name as the id.
        String downloadUrl = ApiConfig.host + "download?id=" + this.music.fileName;

        if (!audioFile.exists()) {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            // execute returns immediately; the song is loaded later in onPostExecute, and only if
            // the download succeeds.
            downloader = new MusicDownloader(Game.this).execute(downloadUrl);
        } else {
            // Passes this activity as the GameListener so that TileView's callbacks reach the
            // methods above.
            binding.tileView.loadSong(this.music.fileName, this.music.scrollSpeed, R.drawable.img_tile, this, this.music.startSecond);
        }

    }

    @Override
    protected void onDestroy() {
        // A download still running is cancelled, so it loads no song after the player is released.
        if (downloader != null) {
            downloader.cancel(true);
        }
        binding.tileView.releasePlayer();
        super.onDestroy();
        // Requests a garbage collection after the player is released; the runtime may ignore the
        // request.
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        binding.tileView.pauseGame();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first launch, so resume is called even before any song
        // is loaded.
        binding.tileView.resume();
    }

    /**
     * As an inner class, the task reaches Game's binding and music directly, which is what the
     * suppressed lint check flags.
     */
    @SuppressLint("StaticFieldLeak")
    private class MusicDownloader extends AsyncTask<String, Integer, String> {
        /**
         * The activity, used to get the power service and to show toasts.
         */
        private Context context;
        private PowerManager.WakeLock wakeLock;

        public MusicDownloader(Context context) {
            this.context = context;
        }

        /**
         * Adding the trailing separator stops a sibling directory from passing the prefix test;
         * for example, ".../music2/a.mp3" does not start with ".../music/". IOException propagates
         * to doInBackground's catch.
         */
        private boolean isInsideDirectory(File directory, File file) throws IOException {
            String base = directory.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // Canonical paths resolve ".." in the file name, so a name that leaves the directory is
            // rejected.
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            File audio_file = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // A non-200 status returns a message, and any non-null result counts as failure in
                // onPostExecute; the finally block still disconnects.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // getContentLength returns -1 when the length is unknown; progress is then not
                // published.
                int fileLength = connection.getContentLength();
                File mediaStorageDir = new File(Splash.musicDirectory);
                if (!mediaStorageDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    mediaStorageDir.mkdirs();
                }

                String filename = music.fileName + ".mp3";
                audio_file = new File(mediaStorageDir, filename);
                // The name is checked before any stream is opened, so a rejected name leaves no
                // file behind.
                if (!isInsideDirectory(mediaStorageDir, audio_file)) {
                    return "Invalid file name: " + filename;
                }

                input = connection.getInputStream();
                output = new FileOutputStream(audio_file);

                byte data[] = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // On cancel AsyncTask calls onCancelled instead of onPostExecute, so this null
                    // is never shown as success; the part written so far is removed.
                    if (isCancelled()) {
                        input.close();
                        audio_file.delete();
                        return null;
                    }
                    total += count;
                    // total is a long, so total*100 stays exact beyond int range (past about 21
                    // MB); for example, 409600 of 819200 bytes publishes 50.
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes its text, which onPostExecute treats as failure. A file
                // already opened is removed, so a later launch downloads it again.
                if (output != null) {
                    audio_file.delete();
                }
                return e.toString();
            } finally {
                // Runs after every return above, closing both streams and disconnecting; errors
                // while closing are ignored.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // null signals success to onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground starts.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running if the screen turns off during the
            // download; onPostExecute or onCancelled releases it.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wakeLock.acquire();
            binding.loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            // Only the wake lock is released on cancel; no UI is touched, since this runs when the
            // activity is being destroyed.
            wakeLock.release();
        }

        @Override
        protected void onPostExecute(String result) {
            wakeLock.release();
            binding.loadingLayout.setVisibility(View.GONE);
            // Any non-null result is a failure. On API 23 and later, if Settings.System.canWrite
            // is false, the two storage permissions are requested with Splash.storageRequestCode;
            // every other failure shows only a toast.
            if (result != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(Game.this)) {
                        Game.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Splash.storageRequestCode);
                        Toast.makeText(context, "Please allow app to access the storage file", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Sorry. You can't download this file due to Copyright policy.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Sorry. You can't download this file due to Copyright policy.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Ready to play.", Toast.LENGTH_SHORT).show();
                // Loads the song with the same arguments as the cached path in onCreate.
                binding.tileView.loadSong(music.fileName, music.scrollSpeed, R.drawable.img_tile, Game.this, music.startSecond);
            }
        }

    }

}
