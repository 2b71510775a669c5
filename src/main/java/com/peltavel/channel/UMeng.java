/*
 * Reports the same analytics calls as the TalkingData wrapper to Umeng's game agent, and adds
 * helpers for a timestamp and a device-identity JSON string. init stores the context used by every
 * later call and sets debug and location options before starting the agent. It then opens a
 * session at once, so resume and pause calls pair up from the start. Payments are logged twice:
 * payStart sends a custom "purchase" event with order details, and payOK sends a Umeng pay record.
 */
package com.peltavel.channel;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class UMeng implements AnalyticsInterface{
	//日志统计

	public Context mContext = null;
	
	@Override
	public void init(Context mContext) {
		this.mContext = mContext;
		// 关闭调试模式
		UMGameAgent.setDebugMode(false);
		// 自动定位(获取地理信息)
		UMGameAgent.setAutoLocation(true);
	
		UMGameAgent.init(mContext);
		UMGameAgent.updateOnlineConfig(mContext);
		UMGameAgent.onResume(mContext,"YOUR_UMENG_APPKEY",  "GOOGLE");
	}
	
	@Override
	public void onResume(){
		UMGameAgent.onResume(this.mContext,"YOUR_UMENG_APPKEY", "GOOGLE");
	}
	
	@Override
	public void onPause(){
		UMGameAgent.onPause(this.mContext);
	}
	
	@Override
	public void setAccount(String account){
		// 设置玩家信息
		UMGameAgent.setPlayerInfo(account, 0, 0, "GOOGLE");
	}

	@Override
	public void payStart(String order_id, String productKey, double value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		// The value is turned into a string as a double, so 6 is sent as "6.0".
		map.put("money", value+"");
		map.put("channel_pay", Channel.channel_name);
		map.put("item", productKey);
		map.put("time", GetNowDate());
		
		UMGameAgent.onEvent(mContext, "purchase", map);
	}

	/**
	 * Records one unit of productKey with value as both the total paid and the unit price, tagged
	 * with the Umeng channel source.
	 */
	@Override
	public void payOK(String order_id,String productKey,double value) {
		// 充值成功
		UMGameAgent.pay(value, productKey, 1, value, Channel.channel_umeng);

	}
	
	/**
	 * Formats the current local time to the minute as year-month-day hour:minute; a new formatter
	 * on each call avoids sharing SimpleDateFormat, which is not thread-safe.
	 */
	public static String GetNowDate() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(dt);
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void startLevel(String mission) {
		//开始关卡事件
		UMGameAgent.startLevel(mission);
	}

	@Override
	public void failLevel(String mission) {
		//关卡失败
		UMGameAgent.failLevel(mission);
	}

	@Override
	public void finishLevel(String mission) {
		//完成关卡事件
		UMGameAgent.finishLevel(mission);
	}

	@Override
	public void buy(String item, int itemnumber, double price) {
		UMGameAgent.buy(item, itemnumber, price);
	}

	@Override
	public void use(String item, int itemnumber, double price) {
		UMGameAgent.use(item, itemnumber, price);
	}

	@Override
	public void setPlayerLevel(int newLevel) {// 用户等级
		 // The level is sent as its decimal string, so 5 becomes "5".
		 UMGameAgent.setPlayerLevel("" + newLevel);
	}

	@Override
	public void onEvent(String client, String event_key, String event_value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(event_key, event_value);
		UMGameAgent.onEvent(mContext, client, map);
	
	}
	
	/**
	 * Builds a JSON object holding the Wi-Fi MAC address and a device id; any exception, such as a
	 * missing permission or an absent service, makes it return null instead.
	 */
	public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // In the platform's org.json, putting a null MAC removes the key, so the result may
            // hold device_id alone.
            json.put("mac", mac);
            // 没有设备号时依次退回到MAC地址和ANDROID_ID
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            // The fallback chain is telephony id, then MAC, then ANDROID_ID; each step runs only
            // if the value before it is null or empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	@Override
	public void onKillProcess() {
		UMGameAgent.onKillProcess(this.mContext);
	}
	
	@Override
	public void onAppCpaEvent(int mission){
		
	}
	
}
