// Stand-in base for the channel SDKs that Store names (AlipayAPI, AnySDKAPI, BDGame, UC, Huawei),
// which are not part of these files. Nobody can pay here: pay answers STORE_PAY_ERROR. Every other
// call only reports itself under the subclass's name.
package com.peltavel.channel;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

public abstract class ChannelSdkStandIn extends StoreInterface {

	private void report(String call) {
		Log.d(getClass().getSimpleName(), call);
	}

	public void init() {
		report("init");
	}

	public void login() {
		report("login");
	}

	public void pay(String order, String productKey, String subject, String price) {
		report("pay " + order + " " + productKey + " " + subject + " " + price);
		mHandler.sendEmptyMessage(STORE_PAY_ERROR);
	}

	public void onResume() {
		report("onResume");
	}

	public void onPause() {
		report("onPause");
	}

	public void onDestroy() {
		report("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		report("onNewIntent " + intent);
	}

	public void onStop() {
		report("onStop");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		report("onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		report("onKeyDown " + keyCode);
		return false;
	}

	public void setShowToolBar(boolean beShow) {
		report("setShowToolBar " + beShow);
	}
}
