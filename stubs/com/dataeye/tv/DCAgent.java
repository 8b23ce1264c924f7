// Stand-in for DataEye's TV analytics SDK (com.dataeye.tv.DCAgent): each call is logged under the tag "DataEye".
package com.dataeye.tv;

import android.content.Context;
import android.util.Log;

public class DCAgent {

    public static void setReportMode(int mode) {
        Log.i("DataEye", "setReportMode " + mode);
    }

    public static void setDebugMode(boolean debug) {
        Log.i("DataEye", "setDebugMode " + debug);
    }

    public static void setUploadInterval(int seconds) {
        Log.i("DataEye", "setUploadInterval " + seconds);
    }

    public static void initConfig(Context context, String appId, String channel) {
        Log.i("DataEye", "initConfig " + appId + " " + channel);
    }

    public static void reportError(String title, String error) {
        Log.i("DataEye", "reportError " + title + " " + error);
    }

    public static void onResume(Context context) {
        Log.i("DataEye", "onResume");
    }

    public static void onPause(Context context) {
        Log.i("DataEye", "onPause");
    }

    public static void onKillProcessOrExit() {
        Log.i("DataEye", "onKillProcessOrExit");
    }
}
