/*
 * Thin wrapper that sends msg to the Android error log under tag.
 */
package com.vellafen.digimon_crusader;

import android.util.Log;

public class mvLogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
