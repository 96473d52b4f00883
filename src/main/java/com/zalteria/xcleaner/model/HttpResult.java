/*
 * Carries one parsed reply to a RequestCallback: type holds the request code, code, message and
 * success hold the server's status fields, and data holds the parsed body.
 */
package com.zalteria.xcleaner.model;

public class HttpResult {
	private int type;
	private String code;
	private boolean success;
	private Object data;
	private String message;

	public String getMessage() {
		return message;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

	public int getType() {
		return type;
	}
}
