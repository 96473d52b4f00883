/*
 * Unchecked exception type whose three constructors pass straight to RuntimeException, so it need
 * not be declared or caught.
 */
package com.zalteria.xcleaner.bean;

/**
 * 框架异常的封装
 *
 */
public class FrameworkExcetpion extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FrameworkExcetpion() {
		super();
	}

	public FrameworkExcetpion(String detailMessage) {
		super(detailMessage);
	}

	public FrameworkExcetpion(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
