/*
 * A plain holder for a title and a content string with getters and setters. Both fields start
 * null, and nothing is validated.
 */
package com.zalteria.xcleaner.ui.onduty.item;

public class OndutyItem {
    private  String title;
    private  String content;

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
}
