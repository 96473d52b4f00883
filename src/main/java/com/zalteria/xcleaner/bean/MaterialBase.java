/*
 * Single-field bean; url stays null when the upload reply carries none.
 */
package com.zalteria.xcleaner.bean;

/**
 * Uploaded file as returned by the upload host; url is its public address.
 */
public class MaterialBase {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
