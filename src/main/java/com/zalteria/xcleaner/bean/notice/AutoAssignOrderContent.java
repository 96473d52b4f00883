/*
 * Plain mutable holder for the values of an automatically assigned order notice: money amounts,
 * clean type, cleaner account, distance and id. Fields are read and written only through their
 * getters and setters, with no checks or defaults, so unset numbers stay 0 and unset strings stay
 * null.
 */
package com.zalteria.xcleaner.bean.notice;

public class AutoAssignOrderContent {
    private int baseMoney;
    private String cleanTypeName;
    private String cleanerAccount;
    private double distance;
    private int id;
    private int price;

    public int getBaseMoney() {
        return this.baseMoney;
    }

    public String getCleanTypeName() {
        return this.cleanTypeName;
    }

    public String getCleanerAccount() {
        return this.cleanerAccount;
    }

    public double getDistance() {
        return this.distance;
    }

    public int getId() {
        return this.id;
    }

    public int getPrice() {
        return this.price;
    }

    /**
     * Returns the field declared at the bottom of the class; Java lets members use a field
     * declared later in the class body.
     */
    public int getTotalReward() {
        return this.totalReward;
    }

    public void setBaseMoney(int baseMoney) {
        this.baseMoney = baseMoney;
    }

    public void setCleanTypeName(String cleanTypeName) {
        this.cleanTypeName = cleanTypeName;
    }

    public void setCleanerAccount(String cleanerAccount) {
        this.cleanerAccount = cleanerAccount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }

    private int totalReward;
}
