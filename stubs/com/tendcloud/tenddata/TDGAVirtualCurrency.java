// Stand-in for TalkingData's charge events, which are not part of these files: each call only
// reports itself under the tag "TDGAVirtualCurrency".
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double amount, String currency,
			double virtualAmount, String paymentType) {
		Log.d("TDGAVirtualCurrency", "onChargeRequest " + orderId + " " + iapId + " " + amount + " "
				+ currency + " " + virtualAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.d("TDGAVirtualCurrency", "onChargeSuccess " + orderId);
	}
}
