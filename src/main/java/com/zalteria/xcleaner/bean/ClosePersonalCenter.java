package com.zalteria.xcleaner.bean;

/**
 * Holds one Boolean, fixed at construction, that getClose returns, including null if null was
 * passed.
 */
public class ClosePersonalCenter {

    private Boolean isClose;


    public ClosePersonalCenter(Boolean isClose) {
        this.isClose = isClose;
    }

    public Boolean getClose() {
        return isClose;
    }
}
