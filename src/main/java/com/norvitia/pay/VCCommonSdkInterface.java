package com.norvitia.pay;

import android.content.Context;

import com.quarora.listener.IWCPayInitCallBack;
import com.norvitia.listener.VCPayResultListener;

import java.util.HashMap;

/**
 * Public facade for the game. Every method forwards to VCSdkManager with its arguments unchanged
 * and adds no logic; exit maps to onExit and getSdkVer to getChannelSdkVer.
 */
public class VCCommonSdkInterface {
	/**
	 * 获取VCSdk包的版本号
	 * @param activity
	 */
	public static void getVcSdkVer(Context activity){		
		VCSdkManager.getVcSdkVer(activity);
	}
	
	/**
	 * 获取渠道sdk包的版本号
	 * @param activity
	 */
	public static void getSdkVer(Context activity){		
		VCSdkManager.getChannelSdkVer(activity);
	}
	
	/**
	 * 初始化接口
	 * @param activity
	 * @param initCallBack
	 */
	public static void init(Context activity, final IWCPayInitCallBack initCallBack){
		VCSdkManager.init(activity, initCallBack);
	}
	
	/**
	 * 支付方法
	 * @param activity
	 * @param paramMap
	 * @param listener
	 */
	public static void pay(Context activity, HashMap<String,Object> paramMap,
			VCPayResultListener listener){
		VCSdkManager.pay(activity, paramMap, listener);
	}
	
	/**
	 * 界面恢复时调用
	 * @param activity
	 */
	public static void onResume(Context activity){
		VCSdkManager.onResume(activity);
	}
	
	/**
	 * 界面暂停时调用
	 * @param activity
	 */
	public static void onPause(Context activity){
		VCSdkManager.onPause(activity);
	}
	
	/**
	 * 退出
	 * @param activity
	 */
	public static void exit(Context activity){
		VCSdkManager.onExit(activity);
	}
	
	/**
	 * The user id is the IPTV account, obtained through the private helper below.
	 */
	public static String getUserId(Context activity){
		return VCCommonSdkInterface.getIPTVAccount(activity);
	}
	
	// 获取IPTV账号
	private static String getIPTVAccount(Context act) {
		return VCSdkManager.getIPTVAccount(act);
	}
	
	public static void offlinePayment(Context activity){
		VCSdkManager.offlinePayment(activity);
	}
	
    /// <summary>
    /// 服务器地址
    /// </summary>
    public static String getBackendServiceHost(Context activity)
    {
		return VCSdkManager.getBackendServiceHost(activity);
    }

    /// <summary>
    /// 服务器端口
    /// </summary>
    public static String getBackendServicePort(Context activity)
    {
		// The port comes back as a String, not a number.
		return VCSdkManager.getBackendServicePort(activity);
    }

    /// <summary>
    /// 下载 地址
    /// </summary>
    public static String getDownloadHost()
    {
		// Unlike the backend getters, the download and proxy getters take no Context.
		return VCSdkManager.getDownloadHost();
    }

    /// <summary>
    /// 下载端口
    /// </summary>
    public static String getDownloadPort()
    {
		return VCSdkManager.getDownloadPort();
    }

    /// <summary>
    /// 是否是用了网络代理
    /// </summary>
    public static boolean isProxyEnv()
    {
		return VCSdkManager.isProxyEnv();
    }

    /// <summary>
    /// 获取 代理 地址
    /// </summary>
    public static String getProxyHost()
    {
		return VCSdkManager.getProxyHost();
    }

    /// <summary>
    /// 获取 http 代理端口
    /// </summary>
    public static String getProxyHttpPort()
    {
		return VCSdkManager.getProxyHttpPort();
    }

    /// <summary>
    /// 获取 Socks 代理端口
    /// </summary>
    public static String getProxySocksPort()
    {
		return VCSdkManager.getProxySocksPort();
    }
}
