/*
 * Bean for one banner; both fields are plain Strings and are null when unset.
 */
package com.zalteria.xcleaner.bean.duty;

/**
 * One banner of the home slide show: picture URL and link.
 */
public class IndexNavigationInfo {
    private String picPath;
    private String url;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
