/*
 * Reports account, payment, level, item and custom events to TalkingData, using both its game
 * analytics SDK and its ad-tracking (AppCpa) SDK. init must run first, since it stores the context
 * every later call uses and starts both SDKs. setAccount fills the static account that payStart
 * and payOK pass to AppCpa. payStart and setPlayerLevel instead bind the game account from
 * Analytics.mPayInfo.
 */
package com.peltavel.channel;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class TD implements AnalyticsInterface{
	//日志统计

	public Context mContext = null;
	
	@Override
	public void init(Context mContext) {
		this.mContext = mContext;
		//初始化SDK
		TalkingDataGA.init(this.mContext.getApplicationContext(), "YOUR_TALKINGDATA_GA_APP_ID", Channel.channel_name);
		TalkingDataGA.setVerboseLogDisabled();
		
		TalkingDataAppCpa.init(this.mContext.getApplicationContext(), "YOUR_TALKINGDATA_CPA_APP_ID" , "GOOGLE");
	}
	
	@Override
	public void onResume(){
		// The stored context is cast to Activity, so init must receive an Activity or this throws
		// ClassCastException; onPause below has the same rule.
		TalkingDataGA.onResume((Activity) this.mContext);
	}
	
	@Override
	public void onPause(){
		TalkingDataGA.onPause((Activity) this.mContext);
	}
	
	/**
	 * Stays null until setAccount runs; orders placed before that go to AppCpa with a null
	 * account.
	 */
	public static String account = null;
	@Override
	public void setAccount(String account){
		
		TD.account = account;
		
		TalkingDataAppCpa.onRegister(account);
		
		TalkingDataAppCpa.onLogin(account);
		
		TDGAAccount mAccount = TDGAAccount.setAccount(account);
		if(mAccount != null){
			mAccount.setAccountType(Channel.channel_td);
		}
		
	}

	@Override
	public void payStart(String order_id, String productKey, double value) {
		TDGAAccount.setAccount(Analytics.mPayInfo.account);
		
		//充值请求
		TDGAVirtualCurrency.onChargeRequest( order_id, productKey, value, "USD", value, "GOOGLE");

		// The cast truncates the amount, so a value of 4.99 is recorded as an order of 4 in USD;
		// payOK uses the same cast.
		Order order=Order.createOrder(order_id, (int)value, "USD");
		TalkingDataAppCpa.onPlaceOrder(TD.account, order); 
	}

	@Override
	public void payOK(String order_id,String productKey,double value) {
		//充值成功的不需要传money,只有订单号
		TDGAVirtualCurrency.onChargeSuccess(order_id); 
		
		TalkingDataAppCpa.onOrderPaySucc(TD.account, order_id, (int)value, "USD", "GOOGLE");
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void startLevel(String mission) {
		//开始关卡事件
		TDGAMission.onBegin(mission);
	}

	@Override
	public void failLevel(String mission) {
		//关卡失败，第二个参数表示失败原因
		TDGAMission.onFailed(mission, "quit");
	}

	@Override
	public void finishLevel(String mission) {
		//完成关卡事件
		TDGAMission.onCompleted(mission);
	}

	@Override
	public void buy(String item, int itemnumber, double price) {
		TDGAItem.onPurchase(item, itemnumber, price);
	}

	@Override
	public void use(String item, int itemnumber, double price) {
		// The price is not sent; only the item name and count are recorded.
		TDGAItem.onUse(item, itemnumber);
	}

	@Override
	public void setPlayerLevel(int newLevel) {// 用户等级
		// 请注意如果用户升级，请根据实际游戏逻辑每次都设置，因为需要用setLevel标记玩家当前等级
		// 用户第一次进入游戏setLevel(1)
		
		TDGAAccount mAccount = TDGAAccount.setAccount(Analytics.mPayInfo.account);
		if(mAccount != null){
			mAccount.setLevel(newLevel);
			
			// Only levels 3, 6 and 10 raise an AppCpa milestone, mapped to event numbers 8, 9 and
			// 10; nothing is sent when setAccount returns null.
			if(newLevel == 3){
				onAppCpaEvent(8);
			}else if(newLevel == 6){
				onAppCpaEvent(9);
			}else if(newLevel == 10){
				onAppCpaEvent(10);
			}
		}
		
	}

	@Override
	public void onEvent(String client, String event_key, String event_value) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(event_key, event_value);
		TalkingDataGA.onEvent(client, map);
	}

	@Override
	public void onKillProcess() {
		
	}
	
	/**
	 * 按编号上报自定义事件(7-12)
	 * */
	@Override
	public void onAppCpaEvent(int mission){
		// Numbers 7 to 12 map in order to custom events 1 to 6, so 9 fires event 3; any other
		// number sends nothing.
		switch (mission) {
		case 7:
			TalkingDataAppCpa.onCustEvent1();
			break;
		case 8:
			TalkingDataAppCpa.onCustEvent2();
			break;
		case 9:
			TalkingDataAppCpa.onCustEvent3();
			break;
		case 10:
			TalkingDataAppCpa.onCustEvent4();
			break;
		case 11:
			TalkingDataAppCpa.onCustEvent5();
			break;
		case 12:
			TalkingDataAppCpa.onCustEvent6();
			break;
		}
	}
	
}
