// Stand-in for TalkingData's CPA SDK, which is not part of these files: each call only reports
// itself under the tag "TalkingDataAppCpa".
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

/**
 * Unlike TalkingData's SDK, which sends these events on to its servers, nothing here leaves the
 * device.
 */
public class TalkingDataAppCpa {
	private static void report(String call) {
		Log.d("TalkingDataAppCpa", call);
	}

	public static void init(Context context, String appId, String channel) {
		report("init " + appId + " " + channel);
	}

	public static void onRegister(String account) {
		report("onRegister " + account);
	}

	public static void onLogin(String account) {
		report("onLogin " + account);
	}

	public static void onPlaceOrder(String account, Order order) {
		report("onPlaceOrder " + account + " " + order);
	}

	public static void onOrderPaySucc(String account, String orderId, int amount, String currency, String payType) {
		report("onOrderPaySucc " + account + " " + orderId + " " + amount + " " + currency + " " + payType);
	}

	public static void onCustEvent1() {
		report("onCustEvent1");
	}

	public static void onCustEvent2() {
		report("onCustEvent2");
	}

	public static void onCustEvent3() {
		report("onCustEvent3");
	}

	public static void onCustEvent4() {
		report("onCustEvent4");
	}

	public static void onCustEvent5() {
		report("onCustEvent5");
	}

	public static void onCustEvent6() {
		report("onCustEvent6");
	}
}
