/*
 * Parses the bundled configuration JSON into static lists of named ids and purchasable items, and
 * parses the server's order reply into a result code and a trade string. All state is static and
 * shared: parseJson appends to the lists and sets two ConstantForInit keys, parseJsonForEx
 * overwrites the reply fields, and the getters hand out the live lists.
 */
package com.norvitia.entity;

import com.norvitia.dataeye.InterfaceDataEye;
import com.norvitia.utils.LogLevelSwitch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseParams {  	
    /**
     * parseJson only appends to these lists, so parsing the same configuration twice leaves every
     * entry in them twice.
     */
    static List<SpecialId> specialIdList=new ArrayList();
    static List<PayParamsInfo> payParamsList=new ArrayList();
    
    /**
     * Stays -1 until a reply has been parsed; ChannelSdkInterface treats only 0 as success.
     */
    static int resultCode=-1;
    static String exBackData="";
  
    public static List<SpecialId> getSpecialIdList() {
		return specialIdList;
	}

	public static void setSpecialIdList(List<SpecialId> specialIdList) {
		ParseParams.specialIdList = specialIdList;
	}
	
    public static List<PayParamsInfo> getPayParamsList() {
		return payParamsList;
	}

	public static void setPayParamsList(List<PayParamsInfo> payParamsList) {
		ParseParams.payParamsList = payParamsList;
	}
	
   public static void parseJson(String jsonString) throws JSONException {  	  
	   // 获取内容对象  	
       JSONObject jsonContent = new JSONObject(jsonString).getJSONObject("content");  
        
       JSONArray specialIdArray= jsonContent.getJSONArray("specialIdArray");
       
       SpecialId specialId;
      	for(int i=0;i<specialIdArray.length();i++){  
      		JSONObject jsonObject=(JSONObject)specialIdArray.get(i);
      		String specialIdName=(String) jsonObject.get("specialIdName");
      		String specialIdValue=(String) jsonObject.get("specialIdValue");
      		LogLevelSwitch.Logcat(InterfaceDataEye.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"specialIdName ="+specialIdName);
      		LogLevelSwitch.Logcat(InterfaceDataEye.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"specialIdName length="+specialIdName.length());
      		LogLevelSwitch.Logcat(InterfaceDataEye.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"specialIdValue ="+specialIdValue);
      		LogLevelSwitch.Logcat(InterfaceDataEye.LOG_LEVEL, LogLevelSwitch.INFO_LOG,"specialIdValue length="+specialIdValue.length());
      		
      		// These two names are also copied into ConstantForInit, where a later entry with the
      		// same name overwrites the earlier value; every entry still goes into the list.
      		if(specialIdName.equals("DANGBEI_APPKEY")){
          		ConstantForInit.DANGBEI_APPKEY=specialIdValue;
          		LogLevelSwitch.Logcat(InterfaceDataEye.LOG_LEVEL, LogLevelSwitch.INFO_LOG,
        		"DANGBEI_APPKEY = "+ConstantForInit.DANGBEI_APPKEY);
          	}
      		if(specialIdName.equals("APPKEY")){
          		ConstantForInit.APPKEY=specialIdValue;
          		LogLevelSwitch.Logcat(InterfaceDataEye.LOG_LEVEL, LogLevelSwitch.INFO_LOG,
        		"APPKEY = "+ConstantForInit.APPKEY);
          	}		
      		specialId=new SpecialId(specialIdName,specialIdValue);
      		specialIdList.add(specialId);
      	}
      	
      	JSONArray payIdArray= jsonContent.getJSONArray("payIdArray");
      	
      	PayParamsInfo payParamsInfo;
      	for(int i=0;i<payIdArray.length();i++){  
      		JSONObject jsonObject=(JSONObject)payIdArray.get(i);
      		String propName=(String) jsonObject.get("propName");
      		// getInt also converts a numeric string such as "600" to 600.
      		int propPrice=jsonObject.getInt("propPrice");
      		String pid=(String) jsonObject.get("pid");
      		payParamsInfo=new PayParamsInfo(propName,propPrice,pid);
      		payParamsList.add(payParamsInfo);
      	}
    } 
   
   public static int getResultCode(){
		return resultCode;	
	} 
   
   public static String getExBackData(){
		return exBackData;	
	}  
   
   public static void parseJsonForEx(String jsonString) throws JSONException {  	  
	   // 解析返回结果  	
       JSONObject jsonContent = new JSONObject(jsonString);        
       // The reply shape is {"resultCode":n,"sdkNeedString":{"exBackData":"..."}}; if exBackData
       // is missing, resultCode has already been overwritten by the time the exception is thrown.
       resultCode= jsonContent.getInt("resultCode");
       JSONObject sdkNeedObj= jsonContent.getJSONObject("sdkNeedString");
       exBackData =sdkNeedObj.getString("exBackData");
    } 
   
   /**
    * Returns a fresh empty object, which is sent as otherData in the order request.
    */
   public static JSONObject ConstructOtherDataJsonString() {
		// 返回空的附加数据
		JSONObject jsonobj = new JSONObject();
		return jsonobj;
	}
}
