/*
 * Volley HTTP stack that gives each HTTPS connection a socket factory from a newly initialised TLS
 * SSLContext, plus the default hostname verifier. Plain HTTP connections come from HurlStack
 * unchanged.
 */
package com.pridelix.wspay.model.volley;

import com.android.volley.toolbox.HurlStack;
import com.pridelix.wspay.model.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class TlsHurlStack extends HurlStack{

	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = null;
        if ("https".equals(url.getProtocol())) {
        	 HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
        	 connection = httpsConnection;
             try {
                 SSLContext sslContext = SSLContext.getInstance("TLS");
                 // null trust managers: the platform's default certificate checks apply
                 sslContext.init(null, null, new SecureRandom());
                 httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                 httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
             } catch (Exception exception) {
            	 Logger.error(getClass().getName(), exception.getMessage());
             }
		} else {
			connection =  super.createConnection(url);
		}
		return connection;
	}
}
