/*
 * Links the game activity to a payment and login channel: as a ChannelInterface it receives the
 * channel's callbacks and runs a purchase as a chain of network requests whose results come back
 * through handleMessage. payStart fills the shared static PayInfo and sends message 1000, which
 * shows a dialog and requests an order. Message 2 dispatches on the URL of the finished load to
 * start the channel payment, confirm the order or apply the charge, and message 3 treats a failed
 * load as a payment error. info.isPaying blocks overlapping purchases and is cleared only in
 * payEnd. The constructor stores the activity and creates the Channel, then starts it at once or
 * asks first, based on a preference or the network state.
 */
package com.vellafen.digimon_crusader.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.vellafen.digimon_crusader.jinActivity;
import com.vellafen.digimon_crusader.jinNatives;
import com.vellafen.digimon_crusader.util.UtilProcessAPI;
import com.vellafen.digimon_crusader.view.AccountView;
import com.vellafen.digimon_crusader.view.Network;
import com.peltavel.channel.Channel;
import com.peltavel.channel.ChannelInterface;
import com.peltavel.channel.PayInfo;
import com.peltavel.utils.AndroidHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager extends ChannelInterface{
	/**
	 * Static and replaced by each constructor call, so the static helpers act on the activity and
	 * channel of the latest SdkManager.
	 */
	private static Activity mContext = null;
	private static Channel mChannel = null;
	/**
	 * One PayInfo shared by every instance and static method; it holds the current purchase and
	 * the user id.
	 */
	private static PayInfo info = new PayInfo();
	private Network mNetwork = null;
	/**
	 * Set when the user picks network settings from the network prompt; onResume then reruns the
	 * check once they return.
	 */
	private boolean goNetworkSetting = false;
	
	public SdkManager(Activity context, Network n) {
		mContext = context;
		mNetwork = n;
		
		mChannel = new Channel(context, info, this);
		getSharedPreferences();
	}
	
	public void onResume() {
		if(goNetworkSetting) {
			getSharedPreferences();
		}
	}
	
	public static Channel getChannel() {
		return mChannel;
	}
	
	@Override
	public void loginOk() {
		((jinActivity)mContext).onCreate2();
		((jinActivity)mContext).onResume2();
	}
	@Override
	public boolean loginChangeStart() {
		boolean ret = false;
		if(info.isPaying) {
			payError();
		} else {
			int flg = jinNatives.backTitle();
			Log.e("SdkManager", flg + "");
			if(flg == 1) {
				ret = true;
			}
		}
		return ret;
	}
	@Override
	public void loginChangeEnd() {
		jinNatives.backTitleSetEnable();
	}
	@Override
	public void payStart(String productKey) {
		if(!info.isPaying)
		{
			info.isPaying = true;
			info.productKey = productKey;
			info.price = "1";
			if(Channel.channel_name.equals("ALIPAY")) info.subject = productKey;
			else if(productKey.equals("digimoney_monthly"))
				info.subject = "八神的初級祝福";
			else if(productKey.equals("digimoney_6"))
				info.subject = "數碼幣60點";
			else if(productKey.equals("digimoney_30"))
				info.subject = "數碼幣300點";
			else if(productKey.equals("digimoney_98"))
				info.subject = "數碼幣980點";
			else if(productKey.equals("digimoney_198"))
				info.subject = "數碼幣1980點";
			else if(productKey.equals("digimoney_328"))
				info.subject = "數碼幣3280點";
			else if(productKey.equals("digimoney_648"))
				info.subject = "數碼幣6480點";

			info.info = productKey;
			// Handled in handleMessage, which shows the progress dialog and asks Network for an
			// order.
			sendEmptyMessage(1000);
		}
	}
	@Override
	public void payCheck() {
		if(info.isPaying) {
			mNetwork.checkOrder(info, this);
		}
	}

	@Override
	public void payOk() {
		if(info.isPaying) {
			Log.v("SdkManager", "pay ok");
			mChannel.showDialog("支付成功，正在處理...");
			mNetwork.charge(info, this);
		}
	}
	@Override
	public void payError() {
		mChannel.disShowDialog();
		Log.v("SdkManager", "pay error");
		mChannel.disShowDialog();
		new AlertDialog.Builder(mContext) 
		.setCancelable(false)
		.setMessage("抱歉！支付失敗，嘗試重新支付吧")
		.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface,
			int i) {
				((jinActivity)mContext).payError();
				payEnd();
			}
		}).show();
	}
	@Override
	public void payEnd() {
		Log.v("SdkManager", "pay end");
		info.isPaying = false;
		info.dload = null;
		mNetwork.clearLoadTask();
		mChannel.disShowDialog();
		((jinActivity)mContext).setPurchaseProcessingState(false);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1000:
			mChannel.showDialog("正在前往支付…");
			mNetwork.getOrder(info, Channel.channel_name, this);
			break;
		case 2:
			// Message 2 does nothing unless info.dload is set; the branch is chosen by comparing
			// its url with the three Network URLs.
			if(info.dload != null) {
				if(info.dload.url.equals(Network.URL_ORDER)) {
					JSONObject json = mNetwork.getResultJson(info.dload);
					if(json != null){
						Log.i("Test", json.toString());
						try {
							// A missing order_id or price raises JSONException, which reports
							// payError and breaks out before mChannel.pay is called.
							info.order = json.getString("order_id");
							info.price = json.getString("price");
						} catch (JSONException e) {
							payError();
							break;
						}
						Log.v("SdkManager", "create order ok:" + json.toString());
						mChannel.disShowDialog(3000);
						mChannel.pay(info.order, info.productKey, info.subject, info.price);
					}else {
						payError();
					}
				} else if(info.dload.url.equals(Network.URL_CHECK)) {
					JSONObject json = mNetwork.getResultJson(info.dload);
					if(json != null){
						Log.v("SdkManager", "check order ok:" + json.toString());
						payOk();
					} else {
						// check the order again later
						mChannel.mHandler.sendEmptyMessageDelayed(Channel.STORE_PAY_CHECK, Channel.R_TIMER_OUT);
					}
				} else if(info.dload.url.equals(Network.URL_CHARG)) {
					JSONObject json = mNetwork.getResultJson(info.dload);
					if (json != null){
						Log.v("SdkManager", "charg order ok:" + json.toString());
						mChannel.disShowDialog();
					
						// The charge result goes to UtilProcessAPI with the success code; a null
						// result also ends the purchase, with no error dialog.
						UtilProcessAPI.processShopCharge(json, UtilProcessAPI.UtilAPIResultCode.eAPI_LoginResult_S000);
						Log.d("jsonstr", json.toString());
						
						payEnd();
					}else {
						payEnd();
					}
				}
			}
			break;
			case 3:
				// Reads info.dload.url, so info.dload must be set whenever message 3 arrives.
				Log.v("SdkManager", "load fail:" + info.dload.url);
				payError();
				break;
			default:
				break;
			}
	} 
	public static String getUrlByChannel() {
		return "https://play.google.com/store/apps/details?id=com.vellafen.digimon_crusader.tw";
	}
    public static void setUserId(String userId) {
        info.userId = userId;
    }
	/**
	 * Adds channel_id and channel_uid to a JSON string, taken from Channel and info.userId when a
	 * user id is stored, otherwise from AccountView when its account is set, otherwise the string
	 * returns unchanged; malformed JSON only prints a stack trace and the input is returned as is.
	 */
	public static final String addChannelInfo(String jsonString) {
		if(info.userId != null) {
			try{
			JSONObject json = new JSONObject(jsonString);
			json.put("channel_id", Channel.channel_id);
           json.put("channel_uid", info.userId);
			mChannel.setAccount(info.userId);
			jsonString = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(AccountView.mAccountView.isSet) {
			try{
			JSONObject json = new JSONObject(jsonString);
				json.put("channel_id", AccountView.getUserChannelId());
                         json.put("channel_uid", AccountView.getUserId());
                   		mChannel.setAccount(info.userId);
		    jsonString = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonString;
	}
	public void getSharedPreferences() {
		// Cleared first so a later onResume reruns this only if the user again chooses network
		// settings.
		goNetworkSetting = false;
		String start = mContext.getSharedPreferences(mContext.getPackageName(),
				Context.MODE_PRIVATE).getString("start", "");
		// The channel starts at once when the "start" preference is "1" (written by
		// setSharedPreferences) or getNetworkState returns 1; otherwise the user is asked first.
		if (start != null && start.equals("1")) {
			mChannel.start();
		} else if (AndroidHelper.getNetworkState(mContext) == 1) {
			mChannel.start();
		} else {

			new AlertDialog.Builder(mContext).setCancelable(false)
					.setTitle("網路提示").setMessage("首次進入遊戲，需要下載資源，推薦使用WLAN下載，檢測到您當前WLAN還未打開或連接，是否繼續遊戲？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							mChannel.start();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							goNetworkSetting = true;
							boolean flg = AndroidHelper
									.goActivityNetworkSetting(mContext);
							// When the settings screen can't be opened, the activity is closed.
							if (!flg)
								mContext.finish();
						}
					}).show();
		}
	}
	public static void setSharedPreferences() {
		AndroidHelper.setSharedPreferences(mContext,
				mContext.getPackageName(), "start","1");
	}
	/**
	 * The preference helpers need the constructor to have run, since mContext is static and starts
	 * null.
	 */
	public static String getUser() {
		return AndroidHelper.getSharedPreferences(mContext,
				mContext.getPackageName(), "user");
	}
	public static void setUser(String user) {
		AndroidHelper.setSharedPreferences(mContext,
				mContext.getPackageName(), "user",user);
	}
}
