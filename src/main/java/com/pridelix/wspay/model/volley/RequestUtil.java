/*
 * Helpers for request signing: an estimate of the server time in seconds, host extraction from a
 * URL, and a lowercase hex MD5 digest.
 */
package com.pridelix.wspay.model.volley;

import android.os.SystemClock;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class RequestUtil {

	/**
	 * Adds the offset that ResponseHandler stored for the URL's host to the seconds since boot.
	 * With no stored offset, or when no host can be parsed, the plain seconds since boot are
	 * returned. For example, offset 4900 and 100 seconds of uptime give 5000.
	 */
	public static long getServerTime(String url) {
		String domain = getHost(url);
		long timestamp = 0;
		if (domain != null) {
			Long time = ServerTimeCache.getInstance().getTimeOffset(domain);
			if (time == null) {
				timestamp = SystemClock.elapsedRealtime() / 1000;
			} else {
				long elapsedRealtime = SystemClock.elapsedRealtime() / 1000;
				timestamp = time + elapsedRealtime;
			}
		} else {
			timestamp = SystemClock.elapsedRealtime() / 1000;
		}
		return timestamp;
	}
	
	/**
	 * Returns null for a malformed URL or one with no host part.
	 */
	public static String getHost(String url) {
		String host = null;
		try {
			host = new URI(url).getHost();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return host;
	}
	
	public static String md5(String s) throws NoSuchAlgorithmException {
		//生成一个MD5加密计算摘要
		MessageDigest md = MessageDigest.getInstance("MD5");
		//计算md5函数
		md.update(s.getBytes());
		byte[] tmp = md.digest();
		//一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方）
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < tmp.length; i++) {
		int temp = tmp[i];
		// For example, byte -1 becomes 255 and then "ff", and byte 10 becomes "0a". Every byte
		// gives two hex digits, so the result is always 32 characters.
		if (temp < 0) {
		temp += 256;
		}
		if (temp < 16) {
		sb.append("0");
		}
		sb.append(Integer.toHexString(temp));
		}
		return sb.toString();

	}
	
}
