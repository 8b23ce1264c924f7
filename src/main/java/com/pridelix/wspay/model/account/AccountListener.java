package com.pridelix.wspay.model.account;

/**
 * Return true from any callback to be unregistered, or false to stay.
 */
public interface AccountListener {
	/*
	 * Called when account session is changed.
	 */
	public boolean onSessionChanged(String wsId, String loginToken);
	
	/*
	 * Called when account session is cleared.
	 */
	public boolean onAccountCleared();
	
	/*
	 * Called when account get error
	 */
	public boolean onAccountError(int errCode, String msg);
}
