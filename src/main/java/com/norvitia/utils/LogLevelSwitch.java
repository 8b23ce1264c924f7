package com.norvitia.utils;

import android.util.Log;

public class LogLevelSwitch {
	
	public static final int NO_LOG = 0; //无日志
	public static final int ERRO_LOG = 1;//错误
	public static final int WORN_LOG = 2;//警告
	public static final int INFO_LOG = 3;//消息
	
	
	/**
	 * 
	 * @param level_cfg 配置文件的日志级别， 低于此级别的才打印
	 * @param curlevel 当前日志级别
	 * @param info	日志内容
	 */
	public static void Logcat (int level_cfg,int curlevel,String info)
	{
		// Lower numbers are more severe; level_cfg WORN_LOG (2) prints levels 1 and 2.
		if(curlevel <= level_cfg)
		{
			Log.i("ChannelPay", info);
		}
	}

}
