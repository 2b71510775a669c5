/*
 * Bridges a game activity to the channel Store and to Analytics, running login, payment and
 * account-change flows as messages on mHandler, which Store receives through set. start calls
 * init, which runs Store.init and posts STORE_INIT_OK; the handler then initialises Analytics and
 * runs mRunableLogin 500 ms later. Login, payment and change-user results arriving at the handler
 * update isLogin and isGoChngeAccount, show the progress spinner or alert dialogs, and call back
 * into ChannelInterface. A reported payment is confirmed by polling payCheck a bounded number of
 * times, and setChannel maps a channel id to static name and analytics tags.
 */
package com.peltavel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TDGAAccount;

public class Channel extends StoreInterface implements AnalyticsInterface{
	public static final String SNAIL 		= "SNAIL";//蜗牛数据
	public static final String DOWNJOY 			= "DOWNJOY";//当乐 
	public static final String 	OPPO 			= "OPPO";//OPPO
	public static final String JINLI  		= "JINLI";//金立 
	public static final String MZ 		= "MEIZU";//魅族 
	public static final String ALIPAY		= "ALIPAY";
	public static final String XIAOMI 			= "XIAOMI";//小米
	public static final String WDJ 			= "WDJ";//豌豆荚 
	public static final String HW 			= "HUAWEI";//华为
	public static final String VIVO 			= "VIVO";//vivo
	public static final String UC 			= "UC";//UC
	public static final String APPCHINA 			= "APPCHINA";//APPCHINA
	
	public static final String LX 		= "LENONO";//联想 
	public static final String QIHOO360 			= "QIHOO360";//奇虎360 
	
	public static final String BAIDU   		= "BAIDU";//百度
	public static final String TENCENT      = "TENCENT";//腾讯
	public static final String ND91         = "ND91";//91助手
	public static final String GOOGLE      = "GOOGLE";//谷歌
	public static final String FACEBOOK      = "FaceBook";//FaceBook
	/**
	 * Default is GOOGLE, matching the default channel_id; setChannel overwrites it only for ids it
	 * knows.
	 */
	public static String channel_name = GOOGLE;
	
	/**
	 * Delay in milliseconds before the first STORE_PAY_CHECK after STORE_PAY_OK.
	 */
	public static final int R_TIMER_OUT = 5000;
	public static final int R_COUNT = 6;
	/**
	 * Handled by mHandler to open the shared spinner with a connecting title and to close it.
	 */
	public static final int STORE_SHOW_NET_DIALOG = 10017;
	public static final int STORE_CLOSE_NET_DIALOG = 10018;
	public static final String Android = "Android";
	public static String channel_id = "500101";
	/**
	 * channel_umeng and channel_td keep their defaults, or values from an earlier setChannel call,
	 * for ids "500101", "500102" and unknown ids, since those branches set only the name.
	 */
	public static int channel_umeng = 1;
	public static TDGAAccount.AccountType channel_td = TDGAAccount.AccountType.ANONYMOUS;
	/**
	 * Checks left for the current payment. It is reset to R_COUNT on every success report.
	 */
	private int requestCount = R_COUNT;
	/**
	 * One spinner reused by both showDialog overloads; showing it again while open changes only
	 * its title.
	 */
	private ProgressDialog pDialog = null;
	/**
	 * Receives login and payment callbacks and also times the delayed spinner close through
	 * postDelayed.
	 */
	private ChannelInterface mChannelInstance = null;
	/**
	 * Read by mRunableLogin and STORE_GO_CHANGE_USER_START; STORE_GO_CHANGE_USER_OK sets it before
	 * any login result.
	 */
	private boolean isLogin  = false;
	/**
	 * Set when a change of account starts, so the next STORE_LOGIN_OK calls loginChangeEnd instead
	 * of loginOk and then clears it.
	 */
	private boolean isGoChngeAccount  = false;
	private boolean init = false;
	/**
	 * Java runs field initialisers before this body, so mHandler already exists when set hands it
	 * to Store. The no-argument Handler binds to the constructing thread's Looper, so construction
	 * must happen on a Looper thread such as the main thread.
	 */
	public Channel(Activity context, PayInfo payInfo, ChannelInterface payHandler)
	{
		mActivity = context;
		mPayInfo  = payInfo;
		mChannelInstance = payHandler;
		set(mActivity, mHandler, payInfo);
		pDialog = new ProgressDialog(mActivity);
	}
	
