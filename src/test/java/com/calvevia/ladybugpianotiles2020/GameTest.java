/*
 * Runs the game screen in Robolectric against the local API server, driving it as a player would.
 * Each test opens the main screen, clicks a song row and builds Game from the intent that click
 * recorded. Taps are made by drawing TileView into a bitmap, finding the black tile by its pixel
 * colour and dispatching a touch there; private TileView fields are read by reflection. Time moves
 * only when the main looper is advanced, so playback and the result dialog follow the test's
 * clock.
 */
package com.calvevia.ladybugpianotiles2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvevia.bestpianotapladybugnoir2020.R;
import com.calvevia.ladybugpianotiles2020.settings.ApiConfig;
import com.calvevia.ladybugpianotiles2020.settings.SongItem;
import com.calvevia.ladybugpianotiles2020.support.TileView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /**
     * Row positions on the main screen, which are also indexes into Apps.musicTracks and the
     * suffix of the best and stars preference keys.
     */
    private static final int SPRING_WALTZ = 0, CITY_LIGHTS = 2;
    /**
     * The toast text Game shows for any failed download, whether the server errs, the body is cut
     * off or the file name leaves the music folder.
     */
    private static final String FAILURE = "Sorry. You can't download this file due to Copyright policy.";

    /**
     * Gives each test a fresh folder that is deleted afterwards; the path-escape test serves its
     * own data from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity main;
    private ActivityController<Game> controller;
    private Game game;
    private TileView tiles;
    /**
     * The last frame drawn; blackColumn reads its pixels, so it must be redrawn before each
     * lookup.
     */
    private Bitmap frame;

    @Before
    public void openMainScreen() throws Exception {
        AppStart.startServer();
        AppStart.createApp();
        AppStart.setUpPicasso();
        // Set after createApp, which has already waited for the config load, so the loaded
        // settings cannot overwrite these values before the screens read them.
        ApiConfig.adNetwork = "off";
        ApiConfig.popupStatus = "n";
        main = (MainActivity) AppStart.launch();
        // No audio is decoded here: the player learns each song's length (1 ms a byte) instead.
        for (SongItem song : Apps.musicTracks) {
            // The media info is keyed by the Uri of the local copy, which is what the player is
            // given; a preparation delay of 0 lets prepare finish at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.fromFile(local(song.fileName))),
                    new ShadowMediaPlayer.MediaInfo((int) served(song.fileName).length(), 0));
        }
    }

    /**
     * Splash.musicDirectory is set when launch runs the launcher, so this path is only valid after
     * openMainScreen.
     */
    private static File local(String fileName) {
        return new File(Splash.musicDirectory, fileName + ".mp3");
    }

    /**
     * ApiServer.DEFAULT_DATA is a relative path, so this resolves against the test's working
     * directory.
     */
    private static File served(String fileName) {
        return new File(ApiServer.DEFAULT_DATA, fileName + ".mp3");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The recycler view's first child holds the rows; Robolectric only records the started
     * activity, so Game is built here from that intent and taken through create, start and resume.
     */
    private void open(int position) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildAt(0)).getChildAt(position)
                .findViewById(R.id.card_view2).performClick();
        controller = Robolectric.buildActivity(Game.class, shadowOf(main).getNextStartedActivity()).setup();
        game = controller.get();
        tiles = game.findViewById(R.id.tile_view);
    }

    private void openWithLocalCopy(int position) throws Exception {
        String fileName = Apps.musicTracks.get(position).fileName;
        // The music folder may not exist yet, and the copy needs its parent in place; with the
        // copy present Game skips the download.
        local(fileName).getParentFile().mkdirs();
        Files.copy(served(fileName).toPath(), local(fileName).toPath());
        open(position);
    }

    private Object field(String name) throws Exception {
        Field field = TileView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(tiles);
    }

    private MediaPlayer player() throws Exception {
        return (MediaPlayer) field("player");
    }

    /**
     * Drawing also moves the game on: while playing, each draw shifts the tiles, which is how
     * missedTileEndsTheGame advances play.
     */
    private void draw() {
        frame = Bitmap.createBitmap(tiles.getWidth(), tiles.getHeight(), Bitmap.Config.ARGB_8888);
        tiles.draw(new Canvas(frame));
    }

    /** Centre height of row i as laid out before play (row 0 sits one row above the bottom). */
    private int rowY(int row) {
        return tiles.getHeight() - (tiles.getHeight() / 4) * (row + 1) - tiles.getHeight() / 8;
    }

    /**
     * With a width of 480, column 2 centres at 120 * 2 + 60 = 300.
     */
    private int columnX(int column) {
        return tiles.getWidth() / 4 * column + tiles.getWidth() / 8;
    }

    /** The column of the black tile at height y in the last drawn frame, or -1. */
    private int blackColumn(int y) {
        // Only each column's centre pixel is sampled; a black tile is one that is mostly opaque
        // with little red, and the first such column wins.
        for (int column = 0; column < 4; column++) {
            int pixel = frame.getPixel(columnX(column), y);
            if (Color.alpha(pixel) > 150 && Color.red(pixel) < 50) {
                return column;
            }
        }
        return -1;
    }

    private void touch(int column, int y) {
        // Only a down event is sent, with zero times and no meta state; the tests show a down
        // alone is enough for a tap to count.
        tiles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, columnX(column), y, 0));
    }

    /** Draws a frame and taps the black tile of the given row. */
    private void tapTile(int row) {
        // The frame is redrawn first so the black column is found where the tile is now, not where
        // it was.
        draw();
        touch(blackColumn(rowY(row)), rowY(row));
    }

    private String message() {
        return ((TextView) game.findViewById(R.id.message_text)).getText().toString();
    }

    private Dialog resultDialog() {
        // Advances the clock three seconds so the dialog Game shows after the end is on screen,
        // then returns the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void songWithoutACopyIsDownloadedThenLoaded() throws Exception {
        assertFalse(local("spring_waltz").exists());
        open(SPRING_WALTZ);
        AppStart.awaitBackgroundTasks();
        assertEquals("Ready to play.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, game.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(served("spring_waltz").length(), local("spring_waltz").length());
        assertEquals(12000, player().getDuration());
    }

    @Test
    public void serverErrorEndsInTheFailureToast() throws Exception {
        // The server has no file by this name, so the download fails and nothing is written or
        // loaded.
        Apps.musicTracks.get(SPRING_WALTZ).fileName = "unknown_song";
        open(SPRING_WALTZ);
        AppStart.awaitBackgroundTasks();

        assertEquals(FAILURE, ShadowToast.getTextOfLatestToast());
        assertFalse(local("unknown_song").exists());
        assertNull(player());
    }

    @Test
    public void fileNameThatLeavesTheMusicFolderIsNotWritten() throws Exception {
        // The list names "../escape" and escape.mp3 sits one folder above data, so a request that
        // followed the path could find real bytes; the test expects the failure toast and no file
        // outside the music folder.
        File data = folder.newFolder("data");
        Files.write(new File(data, "listmusic.json").toPath(),
                "{\"result\":[{\"music_id\":\"../escape\"}]}".getBytes());
        Files.write(folder.newFile("escape.mp3").toPath(), new byte[]{1, 2, 3});
        ApiServer server = ApiServer.start(data.toPath(), 0);
        ApiConfig.host = server.getBaseUrl();
        Apps.musicTracks.get(SPRING_WALTZ).fileName = "../escape";
        open(SPRING_WALTZ);
        AppStart.awaitBackgroundTasks();
        server.stop();

        assertEquals(FAILURE, ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Splash.musicDirectory, "../escape.mp3").exists());
        assertNull(player());
    }

    @Test
    public void downloadCutOffMidwayLeavesNoFile() throws Exception {
        // A one-connection server reads the request headers up to the blank line, sends a 200 with
        // one chunk of 0x400 = 1024 bytes and closes without the final zero-length chunk, so the
        // body ends early.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n"
                            + "x".repeat(1024) + "\r\n").getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            ApiConfig.host = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            open(SPRING_WALTZ);
            AppStart.awaitBackgroundTasks();
        }
        assertEquals(FAILURE, ShadowToast.getTextOfLatestToast());
        assertFalse(local("spring_waltz").exists());
    }

    @Test
    public void leavingDuringTheDownloadLoadsNoSong() throws Exception {
        open(SPRING_WALTZ);
        // The activity is gone before the download ends; the player must then either never exist
        // or be released.
        controller.pause().stop().destroy();
        AppStart.awaitBackgroundTasks();
        assertTrue(player() == null || shadowOf(player()).getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void localCopyLoadsWithoutADownload() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        assertEquals(View.GONE, game.findViewById(R.id.loading_layout).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        // The player exists without awaiting any background task, since no download was needed.
        assertNotNull(player());
    }

    @Test
    public void startPlaysFromTheOffsetAndTapsScore() throws Exception {
        openWithLocalCopy(CITY_LIGHTS);
        tapTile(0);
        assertTrue(player().isPlaying());
        // The first tap starts playback with a pending seek to 1000 ms, City Lights' start offset.
        assertEquals(1000, shadowOf(player()).getPendingSeek());
        assertEquals("1", ((TextView) game.findViewById(R.id.score_text)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Progress is the play position in percent of the 8000 ms length, e.g. 3000 ms gives 3000
        // * 100 / 8000 = 37; after 2000 ms it is at least 25, and the bar must show the same
        // integer.
        int progress = player().getCurrentPosition() * 100 / 8000;
        tapTile(1);
        assertEquals("2", ((TextView) game.findViewById(R.id.score_text)).getText().toString());
        assertTrue(progress >= 25);
        assertEquals(progress, ((ProgressBar) game.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("", message());
    }

    @Test
    public void speedRisesOncePerNinePercentStep() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        tapTile(0);
        float speed = (float) field("speed");
        // Steps 10 ms at a time until the position reaches 9 percent of 12000 ms, that is 1080 ms.
        while (player().getCurrentPosition() * 100 / 12000 < 9) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        tapTile(1);
        // The first tap past the 9 percent mark raises the speed by 0.5; a second tap within the
        // same step adds nothing.
        assertEquals(speed + 0.5f, (float) field("speed"), 0f);
        tapTile(2);
        assertEquals(speed + 0.5f, (float) field("speed"), 0f);
    }

    @Test
    public void whiteTapEndsTheGame() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        tapTile(0);
        draw();
        // The next column modulo 4 always holds a white tile in that row, e.g. black at 3 gives
        // column 0.
        touch((blackColumn(rowY(1)) + 1) % 4, rowY(1));
        assertEquals("GAME OVER!", message());
        assertFalse(player().isPlaying());
    }

    @Test
    public void missedTileEndsTheGame() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        tapTile(0);
        // Without taps the tiles keep moving down on each draw until one passes unplayed; 2000
        // frames bounds the loop.
        for (int i = 0; i < 2000 && message().isEmpty(); i++) {
            draw();
        }
        assertEquals("GAME OVER!", message());
    }

    @Test
    public void songEndEndsTheGame() throws Exception {
        openWithLocalCopy(CITY_LIGHTS);
        tapTile(0);
        // City Lights is 8000 ms long and starts at 1000 ms, so the song ends between the 7000 ms
        // and 9100 ms checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals("", message());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("GAME OVER!", message());
        assertFalse((boolean) field("playing"));
    }

    @Test
    public void resultShowsAndSavesStarsAndBestScore() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        tapTile(0);
        draw();
        touch((blackColumn(rowY(1)) + 1) % 4, rowY(1));

        Dialog result = resultDialog();
        assertTrue(result.isShowing());
        assertEquals("Spring Waltz", text(result, R.id.song_title));
        assertEquals("1", text(result, R.id.score_text));
        assertEquals("Best Score: 1", text(result, R.id.best_score));
        // Preference keys end with the song's row position, 0 here; one scored tap ended by a
        // white tap gives score 1 and no stars.
        assertEquals(1, Apps.getIntPref("best0", 0));
        assertEquals(0, Apps.getIntPref("stars0", -1));
    }

    @Test
    public void starsFollowProgressAndTheCloseFlag() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        // Each case is progress, close flag as 0 or 1, and expected stars: 5 gives none, 6 gives
        // one, 56 gives two, and 86 gives three only when the flag is off.
        int[][] cases = {{5, 0, 0}, {6, 0, 1}, {56, 0, 2}, {86, 1, 2}, {86, 0, 3}};
        for (int[] c : cases) {
            game.onEnd(3, c[0], c[1] == 1);
            Dialog result = resultDialog();
            int stars = 0;
            for (int id : new int[]{R.id.first_star, R.id.second_star, R.id.third_star}) {
                // A star counts as filled when its drawable was made from ic_star_fill.
                if (shadowOf(((ImageView) result.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_star_fill) {
                    stars++;
                }
            }
            assertEquals("progress " + c[0], c[2], stars);
            result.dismiss();
        }
        // The stars kept are the highest of all endings, three here.
        assertEquals(3, Apps.getIntPref("stars0", 0));
    }

    @Test
    public void messageFollowsTheCloseFlagAndProgress() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        // Without the close flag the message is GOOD JOB; with it, progress 71 gives SO CLOSE and
        // 70 gives GAME OVER.
        game.onEnd(3, 60, false);
        assertEquals("GOOD JOB!", message());
        game.onEnd(3, 71, true);
        assertEquals("SO CLOSE!", message());
        game.onEnd(3, 70, true);
        assertEquals("GAME OVER!", message());
    }

    @Test
    public void bestScoreAndStarsNeverGoDown() throws Exception {
        Apps.putIntPref("best0", 50);
        Apps.putIntPref("stars0", 3);
        openWithLocalCopy(SPRING_WALTZ);
        // A lower score and fewer stars leave the saved best and stars as they were, and the
        // dialog shows the saved best.
        game.onEnd(10, 30, true);
        Dialog result = resultDialog();

        assertEquals("Best Score: 50", text(result, R.id.best_score));
        assertEquals(50, Apps.getIntPref("best0", 0));
        assertEquals(3, Apps.getIntPref("stars0", 0));
    }

    @Test
    public void replayResetsHomeOpensTheMainScreenShareSendsTheLink() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        tapTile(0);
        game.onEnd(1, 40, true);
        Dialog result = resultDialog();

        result.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser whose wrapped intent carries text ending in the app's store link.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.calvevia.bestpianotapladybugnoir2020"));

        result.findViewById(R.id.replay_button).performClick();
        // Replay closes the dialog, hides the message and resets the score to 0 once 100 ms have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(result.isShowing());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.message_text).getVisibility());
        assertEquals("0", ((TextView) game.findViewById(R.id.score_text)).getText().toString());

        game.onEnd(1, 40, true);
        resultDialog().findViewById(R.id.home_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Home starts exactly one activity, the main screen, and finishes the game.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void gamePausesAndResumesWithTheActivity() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        tapTile(0);
        controller.pause();
        assertFalse(player().isPlaying());
        draw();
        Bitmap paused = frame;
        draw();
        // While paused, two frames drawn in a row are identical, so drawing no longer moves the
        // tiles.
        assertTrue(frame.sameAs(paused));
        controller.resume();
        assertTrue(player().isPlaying());
        draw();
        assertFalse(frame.sameAs(paused));
    }

    @Test
    public void backOpensTheMainScreen() throws Exception {
        openWithLocalCopy(SPRING_WALTZ);
        game.onBackPressed();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Back opens the main screen with the task cleared and finishes the game.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());
    }
}
