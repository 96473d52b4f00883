package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * Holder for evaluation statistics and one page of CommentDetailItem entries: history, month and
 * week counts and scores, a page count and six star counters. The score getters are the only
 * members that change a value, replacing a null Double with 0.0 so callers never unbox null.
 * Counts are primitive ints and default to 0.
 */
public class CommentDetailInfo {
    private int historyCount;
    private int historyEffectiveCount;
    /**
     * The three score fields are boxed Doubles, so they can be null when never set, unlike the int
     * counters.
     */
    private Double historyScore;
    private List<CommentDetailItem> list;
    private int monthCount;
    private int monthEffectiveCount;
    private Double monthScore;
    private int pageCount;
    /**
     * Six counters, star0 through star5, each with its own getter and setter; nothing here checks
     * that they add up to any of the count fields.
     */
    private int star0;
    private int star1;
    private int star2;
    private int star3;
    private int star4;
    private int star5;
    private int weekCount;
    private Double weekScore;

    public int getHistoryCount() {
        return historyCount;
    }

    public int getHistoryEffectiveCount() {
        return historyEffectiveCount;
    }

    public Double getHistoryScore() {
        // Returns 0.0 when the field is null and the stored value otherwise, so an unset score and
        // a real zero look the same to callers; getMonthScore and getWeekScore follow the same
        // rule.
        return historyScore==null?0.0d:historyScore;
    }

    public List<CommentDetailItem> getList() {
        return list;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public int getMonthEffectiveCount() {
        return monthEffectiveCount;
    }

    public Double getMonthScore() {
        return monthScore==null?0.0d:monthScore;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getStar0() {
        return star0;
    }

    public int getStar1() {
        return star1;
    }

    public int getStar2() {
        return star2;
    }

    public int getStar3() {
        return star3;
    }

    public int getStar4() {
        return star4;
    }

    public int getStar5() {
        return star5;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public Double getWeekScore() {
        return weekScore==null?0.0d:weekScore;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public void setHistoryEffectiveCount(int historyEffectiveCount) {
        this.historyEffectiveCount = historyEffectiveCount;
    }

    public void setHistoryScore(Double historyScore) {
        this.historyScore = historyScore;
    }

    public void setList(List<CommentDetailItem> list) {
        this.list = list;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public void setMonthEffectiveCount(int monthEffectiveCount) {
        this.monthEffectiveCount = monthEffectiveCount;
    }

    public void setMonthScore(Double monthScore) {
        this.monthScore = monthScore;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setStar0(int star0) {
        this.star0 = star0;
    }

    public void setStar1(int star1) {
        this.star1 = star1;
    }

    public void setStar2(int star2) {
        this.star2 = star2;
    }

    public void setStar3(int star3) {
        this.star3 = star3;
    }

    public void setStar4(int star4) {
        this.star4 = star4;
    }

    public void setStar5(int star5) {
        this.star5 = star5;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public void setWeekScore(Double weekScore) {
        this.weekScore = weekScore;
    }
}
