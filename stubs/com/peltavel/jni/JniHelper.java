// Stand-in for the native game's message entry (JNI), which is not part of these files.
// Each message only reports itself under the tag "JniHelper".
package com.peltavel.jni;

import android.util.Log;

public class JniHelper {
    public static void sendMessageCpp(int cmd, String json) {
        Log.d("JniHelper", "sendMessageCpp " + cmd + " " + json);
    }
}
