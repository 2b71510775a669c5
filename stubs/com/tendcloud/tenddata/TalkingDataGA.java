// Stand-in for TalkingData's game analytics SDK, which is not part of these files: each call only
// reports itself under the tag "TalkingDataGA".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channel) {
		Log.d(TAG, "init " + appId + " " + channel);
	}

	public static void setVerboseLogDisabled() {
		Log.d(TAG, "setVerboseLogDisabled");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onEvent(String event, Map<String, Object> map) {
		Log.d(TAG, "onEvent " + event + " " + map);
	}
}
