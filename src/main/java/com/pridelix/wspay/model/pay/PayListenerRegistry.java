/*
 * Process-wide list of PayCallback listeners shared by all PayApi calls. Every method is static
 * synchronized on the class, so adding and dispatching never interleave. Each dispatch walks the
 * list in the order listeners were added and removes, through the iterator, any listener that
 * returns true; removing through the iterator avoids a ConcurrentModificationException.
 */
package com.pridelix.wspay.model.pay;

import java.util.ArrayList;
import java.util.Iterator;

class PayListenerRegistry {
    private static ArrayList<PayCallback> listeners = new ArrayList<PayCallback>();

    public static synchronized void dispatchError(int errorType, String errorMessage) {
        Iterator<PayCallback> it = listeners.iterator();
        PayCallback cb;
        while (it.hasNext()) {
            cb = it.next();
            if (cb.onError(errorType, errorMessage)) {
                it.remove();
            }
        }
    }

    public static synchronized void dispatchPaid(String orderCode) {
        Iterator<PayCallback> it = listeners.iterator();
        PayCallback cb;
        while (it.hasNext()) {
            cb = it.next();
            if (cb.onPaid(orderCode)) {
                it.remove();
            }
        }
    }

    /**
     * ArrayList.add always returns true. The same listener can be added more than once, and it
     * then gets each event once per entry.
     */
    public static synchronized boolean addListener(PayCallback callback) {
        return listeners.add(callback);
    }

    public static synchronized void dispatchCancelled(String orderCode) {
        Iterator<PayCallback> it = listeners.iterator();
        PayCallback cb;
        while (it.hasNext()) {
            cb = it.next();
            if (cb.onCancelled(orderCode)) {
                it.remove();
            }
        }
    }
}
