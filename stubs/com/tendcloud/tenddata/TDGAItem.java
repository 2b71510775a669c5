// Stand-in for TalkingData's item events, which are not part of these files: each call only
// reports itself under the tag "TDGAItem".
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, double price) {
		Log.d("TDGAItem", "onPurchase " + item + " " + number + " " + price);
	}

	public static void onUse(String item, int number) {
		Log.d("TDGAItem", "onUse " + item + " " + number);
	}
}
