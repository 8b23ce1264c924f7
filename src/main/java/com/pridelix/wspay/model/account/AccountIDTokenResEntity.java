/*
 * Holds the wsId, login token and login type returned by the login calls, filled by Gson through
 * reflection.
 */
package com.pridelix.wspay.model.account;

import java.io.Serializable;

public class AccountIDTokenResEntity implements Serializable {
	private String loginToken;
	private String wsId;
	private String loginType;
	
	public String getLoginToken() {
		return loginToken;
	}
	public String getWsId() {
		return wsId;
	}
	@Override
	public String toString() {
		return "AccountIDToken{wsId='" + wsId + '\'' +
				", loginToken='" + loginToken + '\'' +
				", loginType='" + loginType + '\'' +
				'}';
	}
}
