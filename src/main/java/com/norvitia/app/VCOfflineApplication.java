/*
 * Records at process start that this application class is in use.
 */
package com.norvitia.app;

import android.app.Application;

public class VCOfflineApplication extends Application {
	public static boolean isPass = false;

	@Override
	public void onCreate() {
		super.onCreate();
		isPass = true;
	}
}
