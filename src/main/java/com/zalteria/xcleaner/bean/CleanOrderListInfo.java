package com.zalteria.xcleaner.bean;

import java.util.List;

/**
 * Mutable holder for order summary figures: a list of AppCleanerOrderCountsInfo, an average
 * evaluation score and today's money and order totals. Each field has a plain getter and setter,
 * and nothing is derived from the list.
 */
public class CleanOrderListInfo {
    private List<AppCleanerOrderCountsInfo> appCleanerOrderCounts;
    /**
     * Stored as a double so fractional averages survive, while the money and order totals below
     * are whole ints.
     */
    private double evaluateAverageScore;
    private int todayMoney;
    private int todayOrders;

    public List<AppCleanerOrderCountsInfo> getAppCleanerOrderCounts() {
        return appCleanerOrderCounts;
    }

    public double getEvaluateAverageScore() {
        return evaluateAverageScore;
    }

    public int getTodayMoney() {
        return todayMoney;
    }

    public int getTodayOrders() {
        return todayOrders;
    }

    public void setAppCleanerOrderCounts(List<AppCleanerOrderCountsInfo> appCleanerOrderCounts) {
        this.appCleanerOrderCounts = appCleanerOrderCounts;
    }

    public void setEvaluateAverageScore(double evaluateAverageScore) {
        this.evaluateAverageScore = evaluateAverageScore;
    }

    public void setTodayMoney(int todayMoney) {
        this.todayMoney = todayMoney;
    }

    public void setTodayOrders(int todayOrders) {
        this.todayOrders = todayOrders;
    }
}
