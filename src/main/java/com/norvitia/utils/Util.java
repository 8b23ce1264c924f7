/*
 * Static helpers for reading app assets and package metadata, and for finding a channel code.
 * GetTVCODE drives the only chained path. It reads the code from another installed package's
 * shared preferences, and only when that yields an empty string does it fall back to that
 * package's config.txt asset through getFromAssets. Failures are mostly swallowed and turned into
 * empty strings.
 */
package com.norvitia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Util {

	/**
	 * Joins asset lines with no separator, so line breaks are lost. On IOException the text read
	 * so far, possibly empty, is returned.
	 */
	public static String GetJsonFile(Context ctx,String JsonFileName) {
		String laststr = "";
		BufferedReader reader = null;
		try {
			InputStream is = ctx.getAssets().open(JsonFileName);
			reader = new BufferedReader(new InputStreamReader(is));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				laststr += tempString;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return laststr;
	}
	/**
	 * 将输入流转换方法
	 */
	public static String InputStreamTOString(InputStream in) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing newline, and the caller's stream
				// is closed here on every path.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String GetMatadataValue(Context ctx,final String dataKey)
	{
		String value = "";
		try {
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				// Bundle.getString returns null when the key is missing or not a string, so
				// callers can receive null as well as an empty string.
				value = metaData.getString(dataKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	public static String GetTVCODE(Context ctx ) {
		String tvcode = getTvStoreChannelFromSharedPreferences(ctx);
		if(tvcode.equals("")||tvcode == null)
		{
			tvcode = getTvStoreChannelFromAsset(ctx);
		}
		return tvcode;
	}

	private static String getTvStoreChannelFromSharedPreferences(Context context) {
		String TvStoreChannel = "";
		String TVCODE_PRE = "channel_pre";
		String TVCODE_ID = "channel_id";
		Context ctx = null;
		try {
			// Tries two fixed packages in order and reads channel_id from the first one found.
			// With neither installed, the result is empty.
			ctx = context.createPackageContext("com.wocheng.wjyx",Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			try {
				ctx = context.createPackageContext("com.vogins.wodou",Context.CONTEXT_IGNORE_SECURITY);
			}catch (PackageManager.NameNotFoundException e1){
			}
		}
		if(ctx!=null){
			SharedPreferences preferences = ctx.getSharedPreferences(TVCODE_PRE, Context.MODE_MULTI_PROCESS);
			TvStoreChannel = preferences.getString(TVCODE_ID, "");
		}
		return TvStoreChannel;
	}
	private static String getTvStoreChannelFromAsset(Context context){
		//读 assets目录下的txt文件保存路径config
		String TvStoreChannel = "";
		Context ctx = null;
		try {
			// Tries the packages in the reverse order. getFromAssets swallows its own errors, so
			// the second package is tried only when the first is not installed, not when its file
			// has no channel line.
			ctx = context.createPackageContext("com.vogins.wodou",Context.CONTEXT_IGNORE_SECURITY);
			TvStoreChannel = getFromAssets(ctx,"config.txt");
		} catch (Exception e) {
			try {
				ctx = context.createPackageContext("com.wocheng.wjyx",Context.CONTEXT_IGNORE_SECURITY);
				TvStoreChannel = getFromAssets(ctx,"config.txt");
			}catch (Exception e1){

			}
		}
		return TvStoreChannel;
	}
	public static String getFromAssets(Context ctx,String fileName){
		try (InputStreamReader inputReader = new InputStreamReader( ctx.getResources().getAssets().open(fileName) )) {
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			String Result="";
			while((line = bufReader.readLine()) != null)
			{
				if(line.contains("CHANNEL")) {
					Result = line;
					break;
				}
			}
			// Takes the text after the first equals sign on the first line containing CHANNEL, so
			// CHANNEL=abc gives abc and CHANNEL=a=b gives a. With no such line the split has one
			// element, the index throws, and an empty string is returned.
			String[] channel = Result.split("=");
			return channel[1];
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String GetPackegeName(Context ctx)
	{
		String pkName = ctx.getPackageName();
		return pkName;
	}
	public static String GetApplicationName(Context ctx) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = ctx.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName =
				(String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}

}
