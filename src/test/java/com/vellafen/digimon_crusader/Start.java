/*
 * Acts as a scripted player rather than an assertion test. Each of up to 1000 steps moves the
 * device clock 100 ms and pauses 10 ms of real time. It follows any activity the current screen
 * starts and prints each newly shown alert once. It clicks 是 on the network prompt and stops at
 * the first screen that Device.hasGameView accepts.
 */
package com.vellafen.digimon_crusader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README: mvn -q test -Dtest=Start), not a test. Robolectric is the device: this starts
 * LauncherActivity, lets the clock run, opens each activity that the app asks for, answers the
 * network prompt with 是 as a player would, and prints each screen and dialog, up to the game view
 * after the channel login.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName() + " (splash)");
        AlertDialog shown = null;
        // 1000 steps of 100 ms give the 100 s of device clock named in the closing message.
        for (int i = 0; i < 1000; i++) {
            Device.advance(100);
            // Real time alongside the device clock, for anything running on other threads; 1000
            // steps spend at least 10 s.
            Thread.sleep(10);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Whatever class the intent names, a jinActivity is built from it, and that
                // becomes the screen whose next started activity is watched.
                screen = Robolectric.buildActivity(jinActivity.class, next).setup().get();
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
            AlertDialog dialog = Device.latestAlert();
            // Compared by identity with the last dialog printed, so a dialog that stays shown over
            // many steps is printed and answered only once.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("dialog: " + Device.text(dialog));
                if (Device.text(dialog).startsWith("網路提示")) {
                    System.out.println("player: 是");
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
            if (Device.hasGameView(screen)) {
                System.out.println("screen: " + screen.getClass().getSimpleName() + " shows the game view (GLSurfaceView)");
                return;
            }
        }
        System.out.println("no game view after 100 s of the device's clock");
    }
}
