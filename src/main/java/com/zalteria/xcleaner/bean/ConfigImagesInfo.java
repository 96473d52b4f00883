/*
 * Holds configuration values: two page strings, a remote-open flag, a service phone, a training
 * image string and a long duration. Only the two page getters guard against null.
 */
package com.zalteria.xcleaner.bean;

public class ConfigImagesInfo {
	private String appActivatePage;

	private boolean appRemoteOpenDoor;

	private String appStartPage;

	private String customServicePhone;

	/**
	 * Defaults to 0 when never set; this class does not fix a unit for it.
	 */
	private long pictureEffectiveDuration;
	private String trainingImg;

	/**
	 * Returns the empty string instead of null when no activate page was set, so callers can use
	 * the result without a null check. getAppStartPage applies the same rule.
	 */
	public String getAppActivatePage() {
		return appActivatePage == null ? "" : appActivatePage;
	}

	public String getAppStartPage() {
		return appStartPage == null ? "" : appStartPage;
	}

	public String getCustomServicePhone() {
		return customServicePhone;
	}

	public long getPictureEffectiveDuration() {
		return pictureEffectiveDuration;
	}

	public String getTrainingImg() {
		return trainingImg;
	}

	public boolean isAppRemoteOpenDoor() {
		return appRemoteOpenDoor;
	}

	public void setAppActivatePage(String appActivatePage) {
		this.appActivatePage = appActivatePage;
	}

	public void setAppRemoteOpenDoor(boolean appRemoteOpenDoor) {
		this.appRemoteOpenDoor = appRemoteOpenDoor;
	}

	public void setAppStartPage(String appStartPage) {
		this.appStartPage = appStartPage;
	}

	public void setCustomServicePhone(String customServicePhone) {
		this.customServicePhone = customServicePhone;
	}

	public void setPictureEffectiveDuration(long pictureEffectiveDuration) {
		this.pictureEffectiveDuration = pictureEffectiveDuration;
	}

	public void setTrainingImg(String trainingImg) {
		this.trainingImg = trainingImg;
	}
}
