/*
 * Collects app and device identifiers into static fields that the rest of the package reads.
 * initData needs FHUnit.FHActivity set. It reads the game and channel IDs from manifest metadata
 * and the version name. ReadPhoneInfo then fills in SIM, carrier, OS, model, Wi-Fi MAC and IP,
 * Android ID and brand, and derives uid from them last. Every field starts as "localhost" and
 * keeps it for any step that is skipped or fails; getSharedPreferences builds its file name from
 * these IDs.
 */
package com.galvovel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class PhoneData {
	
	public static String gameUid="localhost";						//=Game参数	邮件
	public static String channelUid = "localhost";					//=Channel参数	邮件
	public static String gameVer = "localhost";						//=gameVer版本号		邮件
	
	protected static String iccid = "localhost";							//iccid
	public static String imei = "localhost";							//=deviceId	邮件
	public static String imsi = "localhost";							//=当前的SIM卡	邮件
	/**
	 * Besides the three listed codes, getCarrier yields 0 for a null or unmatched IMSI.
	 */
	public static int carrier = 1;											//=所属哪个运营商：1中国移动2中国联通3 中国电信
	protected static String osVersion = "localhost";						//获取手机版本号  short
	protected static String model = "localhost";		//手机型号
	protected static String mac = "localhost"; 								// mac地址
	public static String ip = "localhost"; 										// ip地址
	public static String androidid = "localhost";							//android id
	protected static String brand = "localhost"; 							//手机品牌
	public static String uid = "localhost";
	
	//初始化
	protected static void initData(){
		Log.v("galvovel","initData fhdatat...");
		
//		获取安卓信息包,类中存在一个ApplicationInfo 对象，封装应用程序的所有的信息
	    ApplicationInfo appInfo;
	    PackageInfo packageInfo;
		// Without an activity nothing is read and every field keeps its default.
		if(FHUnit.FHActivity != null){
			// Failures here are swallowed: unassigned fields keep "localhost", and a missing
			// metadata key leaves null.
			try {
				appInfo = FHUnit.FHActivity.getPackageManager().getApplicationInfo(FHUnit.FHActivity.getPackageName(), PackageManager.GET_META_DATA);
				
				gameUid = appInfo.metaData.getString("gid");
				channelUid = appInfo.metaData.getString("cid");
				
				packageInfo = FHUnit.FHActivity.getPackageManager().getPackageInfo(FHUnit.FHActivity.getPackageName(), 0);
			    gameVer = packageInfo.versionName;
				Log.v("galvovel","initData:"+gameUid+","+channelUid+","+gameVer);
			} catch (Exception e) {
			}
			
			//读取手机唯一信息
			ReadPhoneInfo();
			
			Log.v("galvovel","iccid = "+iccid);
			Log.v("galvovel","imei = "+imei);
			Log.v("galvovel","imsi = "+imsi);
			Log.v("galvovel","carrier = "+carrier);
			Log.v("galvovel","osVersion = "+osVersion);
			Log.v("galvovel","model = "+model);
			Log.v("galvovel","mac = "+mac);
			Log.v("galvovel","androidid = "+androidid);
			Log.v("galvovel","brand = "+brand);
			Log.v("galvovel","uid = "+uid);
			Log.v("galvovel","initData over...");
		}
	}
	
	//读取手机信息
	private static void ReadPhoneInfo(){
		Log.v("galvovel","读取手机参数");
		get_IMEI_IMSI_ICCID();						//读取imei imsi
		carrier = getCarrier(imsi);					//运营商
		osVersion = Build.VERSION.SDK_INT+"";		//获取系统版本号	short
		model = Build.MODEL; 						//取出手机型号
		if(model == null){model = "";}
		
		//MAC
		WifiManager wifi = (WifiManager) FHUnit.FHActivity.getSystemService(FHUnit.FHActivity.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		mac = info.getMacAddress();  

        //IP
        int ipAddress = info.getIpAddress();
        try {
            InetAddress inetA = InetAddress.getByName(String.format("%d.%d.%d.%d",
                    (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff)));
            // The local address is stored at once; the lookup below may replace it later, so
            // readers can see either value depending on timing.
            ip = inetA.toString().replace("/", "");
            
            //api获取
            new Thread(new Runnable() {  
                public void run() {  
                    String netIp = GetNetIp(); 
                    if(!netIp.equals("")){ip = netIp;}
                }  
            }).start(); 
        	
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        
		if(mac == null){mac = "";}
		
		//android id
		androidid = Settings.Secure.getString(FHUnit.FHActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
		if(androidid == null){androidid = "";}
		
		//品牌
		brand = Build.BRAND; 
		if(brand == null){brand = "";}
		
		//获取参数
		uid = getUid();
	}
	
	/**
	 * Fetches the public address from an external lookup service, returning "" on a non-200
	 * status, a JSON code other than "0", or any exception; the connection is disconnected in
	 * every case.
	 */
	public static String GetNetIp() {
		String IP = "";
		HttpURLConnection conn = null;
		try {
			String address = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
			URL url;
			url = new URL(address);
			conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
				StringBuilder strBuilder = new StringBuilder();
				String tmpString = null;
				while ((tmpString = bufferedReader.readLine()) != null) {
					strBuilder.append(tmpString + "\n");
				}
				JSONObject josnData = new JSONObject(strBuilder.toString());
				if (josnData.getString("code").equals("0")) {
					JSONObject entity = josnData.getJSONObject("data");
					IP = entity.getString("ip");
				}
			}
		} catch (Exception e) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return IP;
	}
		
	//获取数据名字
	protected static SharedPreferences getSharedPreferences(String name){
		if(FHUnit.FHActivity == null){
			return null;
		}
		
		// Prefixing the game and channel IDs keeps data apart per game and channel; calling before
		// initData uses the "localhost" defaults and so a different file.
		return FHUnit.FHActivity.getSharedPreferences(gameUid+channelUid+name, Context.MODE_PRIVATE);
	}
		
	//判断卡商
	private static int getCarrier(String imsi) {
		if(imsi == null){
			return 0;
		}
		
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020")) {
			return 1;
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			return 2;
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
			return 3;
		}
		return 0;
	}
		
	//获取参数...
	private static String getUid(){
		String uid = "";
		if(iccid != null && iccid.length() >= 20){
			uid = iccid;
			Log.v("galvovel","uid = iccid");
		}else if(imei != null && imei.length() >= 15){
			uid = imei;
			Log.v("galvovel","uid = imei");
		}else if(mac != null && !mac.equals("")){
			uid = mac;
			Log.v("galvovel","uid = mac");
		}else if(androidid != null && !androidid.equals("") && !androidid.equals("9774d56d682e549c")){
			uid = androidid;
			Log.v("galvovel","uid = androidId");
		}else{
			uid = UUID.randomUUID().toString().replace("-","").toUpperCase();
			Log.v("galvovel","uid = uuid");
		}
		
		return uid;
	}
		
		
	private static String getDate(){
		SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(new Date()).replace("-","");
	}
	
	/**
	 * First tries dual-SIM accessors found by reflection; if they exist and a slot is ready it
	 * keeps that result and returns. If lookup or invocation fails, or neither slot is ready, it
	 * falls back to the default TelephonyManager.
	 */
	private static void get_IMEI_IMSI_ICCID() { 
		boolean isReturn = false;
		TelephonyManager tm = (TelephonyManager)FHUnit.FHActivity.getSystemService(FHUnit.FHActivity.TELEPHONY_SERVICE); 
		
		Class tmClass = tm.getClass();
		Log.v("galvovel","MTK读取...");
		try {
			Method methodFirst =  tmClass.getMethod("getFirst");
			Method methodSecondary =  tmClass.getMethod("getSecondary");

			TelephonyManager tmFirst = (TelephonyManager) methodFirst.invoke(tm);
			TelephonyManager tmSecondary = (TelephonyManager) methodSecondary.invoke(tm);
			int simFirst =  tmFirst.getSimState();			//双卡中的卡1的状态
			int simSecondary =  tmSecondary.getSimState(); 	//双卡中的卡2的状态
			
			String _imsi1 = null,_imei1 = null,_iccid1 = null; 
			String _imsi2 = null,_imei2 = null,_iccid2 = null; 
			// Only one slot is read, the first when ready, else the second, so the other slot's
			// values stay null.
			if(simFirst == TelephonyManager.SIM_STATE_READY){
				isReturn = true;
				_imei1 = tmFirst.getDeviceId(); 
				_imsi1 = tmFirst.getSubscriberId(); 
				_iccid1 = tmFirst.getSimSerialNumber(); 
				
			}else if(simSecondary == TelephonyManager.SIM_STATE_READY){
				isReturn = true;
				_imei2 = tmSecondary.getDeviceId(); 
				_imsi2 = tmSecondary.getSubscriberId(); 
				_iccid2 = tmSecondary.getSimSerialNumber();
			}
			
			//开始判断
			boolean isFirst = simFirst == TelephonyManager.SIM_STATE_READY;
			if(getCarrier(_imsi1) == 1){
				isFirst = true;
			}else if(getCarrier(_imsi2) == 1){
				isFirst = false;
			}else if(getCarrier(_imsi1) == 2){
				isFirst = true;
			}else if(getCarrier(_imsi2) == 2){
				isFirst = false;
			}else if(getCarrier(_imsi1) == 3){
				isFirst = true;
			}else if(getCarrier(_imsi2) == 3){
				isFirst = false;
			}
			
			if(isFirst){
				Log.v("galvovel","sms-1");
				imsi = _imsi1;
				imei = _imei1;
				iccid = _iccid1;
			}else{
				Log.v("galvovel","sms-2");
				imsi = _imsi2;
				imei = _imei2;
				iccid = _iccid2;
			}
			if(imsi == null){imsi = "";}
			if(imei == null){imei = "";}
			if(iccid == null){iccid = "";}
			// Returns only when a slot was ready; otherwise the empty strings just set may be
			// overwritten by the default read below.
			if(isReturn){return;}
			
			
			
		} catch (Exception e) {
			Log.v("galvovel","I879读取错误...");
		}
		Log.v("galvovel","默认读取...");
		try {
			// Identifiers are read only for a ready SIM; otherwise they keep earlier values, empty
			// strings from the dual-SIM path or "localhost" if it threw first.
			int status = tm.getSimState();
			if(status == TelephonyManager.SIM_STATE_READY){
				imei = tm.getDeviceId(); 
				imsi = tm.getSubscriberId(); 
				iccid = tm.getSimSerialNumber();
			}
		} catch (Exception e) {
			Log.v("galvovel","默认读取错误...");
		}
		if(imsi == null){imsi = "";}
		if(imei == null){imei = "";}
		if(iccid == null){iccid = "";}
		
		
		if(imsi == null){imsi = "";}
		if(imei == null){imei = "";}
		if(iccid == null){iccid = "";}
	} 
}
