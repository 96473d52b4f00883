/*
 * Holds one training item's content and cover URLs, upload time and title, with no conversion in
 * any accessor.
 */
package com.zalteria.xcleaner.bean;

public class SkillLearningItemInfo {

    private String contentUrl; //": 视频地址,
    private String coverUrl; //	": 视频封面地址,
    /**
     * Boxed Long, so it stays null when absent, and unboxing it into a long without a null check
     * throws NullPointerException.
     */
    private Long createDate; //": 上传时间,
    private String trainingName; //": 标题

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }
}
