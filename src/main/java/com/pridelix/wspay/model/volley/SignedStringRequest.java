/*
 * A high-priority Volley StringRequest. At construction it adds the version, device MAC, timestamp
 * and an MD5 token to the caller's params and sends them as the POST form body. Signed requests
 * hash the filtered, key-sorted values together with the MAC, version and timestamp. Unsigned
 * requests hash only the salt string, the version digit and the timestamp.
 */
package com.pridelix.wspay.model.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pridelix.wspay.model.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

class SignedStringRequest extends StringRequest {

    private Priority priority = Priority.HIGH;

    private Map<String, String> params;

    private String url;

    public SignedStringRequest(int method, String url, Map<String, String> params, boolean signed, Response.Listener<String> listener, Response.ErrorListener errorListener, int timeout, int retryCount) {
        super(method, url, listener, errorListener);
        
        // The caller's map is changed in place and then kept. When signed is true, a null map
        // makes putAll throw. When signed is false, the failing put is caught and params stays
        // null.
        this.params = signParams(params, signed, url);
        
        this.url = url;
        
        setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private Map<String, String> signParams(Map<String, String> params, boolean signed, String url) {
		String token = null;
		// The same seconds value is hashed into the token and also sent as t.
		long timestamp = RequestUtil.getServerTime(url);
    	if (signed) { 
    		Map<String, String> tempParams = new HashMap<String, String>();
    		tempParams.putAll(params);
    		// The MAC is added to the copy so that it is part of the signed string. Any v, t or
    		// token already in the caller's map is dropped by filterParams.
    		tempParams.put("mac", DeviceInfo.getMac());
    		// Version 1 here matches the v value added below.
    		RequestSigner requestSign = new RequestSigner(1, timestamp + "");
    		token = requestSign.sign("YOUR_SIGN_SALT", tempParams);
    		
    	} else {
    		token = "YOUR_SIGN_SALT" + "1" + timestamp;
    	}
	
		try {
			token = RequestUtil.md5(token);
			
			// These puts overwrite any keys of the same name from the caller. If md5 throws, none
			// of them are added and the request goes out without a token.
			params.put("v", 1 + "");
			params.put("mac", DeviceInfo.getMac());
			params.put("token", token);
			params.put("t", timestamp + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return params;
	}

    @Override
    public Map<String, String> getParams() {
        return params;
    }
    
    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
