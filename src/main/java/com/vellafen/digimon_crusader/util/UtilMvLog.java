/*
 * Thin wrapper that sends msg to the Android debug log under tag.
 */
package com.vellafen.digimon_crusader.util;

import android.util.Log;

public class UtilMvLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
