/*
 * Mutable Serializable holder for a message's title, url, custom content, open type, description
 * and method, with plain getters and setters and a toString that lists all six fields.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class's shape, and that value
 * changes when fields change.
 */
public class Message implements Serializable{
	
	private String title;
	private String url;
	private String customContent;
	private String open_type;
	private String description;
	private String method;
	
	public Message() {
	
	}

	public String getCustomContent() {
		return customContent;
	}

	public String getDescription() {
		return description;
	}

	public String getMethod() {
		return method;
	}

	

	public String getOpen_type() {
		return open_type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// A null field prints as the text null inside the quotes, for example title='null'.
		return "Message{" +
				"title='" + title + '\'' +
				", url='" + url + '\'' +
				", customContent='" + customContent + '\'' +
				", open_type='" + open_type + '\'' +
				", description='" + description + '\'' +
				", method='" + method + '\'' +
				'}';
	}
}
