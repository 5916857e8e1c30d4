/*
 * Holds an int code with an optional message. The one-argument constructor leaves the message
 * null.
 */
package com.pelvavik.newapp.msgservicelib;

public class CodeMessage {
	private int code;
	private String message;
	
	public CodeMessage(int code) {
		this.code = code;
	}
	
	public CodeMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}
	
}
