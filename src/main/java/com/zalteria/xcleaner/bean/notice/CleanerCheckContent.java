/*
 * Holds a cleaner account and an int accept value for a check notice, with plain getters and
 * setters and no validation.
 */
package com.zalteria.xcleaner.bean.notice;

public class CleanerCheckContent {
    private int accept;
    private String cleanerAccount;

    public int getAccept() {
        return this.accept;
    }

    public String getCleanerAccount() {
        return this.cleanerAccount;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setCleanerAccount(String cleanerAccount) {
        this.cleanerAccount = cleanerAccount;
    }
}
