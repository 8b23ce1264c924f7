/*
 * Bridges game code to a channel payment SDK that is found by class name at runtime. Each public
 * method loads the channel interface class through reflection, looks up a static method by exact
 * name and parameter types, and calls it. If the class or method is missing, or the call throws,
 * the method falls back to a simulated result: a toast or a log line, a default return value, or,
 * for payment, a debug dialog that drives the listener by hand. The static firstpay flag is the
 * only state shared between calls, and it lets only one payment run at a time.
 */
package com.norvitia.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.quarora.listener.IWCPayInitCallBack;
import com.norvitia.listener.VCPayResultListener;

import java.lang.reflect.Method;
import java.util.HashMap;

public class VCSdkManager {
    /**
     * Every reflective call resolves this name. The looked-up methods must be static, because
     * invoke passes the Class object as the receiver, and Java ignores the receiver only for
     * static methods.
     */
    private static final String APK_INTERFACE_NAME = "com.norvitia.pay.ChannelSdkInterface";
    private static final String VC_SDK_VER = "1.2.0";
    /**
     * Set while a payment is pending. The exit paths of pay clear it again: validation failure,
     * the channel call returning, each dialog choice, dialog cancel and dialog error.
     */
    private static boolean firstpay = false;

    public static void getVcSdkVer(Context ctx)
    {
        Toast.makeText(ctx, VC_SDK_VER, Toast.LENGTH_SHORT).show();
    }

    //获取渠道sdk的版本号
    public static void getChannelSdkVer(Context ctx)
    {
        try {
            // If the class is missing or the call fails, a placeholder toast replaces the version.
            // Nothing is returned to the caller on either path.
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getChannelSdkVer = sdkManager.getDeclaredMethod("getChannelSdkVer", Context.class);
            String obj = (String) getChannelSdkVer.invoke(sdkManager, ctx);
            Toast.makeText(ctx, obj, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(ctx, "模拟获取渠道sdk版本", Toast.LENGTH_SHORT).show();
        }
    }

    //初始化渠道sdk
    public static void init(Context ctx, IWCPayInitCallBack initCallBack)
    {
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method init = sdkManager.getDeclaredMethod("init", Context.class, IWCPayInitCallBack.class);
            // On success the channel SDK holds the callback and decides when onInitFinish fires.
            init.invoke(sdkManager, ctx, initCallBack);
        } catch (Exception e) {
            Log.i("ChannelPay","init: "+ e.getMessage());
            // The fallback finishes init locally with code 0, so callers waiting on the callback
            // still proceed. initCallBack must be non-null here.
            initCallBack.onInitFinish(0,"模拟");
            Toast.makeText(ctx, "模拟初始化sdk", Toast.LENGTH_SHORT).show();
        }
    }

