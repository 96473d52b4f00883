/*
 * Holds one home banner entry. HeadBannerView.setData reads imageUrl and title to fill the banner
 * and reads link when that entry is tapped; subtitle and badge are only stored and returned here.
 */
package com.zalteria.xcleaner.ui.index.view;

public class BannerItem {
    private String imageUrl;
    private String title;
    private String subtitle;
    /**
     * A null or empty link makes a tap on this entry do nothing.
     */
    private String link;
    private String badge;


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
