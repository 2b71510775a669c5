/*
 * Static fan-out of game analytics calls (lifecycle, account, levels, items, payments, custom
 * events) to two optional trackers, TD and UMeng. init must run first: it sets beInit and keeps
 * the shared PayInfo, and every other method returns at once while beInit is false. Each
 * forwarding method calls only the tracker instances that are non-null, and setAccount and
 * setPlayerLevel also write into the kept PayInfo.
 */
package com.peltavel.channel;

import android.content.Context;

public class Analytics {
	private static boolean td = false;
	private static boolean umeng = false;
	private static TD					mTD = null;
	private static UMeng 				mUMeng = null;
	/**
	 * Set by init and never cleared here; it gates every other method.
	 */
	private static boolean			beInit = false;
	public static PayInfo 			mPayInfo = null;
	
	public static void init(Context mContext,PayInfo payInfo)
	{
		// Both flags are cleared just before they are tested, so with these values init builds
		// neither tracker and mTD and mUMeng stay null.
		td = false;
		umeng = false;
		beInit = true;
		// A null payInfo is stored as is; setAccount and setPlayerLevel would then throw
		// NullPointerException.
		mPayInfo = payInfo;
		if(td)
		{
			mTD = new TD();
			mTD.init(mContext);
		}
		if(umeng)
		{
			mUMeng = new UMeng();
			mUMeng.init(mContext);
		}
	}
	
	public static void onResume()
	{
		if(!beInit)return;
		if(mUMeng != null)mUMeng.onResume();
		if(mTD != null)mTD.onResume();
	}
	
	public static void onPause()
	{
		if(!beInit)return;
		if(mUMeng != null)mUMeng.onPause();
		if(mTD != null)mTD.onPause();
	}
	
	public static void onDestroy()
	{
		if(!beInit)return;

	}
	
	public static void setAccount(String account)
	{
		if(!beInit)return;
		// The account string fills both account and name, e.g. "p42" makes both fields "p42".
		mPayInfo.account = account;
		mPayInfo.name = account;
		if(mTD != null)mTD.setAccount(account);
		if(mUMeng != null)mUMeng.setAccount(account);
	}
	
	public static void payStart(String order_id, String productKey,double money)
	{
		if(!beInit)return;
		if(mTD != null)mTD.payStart(order_id, productKey, money);
		if(mUMeng != null)mUMeng.payStart(order_id, productKey, money);
	}
	
	public static void payOK(String order_id, String productKey,double money)
	{
		if(!beInit)return;
		if(mTD != null)mTD.payOK(order_id, productKey, money);
		if(mUMeng != null)mUMeng.payOK(order_id, productKey, money);
	}

	public static void startLevel(String level)
	{
		if(!beInit)return;
		if(mTD != null)mTD.startLevel(level);
		if(mUMeng != null)mUMeng.startLevel(level);
	}
	
	public static void failLevel(String level)
	{
		if(!beInit)return;
		if(mTD != null)mTD.failLevel(level);
		if(mUMeng != null)mUMeng.failLevel(level);
	}
	
	public static void finishLevel(String level)
	{
		if(!beInit)return;
		if(mTD != null)mTD.finishLevel(level);
		if(mUMeng != null)mUMeng.finishLevel(level);
	}
	
	public static void buy(String item, int amount, double price)
	{
		if(!beInit)return;
		if(mTD != null)mTD.buy(item, amount, price);
		if(mUMeng != null)mUMeng.buy(item, amount, price);
	}
	
	public static void use(String item, int amount, double price)
	{
		if(!beInit)return;
		if(mTD != null)mTD.use(item, amount, price);
		if(mUMeng != null)mUMeng.use(item, amount, price);
	}
	
	public static void setPlayerLevel(int level)
	{
		if(!beInit)return;
		// The level is stored even when no tracker exists.
		mPayInfo.level = level;
		if(mTD != null)mTD.setPlayerLevel(level);
		if(mUMeng != null)mUMeng.setPlayerLevel(level);
	}
	
	public static void onEvent(String event, String item, String key)
	{
		if(!beInit)return;
		if(mTD != null)mTD.onEvent(event, item, key);
		if(mUMeng != null)mUMeng.onEvent(event, item, key);
	}
	
	public static void onAppCpaEvent(int gamelevel)
	{
		if(!beInit)return;
		if(mTD != null)mTD.onAppCpaEvent(gamelevel);
		if(mUMeng != null)mUMeng.onAppCpaEvent(gamelevel);
	}
	
	public static void onKillProcess()
	{
		if(!beInit)return;
		if(mTD != null)mTD.onKillProcess();
		if(mUMeng != null)mUMeng.onKillProcess();
	}
	
}
