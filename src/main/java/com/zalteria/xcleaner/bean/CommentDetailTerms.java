/*
 * Pairs an integer status with a term name. The Gson SerializedName annotations fix the JSON key
 * that each field is read from and written to, so renaming a field does not change its key.
 */
package com.zalteria.xcleaner.bean;

import com.google.gson.annotations.SerializedName;

public class CommentDetailTerms {
	@SerializedName(value = "status")
	private int status;
	@SerializedName(value = "termName")
	private String termName;

	public int getStatus() {
		return status;
	}

	public String getTermName() {
		return termName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

}
