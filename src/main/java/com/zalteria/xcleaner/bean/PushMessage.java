/*
 * Holds a push message's title, custom content, description and method, each filled through a
 * FieldMapping setter. getMethod is the only getter that replaces null.
 */
package com.zalteria.xcleaner.bean;

public class PushMessage {
	
	private String title;
	private String customContent;
	private String description;
	private String method;
	
	public PushMessage() {
	
	}

	public String getCustomContent() {
		return customContent;
	}

	public String getDescription() {
		return description;
	}

	public String getMethod() {
		// Null becomes "", so callers can compare the method without a null check; the other
		// getters can still return null.
		return method==null?"":method;
	}

	public String getTitle() {
		return title;
	}

	@FieldMapping(sourceFieldName="customContent")
	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}

	@FieldMapping(sourceFieldName="description")
	public void setDescription(String description) {
		this.description = description;
	}

	@FieldMapping(sourceFieldName="method")
	public void setMethod(String method) {
		this.method = method;
	}

	@FieldMapping(sourceFieldName="title")
	public void setTitle(String title) {
		this.title = title;
	}

	

	
}
