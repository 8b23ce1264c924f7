/*
 * User profile that Gson fills from the user-info reply and that AccountStore caches as JSON.
 * Fields without getters still go through that JSON and appear in toString.
 */
package com.pridelix.wspay.model.account;

import java.io.Serializable;

public class AccountUserResEntity implements Serializable {
	private String wsId;
	private String nickName;
	private String phoneNum;
	private String email;
	private String regTime;
	private String regIp;
	private String lastLoginTime;
	private String thirdPartyType;
	private String thirdPartyId;
	private String regSource;
	private String custId;
	
	public String getNickName() {
		return nickName;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	/**
	 * fetchUserInfo caches a reply only when this is non-empty.
	 */
	public String getWsId(){
		return wsId;
	}
	@Override
	public String toString() {
		return "AccountUserEntity [wsId=" + wsId + ", nickName=" + nickName
				+ ", phoneNum=" + phoneNum + ", email=" + email + ", regTime="
				+ regTime + ", regIp=" + regIp + ", lastLoginTime="
				+ lastLoginTime + ", thirdPartyType=" + thirdPartyType
				+ ", thirdPartyId=" + thirdPartyId + ", regSource=" + regSource
				+ ", custId=" + custId + "]";
	}
}
