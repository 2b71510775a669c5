/*
 * The request's ids and encryption flag live in static fields between postAPI and the reply, and
 * the reply's bytes land in the shared buffer bb. The result goes back to the native game through
 * jinNatives.nativeAPIResult.
 */
package com.vellafen.digimon_crusader.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vellafen.digimon_crusader.baseRunnable;
import com.vellafen.digimon_crusader.jinNatives;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The native game's API requests to the game server. Holds one request at a time: postAPI keeps its
 * ids, and PostAPIRunnable posts it, whose handler PostAPIResultHandler hands the reply back.
 */
public class UtilProcessAPI {
    public static Activity m_activity = null;
    public static int m_msg_id = 0;
    public static int m_api_id = 0;
    public static UtilHttpPost task = null;
    /**
     * One 1 MiB direct buffer serves every request; each reply overwrites the last, and the result
     * handler reads it from position 0.
     */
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
        // The reply is reported under whatever these fields hold when it arrives, so they must
        // still carry this request's values then.
        m_msg_id = msgId;
        m_api_id = apiId;
        is_encryption = encryption;
        m_activity.runOnUiThread(new PostAPIRunnable("postAPI", url, params));
    }

    public static void processShopCharge(JSONObject json, UtilAPIResultCode code) {
        // The code travels as its ordinal; the single constant S000 is sent as 0.
        jinNatives.nativeShopChargeResult(code.ordinal(), json.toString());
    }

    static class PostAPIRunnable extends baseRunnable {
        private final String url;
        private final String paramsStr;

        PostAPIRunnable(String name, String url, String paramsStr){
            super(name);
            this.url = url;
            this.paramsStr = paramsStr;
        }

        @Override
        public void run() {
            Log.d("iLog", "POST開始 msgID=" + UtilProcessAPI.m_msg_id + " apiID=" + UtilProcessAPI.m_api_id);
            UtilProcessAPI.task = new UtilHttpPost(UtilProcessAPI.m_activity, url, new PostAPIResultHandler(),
                    UtilProcessAPI.bb, UtilProcessAPI.is_encryption);
            // The whole params string goes out as a single form field named params.
            UtilProcessAPI.task.addPostParam("params", paramsStr);
            UtilProcessAPI.task.execute();
        }

    }

    /**
     * UtilHttpPost's report for the request that PostAPIRunnable posted: hands the native game the
     * request's ids, whether it succeeded, and the reply (bb's bytes as UTF-8) or the error text.
     */
    static class PostAPIResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            boolean success = msg.getData().getBoolean("http_post_success");
            String response = msg.getData().getString("http_response");
            if (success) {
                // Copies from 0 up to bb's limit, so the post must leave the limit at the reply's
                // end; on failure the error text from the message is passed on as it is.
                byte[] bytes = new byte[UtilProcessAPI.bb.limit()];
                UtilProcessAPI.bb.position(0);
                UtilProcessAPI.bb.get(bytes);
                response = new String(bytes, StandardCharsets.UTF_8);
            }
            jinNatives.nativeAPIResult(UtilProcessAPI.m_msg_id, UtilProcessAPI.m_api_id, success, response);
            // task holds a post only from run until its reply is handled here.
            UtilProcessAPI.task = null;
        }
    }
}
