/*
 * Runs payment in two steps. init reads the channel name from meta-data and parses the bundled
 * SdkParamsConfig.json; pay matches the requested item against that configuration, then asks the
 * server for an order number on a JsonTread. The static handler receives the reply: on result code
 * 0 it opens DBPayInterActivity with the order details, and any other outcome reports failure to
 * the listener. The context, listener, extra data and matched item are static fields that each pay
 * call overwrites and that the handler and the pay activity read later, so a second pay call
 * before the reply arrives replaces them.
 */
package com.norvitia.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quarora.listener.IWCPayInitCallBack;
import com.norvitia.entity.ConstantForInit;
import com.norvitia.entity.ParseParams;
import com.norvitia.entity.PayParamsInfo;
import com.norvitia.listener.VCPayResultListener;
import com.norvitia.net.JsonTread;
import com.norvitia.utils.LogLevelSwitch;
import com.norvitia.utils.Util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ChannelSdkInterface {
	public static final int LOG_LEVEL = LogLevelSwitch.INFO_LOG;
	/**
	 * Set by each pay call and read later by DBPayInterActivity to deliver the final result.
	 */
	public static VCPayResultListener applistener = null;
	/**
	 * Set only when init finds the channel and parses the config; pay refuses to continue while it
	 * is false.
	 */
	static boolean isInitSuc = false;
	static boolean isFindPayIndex = false;
	private static Context context;
	private static String appSecret;
	private static String appKey;
	private static String notifyUrl;
	private static String propName = "";
	private static int propPrice = 0;
	private static String exData = "";
	// 服务器地址
	public static String urlPath = "http://datacenter.example:9051/datacenter/service/getCpParam";
	/**
	 * A copy of the configured item matched by the last pay call; the handler reads its name,
	 * price and pid.
	 */
	private static PayParamsInfo decentPayParamsInfo;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that initialises this
	 * class, and throws if that thread has none; replies are processed on that thread.
	 */
	private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JsonTread.HANDLER_JSONDATA_MS:
                Bundle bundle=msg.getData();
                String resultString=bundle.getString("urlBackInfo");   
                
                LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"handleMessage resultString = " + resultString);
                
                // Null or empty means the request failed, either through a network error or a
                // non-200 status, and the network failure message is reported.
                if((resultString!=null)&&(!resultString.equals(""))){
					try {
						ParseParams.parseJsonForEx(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
						applistener.onFailed(exData,"请求数据异常!");
						// The break leaves the switch, so a malformed reply reports one failure
						// and opens nothing.
						break;
					}
					LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"ParseParams.getResultCode() = " + ParseParams.getResultCode());
					LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"ParseParams.getExBackData() = " + ParseParams.getExBackData());  
					if (ParseParams.getResultCode()==0) {
						Intent intent = new Intent(context, DBPayInterActivity.class);
				    		intent.putExtra("exData", exData);				    		
				    		intent.putExtra("tradeNum", ParseParams.getExBackData());
				    		intent.putExtra("goodsName", decentPayParamsInfo.getPropName());
				    		// The price is sent as a string in its configured units;
				    		// DBPayInterActivity divides it by 100.
				    		intent.putExtra("goodsPrice",  decentPayParamsInfo.getPropPrice()+"");
				    		intent.putExtra("goosPid",  decentPayParamsInfo.getPid());
				    		context.startActivity(intent);					    		
						
					}else{						
						LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.ERRO_LOG,"请求数据异常!");
						applistener.onFailed(exData,"请求数据异常!");
					}  
                   }else{
                	   applistener.onFailed(exData,"网络联接异常!");
                	   LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.ERRO_LOG,"网络联接异常");					                	   
                   }
                default:
                	   break;
            }
        };
    };
	
	public static void getChannelSdkVer(Context activity){		
		
	}
	
	/**
	 * The channel meta-data must be non-empty; otherwise the callback gets code 1 and isInitSuc
	 * stays false. A parse error also returns code 1, but ParseParams may already hold entries
	 * appended before the failure.
	 */
	public static void init(Context applicationContext,IWCPayInitCallBack wCPayInit) {
		ConstantForInit.sdkName = Util.GetMatadataValue(applicationContext,
				"WOCHENG_PAY_SDK_CHANNEL");
		if (ConstantForInit.sdkName != null && !ConstantForInit.sdkName.equals("")) {
			LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.INFO_LOG, "sdkName = "
					+ ConstantForInit.sdkName);
			String jsonString = Util.GetJsonFile(applicationContext,
					"SdkParamsConfig.json");	
			try {
				ParseParams.parseJson(jsonString); 
			} catch (Exception e) {
				LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG, "SdkParamsConfig.json　解析出现异常.."+e.getMessage());
				wCPayInit.onInitFinish(1,"SdkParamsConfig.json　解析出现异常");
				return;
			}
			LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"pay init start");
			LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"DANGBEI_APPKEY" + ConstantForInit.DANGBEI_APPKEY);
			LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"APPKEY" + ConstantForInit.APPKEY);
			LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"all init end");
			wCPayInit.onInitFinish(0,"suc");
			isInitSuc=true;
		}else{
			wCPayInit.onInitFinish(1,"未添加WOCHENG_PAY_SDK_CHANNEL");
		}
	}

	@SuppressWarnings("static-access")
	public static void pay(Context mActivity, HashMap<String, Object> paramsMap,
			VCPayResultListener listener) {
		context = mActivity;
		applistener = listener;

		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"exData before");
		// The casts expect exData and propName to be Strings and propPrice an Integer; a missing
		// propPrice makes the unboxing throw.
		exData = (String) paramsMap.get("exData");

		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"propName before");
		propName = (String) paramsMap.get("propName");

		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"propPrice before");
		propPrice = (int) paramsMap.get("propPrice");
		
		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,
				"exData="+exData);
		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,
				"propName="+propName);
		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,
				"propPrice="+propPrice);

		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"parse end");		
		if(isInitSuc){		
		// Reset here so that a match from an earlier call cannot hide a miss in this one.
		isFindPayIndex=false;
		List<PayParamsInfo> payParamsList=ParseParams.getPayParamsList();
		for(int i=0;i<payParamsList.size();i++){
			// An item matches only when both its name and its price equal a configured entry; the
			// first match starts the request and ends the loop.
			if((payParamsList.get(i).getPropName().equals(propName))
					&&(payParamsList.get(i).getPropPrice()==propPrice)){
				isFindPayIndex=true;	
				decentPayParamsInfo=new PayParamsInfo(payParamsList.get(i).getPropName(),
						payParamsList.get(i).getPropPrice(),
						payParamsList.get(i).getPid());	
				// 14 is sent to the server as sdkno, and otherData is an empty object.
				JsonTread jthread= new JsonTread(handler,14,exData,ParseParams.ConstructOtherDataJsonString(),urlPath);
            	jthread.start(); 																		
            	break;
			}
			}
		if (!isFindPayIndex) {
			LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.ERRO_LOG,"支付参数错误!");
			listener.onFailed(exData,"支付参数错误!");
		}
	}else{
		listener.onFailed(exData,"初始化支付sdk失败!");
		LogLevelSwitch.Logcat(ChannelSdkInterface.LOG_LEVEL, LogLevelSwitch.ERRO_LOG,"初始化支付sdk失败!");
		}
	}

	public static void onExit(Context applicationContext) {

	}

	/**
	 * Reports music as enabled in every case.
	 */
	public static boolean isMusicEnabled(Context applicationContext) {
		return true;
	}

	public static void viewMoreGames(Context applicationContext) {
	}

	public static void onResume(Context applicationContext) {

	}

	public static void onPause(Context applicationContext) {

	}

	public static void onDestroy(Context applicationContext) {

	}
}
