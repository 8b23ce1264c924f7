/*
 * Callback for logout token changes; returning true removes the listener.
 */
package com.pridelix.wspay.model.account;

public interface AccountTokenListener {
    public boolean onTokenChanged(String wsId,String accountToken);
}
