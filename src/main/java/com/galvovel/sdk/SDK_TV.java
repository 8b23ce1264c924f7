/*
 * Connects the game's purchases to an external payment SDK, which is initialised in the
 * constructor. Each product index selects a display name and a price from two parallel 18-entry
 * arrays. The SDK's success, failure and cancel callbacks are routed to the base class's Unity
 * messages.
 */
package com.galvovel.sdk;

import android.app.Activity;

import com.quarora.listener.IWCPayInitCallBack;
import com.norvitia.listener.VCPayResultListener;
import com.norvitia.pay.VCCommonSdkInterface;

import java.util.HashMap;

public class SDK_TV extends SDK_Base{
	
	private String[] payName = {
			"5000金币",
			"11000金币",
			"23000金币",
			"36000金币",
			"500钻石",
			"1100钻石",
			"2300钻石",
			"3600钻石",
			"解锁菲菲",
			"解锁呆呆",
			"解锁波比",
			"解锁超人强",
			"购买全部奖励",
			"新手礼包",
			"道具礼包",
			"一键满级",
			"超级道具礼包",
			"超级一键满级",
	};
	
	//商品价格 单位分
	public int[] _price = { 
			500,
			1000,
			1500,
			1900,
			500,
			1000,
			1500,
			1900,
			1500,	//解锁菲菲
			1500,	//解锁呆呆
			1500,	//解锁波比
			1500,	//解锁超人强
			2000,	//购买全部奖励
			100,	//新手礼包
			1000,	//道具礼包
			800,	//一键满级
			2000,	//超级道具礼包
			1500	//超级一键满级
	};
	
	public SDK_TV(Activity ac){
		activity = ac;
		VCCommonSdkInterface.init(ac, new IWCPayInitCallBack(){
			@Override
			public void onInitFinish(int code, String message) { 
				System.out.println("tv------初始化-----"+code+"------"+message);
			}
		});
	}
	
	/**
	 * index must be 0 to 17. The same index picks the name and the price in fen (500 is 5.00), is
	 * sent as exData, and is returned as a string in whichever callback fires.
	 */
	public void pay(final int index,final String runtimeScript){
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("propName", payName[index]);
		map.put("propPrice",_price[index]);//商品价格为整数 单位分
		map.put("exData", index+"");//自定义数据
		VCCommonSdkInterface.pay(activity, map, new VCPayResultListener() {
			@Override
			public void onSuccess(String orderId) {
				System.out.println("=====================onSuccess");
				success(index+"",runtimeScript);
			}
			@Override
			public void onFailed(String orderId, String reason) {
				System.out.println("=====================onFailed");
				fail(index+"");
			}
			@Override
			public void onCanceled(String orderId) {
				System.out.println("=====================onCanceled");
				cancel(index+"");
			}
		});
	}


	@Override
	public void exit(){
		 // Lets the payment SDK shut down before the process is terminated.
		 VCCommonSdkInterface.exit(activity);
		 System.exit(0);
	}
}
