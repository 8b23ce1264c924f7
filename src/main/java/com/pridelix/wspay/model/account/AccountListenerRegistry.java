/*
 * Keeps a static list of AccountListeners and sends each session, clear or error event to them in
 * order. A listener returning true from its callback is removed during that dispatch. Every method
 * locks the class, so dispatches and add or remove calls never overlap.
 */
package com.pridelix.wspay.model.account;

import java.util.ArrayList;
import java.util.Iterator;

class AccountListenerRegistry {
	private static ArrayList<AccountListener> listeners = new ArrayList<AccountListener>();
	
	public static synchronized void dispatchSessionChanged(String wsId, String loginToken) {
		Iterator<AccountListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			AccountListener listener = iterator.next();
			boolean discard = listener.onSessionChanged(wsId, loginToken);
			if (discard) {
				// Removing through the iterator keeps the loop valid. A listener that calls add or
				// remove from inside its callback changes the list directly, which can make the
				// next step throw ConcurrentModificationException.
				iterator.remove();
			}
		}
	}
	
	public static synchronized void dispatchCleared() {
		Iterator<AccountListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			AccountListener listener = iterator.next();
			boolean discard = listener.onAccountCleared();
			if (discard) {
				iterator.remove();
			}
		}
	}
	
	public static synchronized void dispatchError(int errCode, String msg) {
		Iterator<AccountListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			AccountListener listener = iterator.next();
			boolean discard = listener.onAccountError(errCode, msg);
			if (discard) {
				iterator.remove();
			}
		}
	}

	public static synchronized boolean add(AccountListener listener) {
		return listeners.add(listener);
	}

	public static synchronized boolean remove(AccountListener listener) {
		return listeners.remove(listener);
	}
}
