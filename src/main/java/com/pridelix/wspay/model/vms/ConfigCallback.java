/*
 * Two-outcome callback used by the cache-checking ApiUrlBuilder.loadConfig overload.
 */
package com.pridelix.wspay.model.vms;

public interface ConfigCallback {

    void onReady();

    void onFailed();
}
