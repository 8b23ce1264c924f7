/*
 * Launches the game activity named in manifest meta-data, forwarding the caller's userId, monthly
 * byte and lobby bundle, then finishes itself; it goes ahead only if VCOfflineApplication has
 * started.
 */
package com.norvitia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

public class VCGameSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.switch2NextView();
	}

	/**
	 * 切换到下一个Activity
	 */
	private void switch2NextView() {
		// isPass is set only in VCOfflineApplication.onCreate, so it stays false unless the
		// manifest's application is that class or a subclass calling super.onCreate; the splash
		// then just shows the toast.
		if (!VCOfflineApplication.isPass) {
			Toast.makeText(this, "Application未继承VCOfflineApplication", Toast.LENGTH_LONG)
					.show();
			return;
		}

		try {
			PackageManager pm = this.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data block throws here and a missing key makes setClassName throw;
			// either way control lands in the catch and the splash stays open.
			String activityName = appInfo.metaData
					.getString("Game_Main_Activity_Name");
			Intent intent = new Intent();
			intent.setClassName(this.getPackageName(), activityName);
			
			String userId = this.getIntent().getStringExtra("userId");
			byte monthly = this.getIntent().getByteExtra("monthly", (byte) 0);
			Log.e("intent", "userId:" + userId + "   monthly:" + monthly);
			intent.putExtra("userId", userId);
			intent.putExtra("monthly", monthly);

			// The bundle arrives under one key and is forwarded under another.
			Bundle wcBundle = this.getIntent().getBundleExtra(
					"bundleWoChengLobbyData");
			intent.putExtra("bundleWoChengInterData", wcBundle);
			
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "未添加Game_Main_Activity_Name", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 按当前屏幕方向固定屏幕方向
	 */
	private void setOrientationSensor() {
		// Locks to the orientation the configuration reports now; an undefined value re-requests
		// the current setting unchanged.
		int orientation = this.getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(this.getRequestedOrientation());
		}
	}
}
