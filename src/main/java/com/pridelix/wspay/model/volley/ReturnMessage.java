/*
 * Envelope of a server reply, filled in by Gson: a return code, a content string, a message, and a
 * type flag where 1 marks encrypted content.
 */
package com.pridelix.wspay.model.volley;

import java.io.Serializable;

public class ReturnMessage implements Serializable {

	private int returnCode;
	private String content;
	private String returnMsg;
	private int type;

	public String getContent() {
		return content;
	}
	
	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public int getType() {
		return type;
	}
	
}
