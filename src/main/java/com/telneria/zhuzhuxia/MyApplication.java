/*
 * Application class whose startup runs VCOfflineApplication's onCreate and adds nothing else.
 */
package com.telneria.zhuzhuxia;

import com.norvitia.app.VCOfflineApplication;

public class MyApplication extends VCOfflineApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
