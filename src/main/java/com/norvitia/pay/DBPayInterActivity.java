/*
 * Activity with no UI that relays one order to DangBeiPayActivity, turns its result into a single
 * VCPayResultListener callback and then closes. It reads the order from extras set by
 * ChannelSdkInterface's handler and reports through ChannelSdkInterface.applistener.
 */
package com.norvitia.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.norvitia.utils.LogLevelSwitch;

public class DBPayInterActivity extends Activity{
    public static final int LOG_LEVEL = LogLevelSwitch.INFO_LOG;	
	String exData;
	String goodsName;
	String goodsDesc;
	String goodsPrice ;
	String goosPid;
	String tradeNum;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 		
		Intent paraIntent = this.getIntent();
		exData=paraIntent.getStringExtra("exData");		
		tradeNum=paraIntent.getStringExtra("tradeNum");
		goodsPrice=paraIntent. getStringExtra("goodsPrice");
		goodsName=paraIntent.getStringExtra("goodsName");
		goosPid=paraIntent. getStringExtra("goosPid");		
			
		Intent intent = new Intent();
		intent.setClass(this, DangBeiPayActivity.class);
		intent.putExtra("PID",this.goosPid);
		intent.putExtra("Pname", this.goodsName);
		// The price extra is parsed as an int and divided by 100 with integer division, so "650"
		// becomes "6"; a non-numeric or missing value throws in onCreate.
		intent.putExtra("Pprice", Integer.parseInt(this.goodsPrice)/100+"");
		intent.putExtra("Pdesc", this.goodsName);
		intent.putExtra("order", this.tradeNum);
		startActivityForResult(intent,0);
	}
	
	@Override
	protected void  onActivityResult(int requestCode,int resultCode , Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG, "onActivityResult!");
		if(requestCode==0){
			// On RESULT_OK the back code decides the callback: 1 is success, 2 or 3 is failure
			// with an empty message, and 0 is a cancel; any other value gives no callback. A
			// result other than RESULT_OK is reported as a cancel.
			if(resultCode == RESULT_OK ){
			 Bundle bunde = data.getExtras();
		        int back = bunde.getInt("back");
		        if(back == 1){
		        	//支付成功
		        	ChannelSdkInterface.applistener.onSuccess(exData);
		        	LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG, "支付成功!");
		        }else if(back == 2|| back == 3){
		        	 //支付失败
		        	ChannelSdkInterface.applistener.onFailed(exData,"");
		        	LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG, "支付失败!");
		        }else if(back == 0){
		        	 //用户取消

		        	ChannelSdkInterface.applistener.onCanceled(exData);
		        	LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG, "取消支付!");
		        }
			}else{
				ChannelSdkInterface.applistener.onCanceled(exData);
			}
		 
		}
		// Finishes whatever the request code was, returning to the activity that started the flow.
		finish();
	}
}
