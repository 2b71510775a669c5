/*
 * Declares the calls that the game makes on every analytics tracker and on the channel alike. They
 * cover lifecycle and process-kill hooks, the player's account and level, and payment start and
 * success keyed by order and product. They also cover level progress, item buys and uses, and
 * free-form key/value events.
 */
package com.peltavel.channel;

import android.content.Context;

/**
 * The calls that every tracker (TD, UMeng) and Channel take from the game.
 */
public interface AnalyticsInterface {
	public void init(Context mContext);
	public void onResume();
	public void onPause();
	public void onDestroy();
	public void setAccount(String account);
	public void payStart(String order_id, String productKey, double money);
	public void payOK(String order_id, String productKey, double money);
	public void startLevel(String level);
	public void failLevel(String level);
	public void finishLevel(String level);
	public void buy(String item, int amount, double price);
	public void use(String item, int amount, double price);
	public void setPlayerLevel(int level);
	public void onEvent(String event, String key, String value);
	public void onKillProcess();
	public void onAppCpaEvent(int gamelevel);
}
