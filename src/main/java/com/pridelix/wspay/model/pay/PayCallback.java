/*
 * Listener for payment outcomes. Each method's return value tells PayListenerRegistry whether to
 * drop the listener (true) or keep it for later events (false).
 */
package com.pridelix.wspay.model.pay;

public interface PayCallback {
    public boolean onPaid(String orderCode);

    public boolean onError(int errorType, String errorMessage);

    public boolean onCancelled(String orderCode);
}