	public void start()
	{
		Log.v("Channel","start");
		init();
	}
	
	public Handler getHandler()
	{
		return mHandler;
	}
	/**
	 * Runs on the Looper of the constructing thread, so every case below, including the dialogs,
	 * runs there in arrival order.
	 */
	public Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch(msg.what)
    		{
    			case STORE_INIT_OK://初始化成功
    			{
    				// STORE_INIT_OK is acted on once, so repeated init reports do not schedule extra
    				// logins.
    				if(!init)
    				{
    					init = true;
    					Log.v("Channel", "正在登錄...");
        				// Analytics is initialised at once, while the login runs 500 ms later on
        				// the handler thread.
        				mHandler.postDelayed(mRunableLogin, 500);
        				init(mActivity);
    				}
    			}
    			break;
    			case STORE_INIT_ERROR://初始化失败
    			{
    				Log.v("Channel","管道初始化失敗");
    				// An init failure ends the activity with no retry.
    				mHandler.post(mRunableFinish);
    			}
    			break;
    			case STORE_SHOW_NET_DIALOG:
    			{
    				showDialog("正在連線…");
    			}
    			break;
    			case STORE_CLOSE_NET_DIALOG:
    			{
    				disShowDialog();
    			}
    			break;
    			case STORE_LOGIN_OK://异步登入成功
    			{
    				isLogin = true;
    				// Which callback fires depends on whether STORE_GO_CHANGE_USER_START armed a
    				// change of account.
    				if(isGoChngeAccount)
    				{
    					Log.v("Channel", "isGoChngeAccount 使用新的帳號開始遊戲吧...");
    					mChannelInstance.loginChangeEnd();
    					isGoChngeAccount  = false;
    				}else
    				{
    					Log.v("Channel", "isLogin 登錄成功");
    					mChannelInstance.loginOk();
    				}
    				
    			}
    			break;
    			case STORE_LOGIN_ERROR://登入失败
    			{
    				Log.v("Channel", "STORE_LOGIN_ERROR");
    				isLogin = false;
    				// Login failure and login cancel both lead to the same retry-or-quit dialog,
    				// differing only in text.
    				shwoLoginErrorAlertDialog("登入失敗或會話失效", "请确定网络是否正常。登录才能游戏，是否继续登录？");
    			}
    			break;
    			case STORE_LOGIN_CANCLE://登入取消
    			{
    				isLogin = false;
    				Log.v("Channel", "安全登入STORE_LOGIN_CANCLE遊戲");
    				shwoLoginErrorAlertDialog("取消提示", "取消则游戏结束，是否登录继续游戏？");
    			}
    			break;
    			case STORE_LOGIN_RELOGIN://重新登入
    			{
    				// Cleared so mRunableLogin calls login when it runs, unless a STORE_LOGIN_OK
    				// lands in the 500 ms gap.
    				isLogin = false;
    				Log.v("Channel", "STORE_LOGIN_RELOGIN");
    				showDialog("登录才能游戏，正在跳转登录...",1);
    				mHandler.postDelayed(mRunableLogin, 500);
    			}
    			break;
    			case STORE_LOGIN_OUT://登出
    			{
    				// Logout is handled by the same path as STORE_GO_CHANGE_USER_OK.
    				mHandler.sendEmptyMessage(STORE_GO_CHANGE_USER_OK);
    				Log.v("Channel", "安全登出遊戲");
    			}
    			break;
    			case STORE_PAY_OK://支付成功
    			{
    				Log.v("Channel", "pay success");
    				showDialog("正在查詢支付結果…");
    				// With R_TIMER_OUT 5000 and R_COUNT 6, the first check is sent 5 s later. Each
    				// STORE_PAY_CHECK then uses one of 6 payCheck calls, and a seventh one reports
    				// payError.
    				requestCount  = R_COUNT;
    				mHandler.sendEmptyMessageDelayed(STORE_PAY_CHECK, R_TIMER_OUT);
    				// Double.parseDouble needs price to be a numeric string; e.g. "6.00" gives
    				// 6.0, while null or other text throws inside the handler.
    				Analytics.payOK(mPayInfo.order, mPayInfo.productKey, Double.parseDouble(mPayInfo.price));
    			}
    			break;
    			case STORE_PAY_ERROR://支付失败
    			{
    				Log.v("Channel", "pay error");
    				// Reported straight away, without polling.
    				mChannelInstance.payError();
    			}
    			break;
    			case STORE_PAY_CHECK://查询支付结果
    			{
    				Log.v("Channel", "STORE_PAY_CHECK");
    				// This case never posts another check; the count falls only as further
    				// STORE_PAY_CHECK messages arrive.
    				if(requestCount > 0 )
    				{
    					requestCount--;
        				mChannelInstance.payCheck();
    				}else
    				{
    					mChannelInstance.payError();
    				}
    			}
    			break;
    			case STORE_GO_CHANGE_USER_START://切换账号
    			{
    				Log.v("Channel", "STORE_GO_CHANGE_USER_OK");
    				if(isLogin)
    				{
    					Log.v("Channel", "change use channel_id : " + channel_id);
    					// loginChangeStart decides: true arms isGoChngeAccount and logs in again,
    					// false offers only the quit dialog.
    					boolean flg = mChannelInstance.loginChangeStart();
    					if(flg)
    					{
    						Log.v("Channel", "STORE_GO_CHANGE_USER_OK 当前状态支持切换账号，开始切换账号STORE_LOGIN_RELOGIN");
    						isGoChngeAccount = true;
    						mHandler.sendEmptyMessageDelayed(STORE_LOGIN_RELOGIN, 500);
    					}else
    					{
    						Log.v("Channel", "STORE_GO_CHANGE_USER_OK 當前狀態不支援切換帳號");
    	    				shwoLoginOutAlertDialog();
    					}
    				}else
    				{
    					Log.v("Channel", "STORE_GO_CHANGE_USER_OK isLogin == false");
    					// Not logged in, so no confirmation is asked and the login is simply
    					// reopened.
    					mHandler.sendEmptyMessageDelayed(STORE_LOGIN_RELOGIN, 500);
    				}
    				// Cleared on each path, so a scheduled mRunableLogin calls login rather than
    				// skipping it.
    				isLogin = false;
    			}
    			break;
    			case STORE_GO_CHANGE_USER_OK://登出后继续
    			{
    				// Set before asking, so a later STORE_GO_CHANGE_USER_START treats the player as
    				// logged in.
    				isLogin = true;
    				// Unlike STORE_GO_CHANGE_USER_START, a supported change ends at once with
    				// loginChangeEnd, with no new login.
    				boolean flg = mChannelInstance.loginChangeStart();
    				if(flg)
    				{
    					Log.v("Channel", "STORE_GO_CHANGE_USER_OK 使用新的帳號開始遊戲吧...");
    					mChannelInstance.loginChangeEnd();
    				}else
    				{
    					Log.v("Channel", "STORE_GO_CHANGE_USER_OK 当前状态不支持切换账号，提示退出");
        				shwoLoginOutAlertDialog();
    				}
    			}
    			break;
    			case STORE_GO_CHANGE_USER_ERROR://切换账号失败
    			{
    				Log.v("Channel", "STORE_GO_CHANGE_USER_ERROR");
    				shwoLoginErrorAlertDialog("切換帳號失敗", "请确定网络是否正常。登录才能游戏，是否继续登录？");
    			}break;
    			case STORE_EXIT://退出
    			{
    				Log.d("Channel", "STORE_EXIT");
    				// Posted rather than called, so finish runs after this message returns.
    				mHandler.post(mRunableFinish);
    			}break;
    		}
    	}};
    	
	/**
	 * The same instance is posted from several places; each run first closes the spinner and calls
	 * login only while isLogin is false.
	 */
	private Runnable mRunableLogin = new Runnable() {
		public void run() {
            disShowDialog();
			if(!isLogin)login();
		}
	};
	private Runnable mRunableFinish = new Runnable() {
		public void run() {
			Log.d("Channel", "mRunableFinish");
			mActivity.finish();
		}
	};
    //登入失败或取消时提示重新登入
    private void shwoLoginErrorAlertDialog(String title,String message)
    {
    	// Not cancelable, so the player must choose. "是" retries through STORE_LOGIN_RELOGIN after
    	// 500 ms, and "否" finishes the activity.
    	new AlertDialog.Builder(mActivity)
		.setCancelable(false)
    	.setTitle(title)
    	.setMessage(message)
    	.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d("Channel", "shwoLoginErrorAlertDialog");
				mHandler.sendEmptyMessageDelayed(STORE_LOGIN_RELOGIN, 500);
			}
		})                                   
		.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mActivity.finish();
			}
			})
		.show();            
    }

    //登出
 	private void shwoLoginOutAlertDialog()
 	{
 		// The toolbar is hidden before the quit dialog, whose only button finishes the activity.
 		Store.setShowToolBar(false);
 		new AlertDialog.Builder(mActivity)
 		.setCancelable(false)
 		.setMessage("抱歉！当前状态不支持切换账号,游戏将安全退出，重新启动开始游戏吧") 
 		.setPositiveButton("確定"
 		,new android.content.DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int which) {
 				mActivity.finish();
 			}
 		})
 		.show();
 	}
 	public void disShowDialog()
  	{
  		pDialog.dismiss();
  	}
  	/**
  	 * The text goes into the title, not the message, and the player cannot dismiss the spinner.
  	 */
  	public void showDialog(String message)
  	{
  		pDialog.setTitle(message);
  		pDialog.setIndeterminate(false);
  		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  		pDialog.setCancelable(false);
  		pDialog.show();           
  	}
  	
  	/**
  	 * Shows the spinner, then hides it after time ms. STORE_LOGIN_RELOGIN passes 1, so the spinner
  	 * closes almost at once while login waits 500 ms.
  	 */
  	public void showDialog(String message,long time)
  	{
  		showDialog(message);
  		disShowDialog(time);
  	}
  	/**
  	 * The close is timed through mChannelInstance.postDelayed rather than mHandler.
  	 */
  	public void disShowDialog(long time)
   	{
		mChannelInstance.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				disShowDialog();
			}
		}, time);
   	}
  	
  	/**
  	 * Stores id first, then matches it with equals, so a null id throws after channel_id is
  	 * already set. For example "000066" gives XIAOMI, 12 and TYPE4; "000286", "000368" and
  	 * "000014" all share TYPE10; an id not listed changes only channel_id.
  	 */
  	public static void setChannel(String id)
  	{
  		channel_id = id;
  		if(id.equals("000003"))
  		{
  			channel_name = DOWNJOY;
  			channel_umeng = 9;
  			channel_td = TDGAAccount.AccountType.TYPE1;
  		}else
  		if(id.equals("110000"))
  		{
  			channel_name = BAIDU;
  			channel_umeng = 10;
  			channel_td = TDGAAccount.AccountType.TYPE2;
  		}else
  		if(id.equals("000255"))
  		{
  			channel_name = UC;
  			channel_umeng = 11;
  			channel_td = TDGAAccount.AccountType.TYPE3;
  		}else
  		if(id.equals("000066"))
  		{
  			channel_name = XIAOMI;
  			channel_umeng = 12;
  			channel_td = TDGAAccount.AccountType.TYPE4;
  		}else
  		if(id.equals("000116"))
  		{
  			channel_name = WDJ;
  			channel_umeng = 13;
  			channel_td = TDGAAccount.AccountType.TYPE5;
  		}else
  		if(id.equals("000023"))
  		{
  			channel_name = QIHOO360;
  			channel_umeng = 14;
  			channel_td = TDGAAccount.AccountType.TYPE6;
  		}else
  		if(id.equals("000054"))
  		{
  			channel_name = HW;
  			channel_umeng = 15;
  			channel_td = TDGAAccount.AccountType.TYPE7;
  		}else
  		if(id.equals("000016"))
  		{
  			channel_name = LX;
  			channel_umeng = 16;
  			channel_td = TDGAAccount.AccountType.TYPE8;
  		}else
  		if(id.equals("000020"))
  		{
  			channel_name = OPPO;
  			channel_umeng = 17;
  			channel_td = TDGAAccount.AccountType.TYPE9;
  		}else
  		if(id.equals("000286"))
  		{
  			channel_name = JINLI;
  			channel_umeng = 18;
  			channel_td = TDGAAccount.AccountType.TYPE10;
  		}else
  		if(id.equals("000368"))
  		{
  			channel_name = VIVO;
  			channel_umeng = 19;
  			channel_td = TDGAAccount.AccountType.TYPE10;
  		}else
  		if(id.equals("000014"))
  		{
  			channel_name = MZ;
  			channel_umeng = 20;
  			channel_td = TDGAAccount.AccountType.TYPE10;
  		}else
  		if(id.equals("500101"))
  		{
  			channel_name = GOOGLE;
  		}else
  		if(id.equals("500102"))
  		{
  			channel_name = FACEBOOK;
  		}
  	}
	  	
	@Override
	public void onEvent(String event, String key, String price) {
		Analytics.onEvent(event, key, price);
	}

	@Override//暂时未用
	public void setShowToolBar(boolean beShowToolBar) {
	}

	@Override
	public void set(Activity context, Handler handler, PayInfo payInfo) {
		// Hands mHandler to Store, so Store can post results to it.
		Store.set(context, handler, payInfo);
	}
	/**
	 * Reports STORE_INIT_OK right after Store.init returns, without checking its result.
	 */
	@Override
	public void init() {
		Store.init();
		mHandler.sendEmptyMessage(STORE_INIT_OK);
	}
	/**
	 * A channel SDK that is on reports its own login result to mHandler. With none on, nobody
	 * else reports it, so the login succeeds here.
	 */
	@Override
	public void login() {
		Store.login();
		if(!Store.hasChannel())
			mHandler.sendEmptyMessage(STORE_LOGIN_OK);
	}
	@Override
	public void pay(String order, String productKey, String name,String price) {
		// Only forwards; the outcome is handled when STORE_PAY_OK or STORE_PAY_ERROR reaches
		// mHandler.
		Store.pay(order, productKey, name, price);
	}
	@Override
	public void onNewIntent(Intent intent) {
		Store.onNewIntent(intent);
	}

	@Override
	public void init(Context mContext) {
		// Passes the PayInfo from the constructor, so Analytics updates that same object.
		Analytics.init(mContext, mPayInfo);
	}
	@Override
	public void onResume() {
		// Store is resumed before Analytics; onPause keeps the same order.
		Store.onResume();
		Analytics.onResume();
	}
	@Override
	public void onPause() {
		Store.onPause();
		Analytics.onPause();
	}

	/**
	 * mActivity is cleared only after Store and Analytics shut down, so both still see it set.
	 * Pending logins, checks and finishes are dropped and the progress dialog closed first.
	 */
	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		pDialog.dismiss();
		Store.onDestroy();
		Analytics.onDestroy();
        mActivity = null;
	}
	@Override
	public void onStop() {
		Store.onStop();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Store.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void setAccount(String account) {
		Analytics.setAccount(account);
	}
	@Override
	public void payStart(String order_id, String productKey, double money) {
		Analytics.payStart(order_id, productKey, money);
	}
	@Override
	public void payOK(String order_id, String productKey, double money) {
		Analytics.payOK(order_id, productKey, money);
	}
	@Override
	public void startLevel(String level) {
		Analytics.startLevel(level);
	}
	@Override
	public void failLevel(String level) {
		Analytics.failLevel(level);
	}
	@Override
	public void finishLevel(String level) {
		Analytics.finishLevel(level);
	}
	@Override
	public void buy(String item, int amount, double price) {
		Analytics.buy(item, amount, price);
	}
	@Override
	public void use(String item, int amount, double price) {
		Analytics.use(item, amount, price);
	}
	@Override
	public void setPlayerLevel(int level) {
		Analytics.setPlayerLevel(level);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns Store's answer as is, so whether the key counts as handled is Store's choice.
		return Store.onKeyDown(keyCode, event);
	}

	@Override
	public void onKillProcess() {
		// Only Analytics is told; Store gets no call here.
		Analytics.onKillProcess();
	}
	@Override
	public void onAppCpaEvent(int gamelevel) {
		Analytics.onAppCpaEvent(gamelevel);
	}
}
