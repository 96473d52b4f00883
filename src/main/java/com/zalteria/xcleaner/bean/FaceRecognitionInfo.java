/*
 * Carries a face recognition result as an integer flag plus a failure reason string. The flag is
 * an int rather than a boolean, so its values are whatever the sender uses.
 */
package com.zalteria.xcleaner.bean;

public class FaceRecognitionInfo {
	private int isFaceRecognized;
	private String recognitionFailReason;

	public int getIsFaceRecognized() {
		return isFaceRecognized;
	}

	public String getRecognitionFailReason() {
		return recognitionFailReason;
	}

	public void setIsFaceRecognized(int isFaceRecognized) {
		this.isFaceRecognized = isFaceRecognized;
	}

	public void setRecognitionFailReason(String recognitionFailReason) {
		this.recognitionFailReason = recognitionFailReason;
	}

}
