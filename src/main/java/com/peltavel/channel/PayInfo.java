/*
 * Plain mutable record of the current purchase and player, passed by reference from Channel to
 * Analytics, which writes account, name and level into it.
 */
package com.peltavel.channel;

import com.peltavel.downloader.DownloadInfo;

public class PayInfo{
	public  String  productKey;
	public  String  order;
	public  String  subject;
	public  String  info;
	public  String  price;
	public  String  account;//平台账号
	public  String  name;
	public  int    level;
	public  String  userId;
	public boolean isPaying; // 是否正在支付
	public DownloadInfo dload;
}
