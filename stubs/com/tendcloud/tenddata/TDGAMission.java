// Stand-in for TalkingData's mission events, which are not part of these files: each call only
// reports itself under the tag "TDGAMission".
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	public static void onBegin(String mission) {
		Log.d("TDGAMission", "onBegin " + mission);
	}

	public static void onFailed(String mission, String cause) {
		Log.d("TDGAMission", "onFailed " + mission + " " + cause);
	}

	public static void onCompleted(String mission) {
		Log.d("TDGAMission", "onCompleted " + mission);
	}
}
