// Stand-in for UMeng's game analytics SDK, which is not part of these files: each call only reports
// itself under the tag "UMGameAgent".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Unlike UMeng's SDK, which sends these events on to its servers, nothing here leaves the device.
 */
public class UMGameAgent {
	private static void report(String call) {
		Log.d("UMGameAgent", call);
	}

	/**
	 * The flag changes nothing here, unlike UMeng's SDK, where it turns on the SDK's own logging.
	 */
	public static void setDebugMode(boolean debug) {
		report("setDebugMode " + debug);
	}

	public static void setAutoLocation(boolean auto) {
		report("setAutoLocation " + auto);
	}

	public static void init(Context context) {
		report("init");
	}

	public static void updateOnlineConfig(Context context) {
		report("updateOnlineConfig");
	}

	public static void onResume(Context context, String appKey, String channel) {
		report("onResume " + appKey + " " + channel);
	}

	public static void onPause(Context context) {
		report("onPause");
	}

	public static void onKillProcess(Context context) {
		report("onKillProcess");
	}

	public static void setPlayerInfo(String account, int age, int sex, String source) {
		report("setPlayerInfo " + account + " " + age + " " + sex + " " + source);
	}

	public static void setPlayerLevel(String level) {
		report("setPlayerLevel " + level);
	}

	public static void onEvent(Context context, String event, HashMap<String, String> map) {
		report("onEvent " + event + " " + map);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		report("pay " + money + " " + item + " " + number + " " + price + " " + source);
	}

	public static void startLevel(String level) {
		report("startLevel " + level);
	}

	public static void failLevel(String level) {
		report("failLevel " + level);
	}

	public static void finishLevel(String level) {
		report("finishLevel " + level);
	}

	public static void buy(String item, int number, double price) {
		report("buy " + item + " " + number + " " + price);
	}

	public static void use(String item, int number, double price) {
		report("use " + item + " " + number + " " + price);
	}
}
