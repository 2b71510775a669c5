/*
 * Static helpers over an Android context: string values in a private preferences file, a Wi-Fi
 * check, and a jump to the system wireless settings. Each call looks up its service or file
 * afresh, so nothing is held between calls.
 */
package com.peltavel.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class AndroidHelper {

	/**
	 * The string stored under key in the preferences file name, or "" when it is unset.
	 */
	public static String getSharedPreferences(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedPreferences(Context context, String name, String key, String value) {
		// commit writes before it returns, so a read straight after sees the value; its success
		// flag is dropped.
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 1 when the active network is Wi-Fi (WLAN), else 0.
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, one not yet connected, or any other type such as mobile data all
		// yield 0.
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		return 0;
	}

	/**
	 * Opens the system's wireless settings; false when that screen can't be started.
	 */
	public static boolean goActivityNetworkSetting(Context context) {
		try {
			context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
