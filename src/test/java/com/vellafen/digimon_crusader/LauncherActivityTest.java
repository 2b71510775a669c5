/*
 * Checks the launch screen under Robolectric. launch() sets external storage to mounted or
 * removed, starts LauncherActivity and waits for the copyend.dat marker in the matching files
 * folder. It then checks that the bundled resource/placeholder.txt arrived byte for byte and that
 * the marker's first byte is 5. The tests run the device clock through Device to see when
 * jinActivity is started. One test writes the marker and a file beforehand, to show that an
 * existing marker leaves files untouched yet still leads to the game.
 */
package com.vellafen.digimon_crusader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The splash copies the bundled resources, then opens the game screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /** Starts the splash and returns it once copyend.dat stands in dir (external or internal files). */
    private LauncherActivity launch(boolean mounted) throws Exception {
        // Set before the activity is built, because the folder the copy uses follows this state:
        // mounted gives getExternalFilesDir, removed gives getFilesDir.
        ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
        final LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final File dir = mounted ? splash.getExternalFilesDir("") : splash.getFilesDir();
        // Polls for the marker instead of checking once, since the copy may still be running when
        // setup() returns; the checks below wait on it.
        Device.waitFor(() -> new File(dir, "copyend.dat").exists());
        try (InputStream asset = splash.getAssets().open("resource/placeholder.txt")) {
            // The asset's resource/ folder is dropped, so resource/placeholder.txt must land as
            // placeholder.txt at the top of dir.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(dir, "placeholder.txt").toPath()));
        }
        assertEquals(5, Files.readAllBytes(new File(dir, "copyend.dat").toPath())[0]);
        return splash;
    }

    @Test
    public void copiesResourcesAndOpensGameOnceSplashTimeIsUp() throws Exception {
        LauncherActivity splash = launch(false);
        // Nothing starts in the first 3500 ms of the device clock, and jinActivity has started
        // once 5000 ms have passed in all, so the splash time lies between the two.
        Device.advance(3500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Device.advance(1500);
        assertEquals(jinActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copiesToExternalFilesWhenMounted() throws Exception {
        launch(true);
    }

    @Test
    public void markerSkipsTheCopyAndStillOpensGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Written before the activity exists, with the same first byte launch() expects, so
        // LauncherActivity finds the copy already marked as done.
        Files.write(new File(dir, "copyend.dat").toPath(), new byte[] {5});
        // Checked at the end, where it must still read "kept" after the game has opened.
        Files.write(new File(dir, "placeholder.txt").toPath(), "kept".getBytes());
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Steps the clock 100 ms per poll until a started activity appears; peek leaves the intent
        // queued, where get would take it off.
        Device.waitFor(() -> { Device.advance(100); return shadowOf(splash).peekNextStartedActivity() != null; });
        assertEquals("kept", new String(Files.readAllBytes(new File(dir, "placeholder.txt").toPath())));
    }
}
