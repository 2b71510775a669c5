package com.vellafen.digimon_crusader.util;

import android.os.Handler;
import android.os.Message;

import com.vellafen.digimon_crusader.jinNatives;

import java.nio.charset.StandardCharsets;

/**
 * UtilHttpPost's report for the request that UtilProcessAPI$2 posted: hands the native game the
 * request's ids, whether it succeeded, and the reply (bb's bytes as UTF-8) or the error text.
 */
class UtilProcessAPI$2$1 extends Handler {

    UtilProcessAPI$2$1(UtilProcessAPI$2 runnable) {
    }

    @Override
    public void handleMessage(Message msg) {
        boolean success = msg.getData().getBoolean("http_post_success");
        String response = msg.getData().getString("http_response");
        if (success) {
            byte[] bytes = new byte[UtilProcessAPI.bb.limit()];
            UtilProcessAPI.bb.position(0);
            UtilProcessAPI.bb.get(bytes);
            response = new String(bytes, StandardCharsets.UTF_8);
        }
        jinNatives.nativeAPIResult(UtilProcessAPI.m_msg_id, UtilProcessAPI.m_api_id, success, response);
        UtilProcessAPI.task = null;
    }
}
