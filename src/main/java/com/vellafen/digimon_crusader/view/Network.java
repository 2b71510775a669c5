/*
 * Sends the purchase's order, check and charge steps to the game server. Each step's JSON params
 * are joined with SdkManager's channel info, and the reply is written into a buffer that PayInfo
 * keeps. getResultJson then parses that buffer. Only the latest task is kept, and clearLoadTask
 * can cancel it.
 */
package com.vellafen.digimon_crusader.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.peltavel.channel.PayInfo;
import com.peltavel.downloader.DownloadInfo;
import com.vellafen.digimon_crusader.pay.SdkManager;
import com.vellafen.digimon_crusader.util.GameEnv;
import com.vellafen.digimon_crusader.util.UtilHttpPost;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchase's requests to the game server. Each one sets info.dload, posts one form field
 * "params" and sends the handler 2 when the load is done, 3 when it failed.
 */
public class Network {
    public static final String URL_ORDER = GameEnv.SERVER_URL + "order";
    public static final String URL_CHECK = GameEnv.SERVER_URL + "check";
    public static final String URL_CHARG = GameEnv.SERVER_URL + "charge";

    private Activity mActivity = null;
    private UtilHttpPost mTask = null;

    public Network(Activity activity) {
        mActivity = activity;
    }

    public void getOrder(PayInfo info, String channel, Handler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("product_key", info.productKey);
            params.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        load(info, URL_ORDER, params, handler);
    }

    public void checkOrder(PayInfo info, Handler handler) {
        load(info, URL_CHECK, orderParams(info), handler);
    }

    public void charge(PayInfo info, Handler handler) {
        load(info, URL_CHARG, orderParams(info), handler);
    }

    private JSONObject orderParams(PayInfo info) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", info.order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void load(PayInfo info, String url, JSONObject params, final Handler handler) {
        // Each load replaces info.dload, so getResultJson must get the dload of the step whose
        // reply it wants; the earlier buffer is dropped.
        info.dload = new DownloadInfo(url);
        // The reply is written straight into the new buffer, with encryption always off here.
        mTask = new UtilHttpPost(mActivity, url, new Handler() {
            public void handleMessage(Message msg) {
                // The task is dropped before the caller hears, so clearLoadTask after a reply has
                // nothing to cancel.
                mTask = null;
                handler.sendEmptyMessage(msg.getData().getBoolean("http_post_success") ? 2 : 3);
            }
        }, info.dload.buffer, false);
        // addChannelInfo appends channel_id and channel_uid once the account ids are known, and
        // returns the text unchanged before that (see AccountViewTest).
        mTask.addPostParam("params", SdkManager.addChannelInfo(params.toString()));
        mTask.execute();
    }

    /**
     * The reply as a JSONObject, or null when it isn't one.
     */
    public JSONObject getResultJson(DownloadInfo dload) {
        // Reads bytes 0 up to the limit that the post left, decoded as UTF-8.
        byte[] bytes = new byte[dload.buffer.limit()];
        dload.buffer.position(0);
        dload.buffer.get(bytes);
        try {
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // An empty or non-JSON reply gives null, which callers must check.
            return null;
        }
    }

    public void clearLoadTask() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
