/*
 * Static wrapper over the DCAgent analytics agent: login configures and initialises it from
 * manifest values, and the other methods forward payment, error and lifecycle events.
 */
package com.norvitia.dataeye;

import android.content.Context;

import com.dataeye.tv.DCAgent;
import com.dataeye.tv.DCVirtualCurrency;
import com.norvitia.utils.LogLevelSwitch;
import com.norvitia.utils.Util;

public class InterfaceDataEye {
	public static final int LOG_LEVEL = LogLevelSwitch.INFO_LOG;
	
	public static void login(Context ctx){
		// 设置上报模式
		DCAgent.setReportMode(1);

		// 关闭调试模式
		DCAgent.setDebugMode(false);

		// 设置上报时间间隔
		DCAgent.setUploadInterval(120);
		String DC_APPID = Util.GetMatadataValue(ctx, "DC_APPID");
		String DC_CHANNEL = Util.GetTVCODE(ctx);
		DCAgent.initConfig(ctx, DC_APPID, DC_CHANNEL);

		LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.INFO_LOG, "DC_APPID = " + DC_APPID);
		LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.INFO_LOG, "DC_CHANNEL = " + DC_CHANNEL);
	}

	public static void pay(String orderId,String propName,int propPrice,String sdkName){
		// The price is divided by 100 with integer division before reporting, so 650 is reported
		// as 6.
		DCVirtualCurrency.paymentSuccess(orderId, propName, propPrice/100, "CNY", sdkName);
	}
	
	public static void error(String error){
		// Every report is filed under the same fixed payment-failure title, with the given text as
		// its detail.
		DCAgent.reportError("支付失败", error);
	}
	
	public static void onResume(Context ctx){
		DCAgent.onResume(ctx);
	}
	public static void onPause(Context ctx){
		DCAgent.onPause(ctx);
	}
	public static void onExit(){
		DCAgent.onKillProcessOrExit(); 
	}
}
