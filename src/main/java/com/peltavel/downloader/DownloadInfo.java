/*
 * Pairs one request's url with its own 64 KiB (65,536-byte) heap buffer, allocated anew for every
 * instance.
 */
package com.peltavel.downloader;

import java.nio.ByteBuffer;

/**
 * One load: the url it targets and the buffer that its reply is written into.
 */
public class DownloadInfo {
	public String url;
	public ByteBuffer buffer = ByteBuffer.allocate(64 * 1024);

	public DownloadInfo(String url) {
		this.url = url;
	}
}
