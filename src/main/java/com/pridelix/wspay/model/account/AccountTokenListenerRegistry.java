/*
 * Keeps AccountTokenListeners in a static list and, under the class lock, calls each one with the
 * logged-out wsId and token, removing any that return true.
 */
package com.pridelix.wspay.model.account;

import java.util.ArrayList;
import java.util.Iterator;

class AccountTokenListenerRegistry {
	private static ArrayList<AccountTokenListener> listeners = new ArrayList<AccountTokenListener>();

	public static synchronized void dispatchTokenChanged(String wsId,String accountToken) {
		Iterator<AccountTokenListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			AccountTokenListener listener = iterator.next();
			boolean discard = listener.onTokenChanged(wsId,accountToken);
			if (discard) {
				iterator.remove();
			}
		}
	}

}
