/*
 * Reports payment outcomes to Unity by messaging the object named UnityPlayerActivity.objName,
 * passing the billing index as the message.
 */
package com.galvovel.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.telneria.zhuzhuxia.UnityPlayerActivity;

public class SDK_Base {
	protected Activity activity;
	
	public SDK_Base(){
		
	}
	
	/**
	 * Unlike fail and cancel, the caller picks the Unity method through runtimeScript.
	 */
	public void success(String BillingIndex,String runtimeScript){
		UnityPlayer.UnitySendMessage (UnityPlayerActivity.objName, runtimeScript, BillingIndex);
	}
	public void fail(String BillingIndex){
		UnityPlayer.UnitySendMessage (UnityPlayerActivity.objName, "failCallBack", BillingIndex);
	}
	public void cancel(String BillingIndex){
		UnityPlayer.UnitySendMessage (UnityPlayerActivity.objName, "cancelCallBack", BillingIndex);
	}
	
	public void exit(){
		System.exit(0);
	} 
}
