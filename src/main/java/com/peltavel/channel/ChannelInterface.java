/*
 * Holds the game side's callbacks for the channel's login, account-change and payment steps;
 * loginChangeStart is the only one whose answer, a boolean, goes back to the caller.
 */
package com.peltavel.channel;

import android.os.Handler;

/**
 * What Channel reports to the game's side. A Handler, so that the game's side can take its own
 * messages and Channel can post delayed work through it.
 */
public abstract class ChannelInterface extends Handler {
	public abstract void loginOk();
	public abstract boolean loginChangeStart();
	public abstract void loginChangeEnd();
	public abstract void payStart(String productKey);
	public abstract void payCheck();
	public abstract void payOk();
	public abstract void payError();
	public abstract void payEnd();
}
