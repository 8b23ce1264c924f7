/*
 * Lazily creates one process-wide Volley RequestQueue that sends over TlsHurlStack, and passes add
 * and cancel calls on to it.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

class RequestQueueHolder {

    /**
     * This is volatile so that the double-checked lock in getInstance shows other threads a fully
     * built instance.
     */
    private static volatile RequestQueueHolder instance;

    private RequestQueue queue;

    private RequestQueueHolder(Context context) {
    	queue = Volley.newRequestQueue(context, new TlsHurlStack());
    }

    public static RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestQueueHolder.class) {
                if (instance == null) {
                    // The application context is kept instead of the caller's, so the singleton
                    // does not hold on to a short-lived Activity.
                    instance = new RequestQueueHolder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void add(Request<?> request) {
        queue.add(request);
    }

    public void cancelAll(Object tag) {
    	queue.cancelAll(tag);
    }
}
