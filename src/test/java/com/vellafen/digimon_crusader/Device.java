/*
 * Test helpers over Robolectric's shadows. They cover the main looper's clock, the active network,
 * starting jinActivity, and the alert dialogs. They also read the log lines that the game's native
 * and library calls leave under each tag.
 */
package com.vellafen.digimon_crusader;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the tests and the start share: the device's part (network, clock, screens) and what reached
 * the native game (the stand-ins' log lines).
 */
public class Device {

    /** Lets the clock run ms, running what falls due on the UI thread. */
    public static void advance(long ms) {
        // idleFor runs every task due within ms of simulated time, delayed ones included, and
        // leaves later ones queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the UI thread until cond holds, while loads run on their own threads (20 s at most). */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // 2000 rounds with a 10 ms real sleep give the 20 s limit; each round drains the UI
        // thread, so replies posted from load threads get handled.
        for (int i = 0; i < 2000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!cond.getAsBoolean())
            throw new AssertionError("timed out");
    }

    public static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is always reported connected; only its type switches between Wi-Fi and
        // mobile, which AndroidHelper.getNetworkState reads as 1 or 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** jinActivity as LauncherActivity opens it; on Wi-Fi the channel login runs through to the game view. */
    public static jinActivity startGame() {
        jinActivity game = Robolectric.buildActivity(jinActivity.class).setup().get();
        // 1 s covers the start-up delays; ChannelTest sees the view appear between 400 and 600 ms.
        advance(1000);
        return game;
    }

    /** The lines that reached the native game and the other stand-ins under tag. */
    public static List<String> reports(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            lines.add(item.msg);
        return lines;
    }

    public static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String text(AlertDialog dialog) {
        ShadowAlertDialog shadow = shadowOf(dialog);
        // An empty title gives a string that starts with the bar, as in "|message".
        return shadow.getTitle() + "|" + shadow.getMessage();
    }

    /** True when the game view is in the screen's view tree. */
    public static boolean hasGameView(Activity screen) {
        return hasGameView(screen.getWindow().getDecorView());
    }

    private static boolean hasGameView(View view) {
        if (view instanceof GLSurfaceView)
            return view.isAttachedToWindow();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasGameView(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }
}
