/*
 * Serializable bean for one cleaner notice, filled and read only through getters and setters; it
 * does no checking of the type or the dates.
 */
package com.zalteria.xcleaner.bean;

import java.io.Serializable;

/**
 * A notice sent to the cleaner. type 3 is a forced-reading notice, 4 an announcement; dates are
 * epoch milliseconds.
 */
public class NoticeItemInfo implements Serializable {
    /**
     * Primitive, so a notice without this id reads 0.
     */
    private int noticeCleanerId;
    /**
     * Only 3 and 4 have a stated meaning; any other value is stored unchanged.
     */
    private int type;
    private String title;
    private String content;
    private String publisher;
    /**
     * Held as a long because epoch milliseconds overflow an int after about 24.8 days from the
     * epoch.
     */
    private long infoCreateDate;
    /**
     * Same unit as infoCreateDate, so either value can go straight into java.util.Date.
     */
    private long startDate;

    public int getNoticeCleanerId() {
        return noticeCleanerId;
    }

    public void setNoticeCleanerId(int noticeCleanerId) {
        this.noticeCleanerId = noticeCleanerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public long getInfoCreateDate() {
        return infoCreateDate;
    }

    public void setInfoCreateDate(long infoCreateDate) {
        this.infoCreateDate = infoCreateDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
