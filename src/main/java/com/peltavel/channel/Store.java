/*
 * Routes game-side channel calls (login, payment, activity lifecycle, key events and the floating
 * toolbar) to the channel SDK wrappers that the static flags switch on. Each flag gates both the
 * creation of its wrapper in set and every later forward, so the calls must go set, then init,
 * then the rest. After init, each forwarding method reaches the enabled wrappers in a fixed order:
 * alipay, anysdk, bdgame, uc, huawei. All state is static, so there is one set of wrappers per
 * process, shared by whatever activity calls in.
 */
package com.peltavel.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

//大的sdk管理类,包含所有小sdk的处理
public class Store {
	
	//是否用支付宝支付
	private static boolean alipay = false;
	//是否用anysdk冲钱
	private static boolean anysdk = false;
	
	//是否用百度联调渠道
	private static boolean bdgame = false;
	
	//是否用UC渠道
	private static boolean uc = false;
	
	//是否用华为渠道
	private static boolean huawei = false;
	
	/**
	 * Each wrapper stays null unless set runs while its flag is true; init and the forwarding
	 * methods use it under the same flag, so turning a flag on after set leaves a null to be
	 * called.
	 */
	private static AlipayAPI mAlipay = null;
	private static AnySDKAPI mAnySDKAPI = null;
	private static BDGame mBDGame = null;
	private static UC mUC = null;
	private static Huawei mHuawei = null;
	
	/**
	 * Set only by init and never cleared; every method except set, hasChannel and init does
	 * nothing until it is true.
	 */
	private static boolean beInit = false;
	
	
	/**
	 * Creates a fresh wrapper for each enabled channel and hands it the activity, handler and pay
	 * info; calling it again replaces earlier wrappers without calling their onDestroy.
	 */
	public static void set(Activity mActivity,Handler mHandler,PayInfo pInfo){
		
		// Clears the alipay flag on every call, so the alipay wrapper is never created here and
		// setting the field initializer to true has no lasting effect.
		Store.alipay = false;
		
		if(Store.alipay){
			Store.mAlipay = new AlipayAPI();
			Store.mAlipay.set(mActivity, mHandler, pInfo);
		}
		
		if(Store.anysdk){
			Store.mAnySDKAPI = new AnySDKAPI();
			Store.mAnySDKAPI.set(mActivity, mHandler, pInfo);
		}
		
		if(Store.bdgame){
			Store.mBDGame = new BDGame();
			Store.mBDGame.set(mActivity, mHandler, pInfo);
		}
		
		if(Store.uc){
			Store.mUC = new UC();
			Store.mUC.set(mActivity, mHandler, pInfo);
		}
		
		if(Store.huawei){
			Store.mHuawei = new Huawei();
			Store.mHuawei.set(mActivity, mHandler, pInfo);
		}
		
	}
	
	/**
	 * True when a channel SDK is on; it then reports its own login result.
	 */
	public static boolean hasChannel(){
		return Store.alipay || Store.anysdk || Store.bdgame || Store.uc || Store.huawei;
	}
	
	/**
	 * Marks the store ready before calling each wrapper's init, and does not itself check beInit,
	 * so set must already have created every enabled wrapper.
	 */
	public static void init(){
		Store.beInit = true;
		
		if(Store.alipay){
			Store.mAlipay.init();
		}
		
		if(Store.anysdk){
			Store.mAnySDKAPI.init();
		}
		
		if(Store.bdgame){
			Store.mBDGame.init();
		}
		
		if(Store.uc){
			Store.mUC.init();
		}
		
		if(Store.huawei){
			Store.mHuawei.init();
		}
		
	}
	
	public static void login(){
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.login();
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.login();
			}
			
			if(Store.bdgame){
				Store.mBDGame.login();
			}
			
			if(Store.uc){
				Store.mUC.login();
			}
			
