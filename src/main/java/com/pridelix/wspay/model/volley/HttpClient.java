/*
 * Sends a POST request through the shared Volley queue. It builds a ResponseHandler, wraps the
 * params in a SignedStringRequest with an 8-second timeout and no retries, links the handler back
 * to that request, and tags the request so that cancel can drop every request with the same tag
 * later.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.Map;

public class HttpClient {
	private static int timeoutMs = 8*1000;
	private static int maxRetries = 0;
	
	public static void cancel(Context context, Object tag){
		RequestQueueHolder.getInstance(context).cancelAll(tag);
	}
	
	public static <T>void request(Context context, Object tag, String url, Map<String, String> params, boolean signed, Type type, ResponseCallback<T> callback) {
		Log.i("netlog", "url = " + url);
		ResponseHandler<T> handler = new ResponseHandler<T>(context, type, callback);
		// The same handler object serves as both the success listener and the error listener.
		SignedStringRequest request = new SignedStringRequest(Request.Method.POST, url, params, signed, handler, handler, HttpClient.timeoutMs, HttpClient.maxRetries);
		// This must happen before the request is queued, because the handler reads the request's
		// URL and params when a response arrives.
		handler.setRequest(request);
		RequestQueueHolder requestQueue = RequestQueueHolder.getInstance(context);
		requestQueue.add(request.setTag(tag));	
	}
	
}
