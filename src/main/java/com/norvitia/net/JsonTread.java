/*
 * Background thread that posts one JSON order request and hands the reply to a Handler. run builds
 * {sdkno, exdata, otherData} and POSTs it to the given URL. It then sends a message with what set
 * to HANDLER_JSONDATA_MS, whose bundle holds the reply under urlBackInfo, or null on any failure.
 */
package com.norvitia.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvitia.utils.LogLevelSwitch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTread extends Thread {
	public static final int LOG_LEVEL = LogLevelSwitch.ERRO_LOG;
	// 定义全局变量
	private String urlPath;
	private Handler handler;
	/**
	 * The message code that the receiving handler switches on.
	 */
	public static final int HANDLER_JSONDATA_MS = 0;
	private int sdkno;
	private String exData;
	private JSONObject otherData;

	public JsonTread(Handler handler, int sdkno, String exData,
			JSONObject otherData, String urlPath) {
		this.handler = handler;
		this.sdkno = sdkno;
		this.exData = exData;
		this.otherData = otherData;
		this.urlPath = urlPath;
	}

	@Override
	public void run() {		
		super.run();		
		// If ConstructJsonString returned null, content.getBytes throws inside uploadUrlJson's
		// try, so a null reply is still delivered.
		String jsonString = ConstructJsonString(sdkno, exData, otherData);		
		String resultString = uploadUrlJson(urlPath, jsonString);
		// The message is handled on the thread whose looper the handler is bound to, not on this
		// thread.
		Message msg = new Message();
		msg.what = HANDLER_JSONDATA_MS;
		Bundle bundle = new Bundle();
		bundle.putString("urlBackInfo", resultString);
		msg.setData(bundle);
		// 发送消息到handler的消息队列
		handler.sendMessage(msg);
	}

	public String ConstructJsonString(int sdkNo, String exData,
			JSONObject otherData) {
		JSONObject jsonobj = null;
		String jsonString = null;

		try {
			jsonobj = new JSONObject();
			jsonobj.put("sdkno", sdkNo);
			jsonobj.put("exdata", exData);
			// Passing null to put removes the key instead of storing JSON null; the same holds for
			// a null exData.
			jsonobj.put("otherData", otherData);
			jsonString = jsonobj.toString();
		} catch (JSONException e) {
			LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG,
					"ConstructHttpJsonString excep = " + e.getMessage());
			e.printStackTrace();
		}
		return jsonString;
	}

	public String uploadUrlJson(String url, String content) {
		String result = null;
		HttpURLConnection connection = null;
		try {
			// 获取url路径
			URL mURL = new URL(url);
			// 获取连接
			connection = (HttpURLConnection) mURL
					.openConnection();
			// Only connecting is bounded, at 10 seconds; no read timeout is set here.
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Charset", "utf-8");
			// 开始写入
			OutputStream out = connection.getOutputStream();
			out.write(content.getBytes());
			out.close();

			int responseCode = connection.getResponseCode();
			// Any status other than 200 leaves result null, the same as a network exception.
			if (responseCode == 200) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String responseData = null;
				result = "";
				// readLine strips line breaks, so a multi-line reply is joined into one string
				// without them.
				while ((responseData = br.readLine()) != null) {
					result += responseData;
				}
				br.close();
				LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.INFO_LOG, "responseData = " + result);
			} else {
				LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG, "http ResponseCode = "
						+ responseCode);
			}
		} catch (Exception e) {
			LogLevelSwitch.Logcat(LOG_LEVEL, LogLevelSwitch.ERRO_LOG, "uploadUrlJson excep = "
					+ e.getMessage());
			e.printStackTrace();
			result = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}
}