			if(Store.huawei){
				Store.mHuawei.login();
			}
			
		}
	}
	
	/**
	 * The price arrives as a decimal string and is parsed once for analytics; the raw string is
	 * passed on to the channels unchanged.
	 */
	public static void pay(String order,String productKey,String subject,String price){
		if(Store.beInit){
			
			// Analytics is told of the purchase before any channel starts it; a price such as
			// "6.00" becomes 6.0, while a null or non-numeric price throws here and no channel is
			// called.
			Analytics.payStart(order, productKey, Double.parseDouble(price));
			
			if(Store.alipay){
				Store.mAlipay.pay(order,productKey,subject,price);
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.pay(order,productKey,subject,price);
			}
			
			if(Store.bdgame){
				Store.mBDGame.pay(order,productKey,subject,price);
			}
			
			if(Store.uc){
				Store.mUC.pay(order,productKey,subject,price);
			}
			
			if(Store.huawei){
				Store.mHuawei.pay(order,productKey,subject,price);
			}
			
		}
	}
	
	public static void onResume(){
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.onResume();
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.onResume();
			}
			
			if(Store.bdgame){
				Store.mBDGame.onResume();
			}
			
			if(Store.uc){
				Store.mUC.onResume();
			}
			
			if(Store.huawei){
				Store.mHuawei.onResume();
			}
			
		}
	}
	
	public static void onPause(){
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.onPause();
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.onPause();
			}
			
			if(Store.bdgame){
				Store.mBDGame.onPause();
			}
			
			if(Store.uc){
				Store.mUC.onPause();
			}
			
			if(Store.huawei){
				Store.mHuawei.onPause();
			}
			
		}
	}
	
	public static void onDestroy(){
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.onDestroy();
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.onDestroy();
			}
			
			if(Store.bdgame){
				Store.mBDGame.onDestroy();
			}
			
			if(Store.uc){
				Store.mUC.onDestroy();
			}
			
			if(Store.huawei){
				Store.mHuawei.onDestroy();
			}
			
		}
	}

	public static void onNewIntent(Intent intent) {
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.onNewIntent(intent);
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.onNewIntent(intent);
			}
			
			if(Store.bdgame){
				Store.mBDGame.onNewIntent(intent);
			}
			
			if(Store.uc){
				Store.mUC.onNewIntent(intent);
			}
			
			if(Store.huawei){
				Store.mHuawei.onNewIntent(intent);
			}
			
		}
	}

	public static void onStop() {
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.onStop();
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.onStop();
			}
			
			if(Store.bdgame){
				Store.mBDGame.onStop();
			}
			
			if(Store.uc){
				Store.mUC.onStop();
			}
			
			if(Store.huawei){
				Store.mHuawei.onStop();
			}
			
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.onActivityResult(requestCode, resultCode, data);
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.onActivityResult(requestCode, resultCode, data);
			}
			
			if(Store.bdgame){
				Store.mBDGame.onActivityResult(requestCode, resultCode, data);
			}

			if(Store.uc){
				Store.mUC.onActivityResult(requestCode, resultCode, data);
			}
	
			if(Store.huawei){
				Store.mHuawei.onActivityResult(requestCode, resultCode, data);
			}
			
		}
	}

	/**
	 * Unlike the other forwards, only one wrapper answers: the first enabled one among alipay,
	 * anysdk, bdgame and uc returns its result directly, and later channels are skipped.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if(Store.beInit){
			
			if(Store.alipay){
				return Store.mAlipay.onKeyDown(keyCode, event);
			}
			
			if(Store.anysdk){
				return Store.mAnySDKAPI.onKeyDown(keyCode, event);
			}
			
			if(Store.bdgame){
				return Store.mBDGame.onKeyDown(keyCode, event);
			}
			
			if(Store.uc){
				return Store.mUC.onKeyDown(keyCode, event);
			}
			
			if(Store.huawei){
				Store.mHuawei.onKeyDown(keyCode, event);
			}
			
		}
		
		// False tells the caller the key was not consumed, which is also the answer before init or
		// when none of the earlier channels returned.
		return false;
	}
	
	public static void setShowToolBar(boolean beShow){
		if(Store.beInit){
			
			if(Store.alipay){
				Store.mAlipay.setShowToolBar(beShow);
			}
			
			if(Store.anysdk){
				Store.mAnySDKAPI.setShowToolBar(beShow);
			}
			
			if(Store.bdgame){
				Store.mBDGame.setShowToolBar(beShow);
			}
			
			if(Store.uc){
				Store.mUC.setShowToolBar(beShow);
			}
			
			if(Store.huawei){
				Store.mHuawei.setShowToolBar(beShow);
			}
			
		}
	}

}
