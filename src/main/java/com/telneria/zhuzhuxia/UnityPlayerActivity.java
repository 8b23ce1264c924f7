/*
 * Hosts a Unity player as the full-screen content of an Android activity, and forwards lifecycle,
 * focus, configuration and input events to it. On creation it reads a channel id and the app
 * version, fetches a device id, then builds the player and two SDK helpers. getUID later sends
 * those values to a Unity object as one "~"-separated string. Key presses also post named messages
 * to the Unity object held in objName before the raw event is injected. Billing and exit calls go
 * to sdk_tv, so they depend on onCreate having run.
 */
package com.telneria.zhuzhuxia;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.galvovel.sdk.SDK_TV;
import com.galvovel.sdk.SDMK_NOSDK;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.norvitia.pay.VCCommonSdkInterface;

public class UnityPlayerActivity extends Activity {

    /**
     * Static target object for every key message below; getUID overwrites it, so key messages go
     * to whichever object was passed last.
     */
    public static String objName = "SdkControl";
    public static String runtimeScript = null;
    protected UnityPlayer mUnityPlayer;
    public boolean isMySdkOK = false;
    public boolean isFirstReady = false;
    public boolean isFirstSend = false;
    private SDMK_NOSDK sms_nosdk;
    private SDK_TV sdk_tv;

    /**
     * Both default to empty and stay empty if the package lookup throws, so getUID still sends all
     * five fields, some of them blank.
     */
    private String cid = "";
    private String ver = "";

    /**
     * Filled from TalkingDataGA even when the metadata lookup fails, because that call sits
     * outside the try block.
     */
    String tdID = "";

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        set();
        // Runs before the player exists, so cid, ver and tdID are ready before Unity can call
        // getUID.
        AndroidInfo();

        getWindow()
                .setFormat(PixelFormat.RGBX_8888);

        // The player becomes the whole content view and takes focus so that key events reach this
        // activity's handlers.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Created after the player; the doBilling methods and exit dereference sdk_tv, so calling
        // them before this line would throw.
        sms_nosdk = new SDMK_NOSDK(this); // 创建弱联网对像
        sdk_tv = new SDK_TV(this);
    }

    // 沉浸式全屏，隐藏状态栏和导航栏
    private void set() {
        // The sticky immersive flag needs API 19, so older devices keep their bars; onResume calls
        // set again because the system can restore the bars while the activity is in the
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void InitSDK() {

    }

    /**
     * Reads the int meta-data "cid" and the versionName; for example, cid 1001 and version "1.2"
     * give cid "1001" and ver "1.2". Bundle.getInt returns 0 for a missing key, so an absent entry
     * yields "0".
     */
    private void AndroidInfo() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            if (null != ai && null != ai.metaData) {
                cid = String.valueOf(ai.metaData.getInt("cid"));
                ver = pi.versionName;
                System.out.println("cid==" + cid + " ver=" + ver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tdID = TalkingDataGA.getDeviceId(UnityPlayerActivity.this);
    }

    public void UpNet(String callBack, final String runTimeScript, int position,
                      String sdata) {
    }

    /**
     * Records the callback target and sends device id, version, cid, a fixed literal and 0 joined
     * by "~", for example "<tdID>~1.2~1001~guid11~0", which the Unity side must split in that
     * order.
     */
    public void getUID(String objName, final String runtimeScript) {
        System.out.println("11111111111111111111111111111111111111111111111");
        this.objName = objName;
        this.runtimeScript = runtimeScript;
        isFirstReady = true;

        UnityPlayer.UnitySendMessage(
                objName,
                runtimeScript,
                tdID + "~" + ver + "~" + cid + "~"
                        + "guid11"
                        + "~" + 0);
        System.out.println("22222222222222222222222222222222222222222222222");
    }

    /**
     * Each of the five billing entry points passes its index and script unchanged to sdk_tv.pay,
     * so they behave the same whatever the suffix.
     */
    public void doBilling_YD(final int billingIndex, final String runtimeScript) {
        sdk_tv.pay(billingIndex, runtimeScript);
    }

    public void doBillingPublicSDK(final int billingIndex,
                                   final String runtimeScript) {
        sdk_tv.pay(billingIndex, runtimeScript);
    }

    public void doBilling_DX(int index, String script) {
        sdk_tv.pay(index, script);
    }

    public void doBilling_LT(int index, String script) {
        sdk_tv.pay(index, script);

    }

    public void doBilling_YF(int index, String script) {
        sdk_tv.pay(index, script);

    }

    public void exit() {
        sdk_tv.exit();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The player pauses before the SDK is notified; onResume keeps the same order.
        mUnityPlayer.pause();
        VCCommonSdkInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        mUnityPlayer.resume();
        VCCommonSdkInterface.onResume(this);
        super.onResume();
        set();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // dispatch按键事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeats or character strings) go straight to the player and skip
        // onKeyDown and onKeyUp; all others take the normal path into those overrides.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // 键盘事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any D-pad direction sends the same "key_tanqi" message with an empty payload,
        // and other keys send nothing on release. Every key is still injected, and its result
        // decides whether the event counts as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                UnityPlayer.UnitySendMessage(objName, "key_tanqi", "");
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                UnityPlayer.UnitySendMessage(objName, "key_tanqi", "");
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                UnityPlayer.UnitySendMessage(objName, "key_tanqi", "");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                UnityPlayer.UnitySendMessage(objName, "key_tanqi", "");
                break;
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ENTER and DPAD_CENTER both map to "key_ok". Neither key override calls super, so back is
        // reported to Unity as "key_back" rather than handled by the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                UnityPlayer.UnitySendMessage(objName, "key_back", "");
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                UnityPlayer.UnitySendMessage(objName, "key_up", "");
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                UnityPlayer.UnitySendMessage(objName, "key_down", "");
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                UnityPlayer.UnitySendMessage(objName, "key_left", "");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                UnityPlayer.UnitySendMessage(objName, "key_right", "");
                break;
            case KeyEvent.KEYCODE_ENTER:
                UnityPlayer.UnitySendMessage(objName, "key_ok", "");
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                UnityPlayer.UnitySendMessage(objName, "key_ok", "");
                break;
        }
        return mUnityPlayer.injectEvent(event);
    }

    // 触摸事件传递
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /* API 12 */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Carries non-touch motion such as joystick or mouse input, which onTouchEvent does not
        // receive.
        return mUnityPlayer.injectEvent(event);
    }
}
