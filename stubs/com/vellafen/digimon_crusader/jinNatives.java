// Stand-in for the native game (the C++ engine's JNI entries), which is not part of these files.
// Each call only reports itself under the tag "jinNatives".
package com.vellafen.digimon_crusader;

import android.util.Log;

public class jinNatives {
    private static final String TAG = "jinNatives";

    // What backTitle answers: 1, the stand-in game can always go back to its title.
    public static int backTitleResult = 1;

    public static int backTitle() {
        Log.d(TAG, "backTitle " + backTitleResult);
        return backTitleResult;
    }

    public static void backTitleSetEnable() {
        Log.d(TAG, "backTitleSetEnable");
    }

    public static void CorrectionTimeWithString(String time) {
        Log.d(TAG, "CorrectionTimeWithString " + time);
    }

    public static void nativeAPIResult(int msgId, int apiId, boolean success, String response) {
        Log.d(TAG, "nativeAPIResult " + msgId + " " + apiId + " " + success + " " + response);
    }

    public static void nativeShopChargeResult(int code, String json) {
        Log.d(TAG, "nativeShopChargeResult " + code + " " + json);
    }

    public static void nativePayError() {
        Log.d(TAG, "nativePayError");
    }

    public static void nativeSetPurchaseProcessingState(boolean processing) {
        Log.d(TAG, "nativeSetPurchaseProcessingState " + processing);
    }
}