    //支付
    public static void pay(final Context ctx, final HashMap<String, Object> paramsMap, final VCPayResultListener listener)
    {
        // A second call while a payment is pending is dropped silently, and its listener is never
        // called.
        if(!firstpay)
        {
            firstpay = true;
        }
        else
        {
            return;
        }

        // propPrice must be a boxed Integer. A Long 100L or the String "100" fails this check,
        // shows a toast and releases the guard without calling the listener.
        Object propPrice = paramsMap.get("propPrice");
        if(!(propPrice instanceof Integer))
        {
            Toast.makeText(ctx, "propPrice数据类型错误", Toast.LENGTH_SHORT).show();
            firstpay = false;
            return;
        }

        try {
            Log.i("ChannelPay", "pay" + 1);
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Log.i("ChannelPay", "pay" + 2);
            // getDeclaredMethod matches parameter types exactly, so the channel's pay must declare
            // HashMap itself, not Map.
            Method pay = sdkManager.getDeclaredMethod("pay", Context.class, HashMap.class, VCPayResultListener.class);
            Log.i("ChannelPay", "pay" + 3);
            pay.invoke(sdkManager, ctx, paramsMap, listener);
            Log.i("ChannelPay", "pay" + 4);
            // The guard is released as soon as the channel call returns, so any later asynchronous
            // result from the channel does not block new payments.
            firstpay = false;
        } catch (Exception e) {
            // This path is taken when the class or method is missing, and also when the channel's
            // own pay throws, since that arrives wrapped in InvocationTargetException.
            Log.i("ChannelPay", "pay: " + e.getMessage());
            try {
                // A non-String exData makes this cast throw, and the Throwable handler below turns
                // that into onFailed.
                final String exdata =(String)paramsMap.get("exData");
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("模拟支付");
                builder.setMessage("模拟支付按钮作用是调试接口VCPayResultListener。注意：计费接口必须在游戏主线程调用。");
                // Each button dismisses the dialog, reports one outcome and then clears the guard.
                // Positive reports failure, neutral reports cancel with exData, and negative
                // reports success.
                builder.setPositiveButton("模拟支付失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        listener.onFailed("模拟支付失败","");
                        firstpay = false;
                    }
                });
                builder.setNeutralButton("模拟支付取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCanceled(exdata);
                        firstpay = false;
                    }
                });
                builder.setNegativeButton("模拟支付成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onSuccess("模拟支付成功");
                        firstpay = false;
                    }
                });
                // Cancelling the dialog, for example with the back key, also reports a cancel, so
                // the guard is not left set.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCanceled(exdata);
                        firstpay = false;
                    }
                });
                builder.create().show();
            }catch (Throwable e1)
            {
                // If building or showing the dialog fails, the listener still receives a failure
                // and the guard is cleared.
                listener.onFailed("模拟支付失败","");
                firstpay = false;
            }
        }


    }

    //退出游戏
    public static void onExit(Context ctx)
    {
        // onExit, onResume and onPause follow the same pattern. They forward the Context to the
        // channel method of the same name, and on failure they only log and toast.
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method onExit = sdkManager.getDeclaredMethod("onExit", Context.class);
            onExit.invoke(sdkManager, ctx);
        } catch (Exception e) {
            Log.i("ChannelPay", "onExit: " + e.getMessage());
            Toast.makeText(ctx, "模拟onExit", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onResume(Context ctx)
    {
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method onResume = sdkManager.getDeclaredMethod("onResume", Context.class);
            onResume.invoke(sdkManager, ctx);
        } catch (Exception e) {
            Log.i("ChannelPay", "onResume: " + e.getMessage());
            Toast.makeText(ctx, "模拟onResume", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onPause(Context ctx)
    {
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method onPause = sdkManager.getDeclaredMethod("onPause", Context.class);
            onPause.invoke(sdkManager, ctx);
        } catch (Exception e) {
            Log.i("ChannelPay", "onPause: " + e.getMessage());
            Toast.makeText(ctx, "模拟onPause", Toast.LENGTH_SHORT).show();
        }
    }

    //获取宽带账号
    public static String getIPTVAccount(Context ctx)
    {
        // Returns an empty string if the call fails. Otherwise it returns whatever the channel's
        // getBroadBandAccount returns.
        String broadBandAccount = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getBroadBandAccount = sdkManager.getDeclaredMethod("getBroadBandAccount", Context.class);
            broadBandAccount = (String) getBroadBandAccount.invoke(sdkManager, ctx);

        } catch (Exception e) {
            Log.i("ChannelPay", "getBroadBandAccount: " + e.getMessage());
            Toast.makeText(ctx, "模拟getBroadBandAccount", Toast.LENGTH_SHORT).show();
        }
        return broadBandAccount;
    }

    //离线支付调用接口
    public static void offlinePayment(Context ctx)
    {
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method offlinePayment = sdkManager.getDeclaredMethod("offlinePayment", Context.class);
            offlinePayment.invoke(sdkManager, ctx);
        } catch (Exception e) {
            Log.i("ChannelPay", "offlinePayment: " + e.getMessage());
            Toast.makeText(ctx, "模拟offlinePayment", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This getter and the ones below fail quietly: they only log and return the default, either an
     * empty string or false, with no toast.
     */
    public static String getBackendServiceHost(Context ctx)
    {
        String backendServiceHost = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getBackendServiceHost = sdkManager.getDeclaredMethod("getBackendServiceHost", Context.class);
            backendServiceHost = (String) getBackendServiceHost.invoke(sdkManager, ctx);
        } catch ( Exception e) {
            Log.i("ChannelPay", "getBackendServiceHost: " + e.getMessage());
        }
        return backendServiceHost;
    }

    public static String getBackendServicePort(Context ctx)
    {
        String backendServicePort = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getBackendServicePort = sdkManager.getDeclaredMethod("getBackendServicePort", Context.class);
            backendServicePort = (String) getBackendServicePort.invoke(sdkManager, ctx);
        } catch ( Exception e) {
            Log.i("ChannelPay", "getBackendServicePort: " + e.getMessage());
        }
        return backendServicePort;
    }

    public static String getDownloadHost()
    {
        String downloadHost = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            // The download and proxy getters look up zero-argument methods, so the channel class
            // must declare them without a Context parameter.
            Method getDownloadHost = sdkManager.getDeclaredMethod("getDownloadHost");
            downloadHost = (String) getDownloadHost.invoke(sdkManager);
        } catch ( Exception e) {
            Log.i("ChannelPay","getDownloadHost: "+e.getMessage());
        }
        return downloadHost;
    }

    public static String getDownloadPort()
    {
        String downloadPort = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getDownloadPort = sdkManager.getDeclaredMethod("getDownloadPort");
            downloadPort = (String) getDownloadPort.invoke(sdkManager);
        } catch ( Exception e) {
            Log.i("ChannelPay","getDownloadPort: "+e.getMessage());
        }
        return downloadPort;
    }

    public static boolean isProxyEnv()
    {
        boolean isProxy = false;
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method isProxyEnv = sdkManager.getDeclaredMethod("isProxyEnv");
            // The cast unboxes a Boolean result. A null return throws NullPointerException, which
            // the catch turns into false.
            isProxy = (boolean) isProxyEnv.invoke(sdkManager);
        } catch ( Exception e) {
            Log.i("ChannelPay","isProxyEnv: "+e.getMessage());
        }

        return isProxy;
    }

    public static String getProxyHost()
    {
        String proxyhost = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getProxyHostMethod = sdkManager.getDeclaredMethod("getProxyHost");
            proxyhost = (String) getProxyHostMethod.invoke(sdkManager);
        } catch ( Exception e) {
            Log.i("ChannelPay","getProxyHost: "+e.getMessage());
        }
        return proxyhost;
    }

    public static String getProxyHttpPort()
    {
        String proxyHttpPort = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getProxyHttpPort = sdkManager.getDeclaredMethod("getProxyHttpPort");
            proxyHttpPort = (String) getProxyHttpPort.invoke(sdkManager);
        } catch ( Exception e) {
            Log.i("ChannelPay","getProxyHttpPort: "+e.getMessage());
        }
        return proxyHttpPort;
    }

    public static String getProxySocksPort()
    {
        String proxySocksPort = "";
        try {
            Class<?> sdkManager = Class.forName(APK_INTERFACE_NAME);
            Method getProxySocksPort = sdkManager.getDeclaredMethod("getProxySocksPort");
            proxySocksPort = (String) getProxySocksPort.invoke(sdkManager);
        } catch ( Exception e) {
            Log.i("ChannelPay","getProxySocketPort: "+e.getMessage());
        }
        return proxySocksPort;
    }

    /**
     * Packs at most the first 16 hex digits into a long, after stripping braces and dashes. A null
     * input gives 0.
     */
    public   static long parseUuidToLong(String uuid){
        long ret = 0l;
        if(uuid ==null){
            ret = 0l;
        }else{
            uuid = uuid.replace("{", "");
            uuid = uuid.replace("}", "");
            uuid = uuid.replace("-", "");
            // only the first 16 hex digits are used
            if(uuid.length()<16){
                // A shorter string is parsed whole, so "ff" gives 255. A non-hex character throws
                // NumberFormatException to the caller.
                ret = Long.parseLong(uuid,16);
            }else{
                // Parsing all 16 digits at once would throw for values above 7fffffffffffffff, so
                // the two 8-digit halves are parsed separately and recombined. For example,
                // 00000001-0000-0002-... gives h=1 and l=2, so ret=4294967298.
                long h = Long.parseLong(uuid.substring(0,8),16);
                long l = Long.parseLong(uuid.substring(8,16),16);
                ret = ((h<<32) | l);
            }
        }
        return ret;
    }


}
