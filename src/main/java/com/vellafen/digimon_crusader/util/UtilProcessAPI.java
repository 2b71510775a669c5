package com.vellafen.digimon_crusader.util;

import android.app.Activity;

import com.vellafen.digimon_crusader.jinNatives;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * The native game's API requests to the game server. Holds one request at a time: postAPI keeps its
 * ids, and UtilProcessAPI$2 posts it, whose handler UtilProcessAPI$2$1 hands the reply back.
 * No anonymous class here: javac would name it UtilProcessAPI$2.
 */
public class UtilProcessAPI {
    public static Activity m_activity = null;
    public static int m_msg_id = 0;
    public static int m_api_id = 0;
    public static UtilHttpPost task = null;
    public static ByteBuffer bb = ByteBuffer.allocateDirect(1024 * 1024);
    public static boolean is_encryption = false;

    public enum UtilAPIResultCode {
        eAPI_LoginResult_S000
    }

    public static void init(Activity activity) {
        m_activity = activity;
    }

    /**
     * Called by the native game; the post runs on the UI thread.
     */
    public static void postAPI(int msgId, int apiId, String url, String params, boolean encryption) {
        m_msg_id = msgId;
        m_api_id = apiId;
        is_encryption = encryption;
        m_activity.runOnUiThread(new UtilProcessAPI$2("postAPI", url, params));
    }

    public static void processShopCharge(JSONObject json, UtilAPIResultCode code) {
        jinNatives.nativeShopChargeResult(code.ordinal(), json.toString());
    }
}
