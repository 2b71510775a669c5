// Stand-in for TalkingData's account, which is not part of these files: setAccount gives an account
// of that id, and each call only reports itself under the tag "TDGAAccount".
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private static final String TAG = "TDGAAccount";

	public enum AccountType {
		ANONYMOUS, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
	}

	private final String mAccountId;

	private TDGAAccount(String accountId) {
		mAccountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.d(TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Log.d(TAG, "setAccountType " + mAccountId + " " + type);
	}

	public void setLevel(int level) {
		Log.d(TAG, "setLevel " + mAccountId + " " + level);
	}
}
