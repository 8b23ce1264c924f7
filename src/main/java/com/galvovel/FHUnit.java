/*
 * Stores the given activity in a static field, then calls PhoneData.initData().
 */
package com.galvovel;

import android.app.Activity;

public class FHUnit {
	public static Activity FHActivity = null;

	//保存游戏Activity并读取手机信息
	public static void init(Activity activity){
		FHActivity = activity;
		PhoneData.initData();
	}
}
