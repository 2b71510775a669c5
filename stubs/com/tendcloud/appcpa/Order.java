// Stand-in for TalkingData's CPA order, which is not part of these files: it holds what it was made of.
package com.tendcloud.appcpa;

public class Order {
	private final String mText;

	private Order(String text) {
		mText = text;
	}

	public static Order createOrder(String orderId, int amount, String currency) {
		return new Order(orderId + " " + amount + " " + currency);
	}

	public String toString() {
		return mText;
	}
}
