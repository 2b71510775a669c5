/*
 * Abstract base for one channel SDK wrapper: set stores the activity, handler and pay info that
 * subclasses use, and the abstract methods mirror the calls Store forwards, from init and login
 * through payment, lifecycle callbacks, key events and the floating toolbar. The int constants
 * name channel events such as init, login, payment and account-switch results.
 */
package com.peltavel.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

public abstract class StoreInterface{
	
	/**
	 * The codes form one unbroken run from 10000 to 10016; a new code needs a value outside that
	 * run so it cannot collide with an existing event.
	 */
	public static final int STORE_START = 10000;//准备SDK初始化SDK
	public static final int STORE_INIT_OK = 10001;//初始化成功
	public static final int STORE_INIT_ERROR = 10002;//初始化失败
	
	public static final int STORE_LOGIN_OK = 10003;//登陆
	public static final int STORE_LOGIN_ERROR = 10004;//登陆失败
	public static final int STORE_LOGIN_CANCLE = 10005;//取消登陆
	public static final int STORE_LOGIN_RELOGIN = 10006;//切换账号,想重新登陆(不需要初始化)
	public static final int STORE_LOGIN_OUT = 10007;//登出切换账号
	 
	public static final int STORE_PAY_OK = 10008;//支付完成
	public static final int STORE_PAY_ERROR = 10009;//支付失败
	public static final int STORE_PAY_CHECK = 10010;//查询支付结果
	
	public static final int STORE_GO_CHANGE_USER_START = 10011;//去构建切换账号界面
	public static final int STORE_GO_CHANGE_USER_OK = 10012;//切换账号成功
	public static final int STORE_GO_CHANGE_USER_ERROR = 10013;//切换账号失败
	public static final int STORE_GO_CHANGE_USER_END = 10014;//切换账号结束
	
	public static final int STORE_EXIT = 10015;//退出
	
	public static final int STORE_USER_START = 10016;//立即登陆
	
	//基础数据
	public Activity mActivity = null;
	public Handler mHandler = null;
	public PayInfo mPayInfo = null;
	
	//内部使用数据
	protected boolean beLogin = false;
	
	
	/**
	 * Only stores its arguments, replacing any earlier ones; subclasses read these public fields
	 * later, so it must run before init.
	 */
	public void set(Activity mActivity,Handler mHandler,PayInfo pInfo){
		this.mActivity = mActivity;
		this.mHandler = mHandler;
		this.mPayInfo = pInfo;
	}
	
	/**
	 * 初始化
	 * */
	public abstract void init();
	
	/**
	 * 登录
	 * */
	public abstract void login();
	
	/**
	 * 支付
	 * */
	public abstract void pay(String order,String productKey,String subject,String price);
	
	/**
	 * 生命周期--onResume()
	 * */
	public abstract void onResume();
	
	/**
	 * 生命周期--onPause()
	 * */
	public abstract void onPause();
	
	/**
	 * 生命周期--onDestroy()
	 * */
	public abstract void onDestroy();

	/**
	 * 生命周期--onNewIntent()
	 * */
	public abstract void onNewIntent(Intent intent);

	/**
	 * 生命周期--onStop()
	 * */
	public abstract void onStop();

	/**
	 * 生命周期--onActivityResult()
	 * */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 按键事件--onKeyDown()
	 * */
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);
	
	/**
	 * 设置是否显示浮动窗口
	 * */
	public abstract void setShowToolBar(boolean beShow);
	
}
