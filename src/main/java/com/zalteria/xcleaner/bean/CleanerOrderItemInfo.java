package com.zalteria.xcleaner.bean;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.io.Serializable;

/**
 * Serializable holder for one cleaner order entry, with id, type name, account, dates, distance,
 * money amounts and several int status fields. Identity rests on cleanOrderId alone: equals and
 * hashCode both use it, so sets and maps treat entries with the same id as one order. The text
 * getters turn raw values into display strings. Money amounts are divided by 100 and passed to
 * CommonUtils.DECIMAL_FORMAT, distance is shown in m or km, orderNature picks a string resource
 * id, and serviceDate is formatted into an arrival notice.
 */
public class CleanerOrderItemInfo implements Serializable {

    private int baseMoney;
    private int cleanOrderId;
    private String cleanTypeName;
    private String cleanerAccount;
    private long createDate;
    private double distance;
    private int grab;
    private int level;
    private int orderNature;
    private int plan;
    private int price;
    private int priority;
    private String roomAddress;
    private String roomLocation;
    private long serviceDate;
    private int totalReward;

    @Override
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        }
        if(obj!=null&&getClass() == obj.getClass()){
            CleanerOrderItemInfo info = (CleanerOrderItemInfo)obj;
            if(cleanOrderId!=info.cleanOrderId){
                return false;
            }
        }else{
            return false;
        }
        return true;
    }



    public String getArrivalNotice(){
        // Passes serviceDate unchanged to CommonUtils.formatDate with a pattern of unpadded month,
        // day, hour and minute fields, then puts that text before 到达 ("arrive").
        return String.format("%s到达",CommonUtils.formatDate(serviceDate,"M月d日H点m分"));
    }

    public int getBaseMoney(){
        return baseMoney;
    }

    public String getBaseMoneyText(){
        // Integer division is avoided by dividing by 100f. For example, 1250 becomes 12.5f, which
        // is formatted and prefixed with the ￥ sign.
        return "￥" + CommonUtils.DECIMAL_FORMAT.format(baseMoney/100f);
    }

    /**
     * Falls back to R.string.immediate: 1 maps to book, 3 to urgent, and 2 or any other value,
     * such as 0 or 4, stays immediate.
     */
    public int getButtonId(){
        int buttonTextId = R.string.immediate;
        if(orderNature == 1){
            buttonTextId = R.string.book;
        }else if(orderNature == 2){
            buttonTextId = R.string.immediate;
        }else if(orderNature == 3){
            buttonTextId = R.string.urgent;
        }
        return buttonTextId;
    }

    public int getCleanOrderId(){
        return cleanOrderId;
    }

    public String getCleanTypeName(){
        return cleanTypeName;
    }
    public String getCleanerAccount(){
        return cleanerAccount;
    }

    public long getCreateDate(){
        return createDate;
    }

    public double getDistance(){
        return distance;
    }

    public String getDistanceText(){
        // Values below 1000 are formatted as they are with an "m" suffix; 1000 and above are
        // divided by 1000 with a "km" suffix. For example, 850 gives 850 with m, and 2500 gives
        // 2.5 with km.
        if (distance < 1000){
            return CommonUtils.DECIMAL_FORMAT.format(distance)+"m";
        }else{
            return CommonUtils.DECIMAL_FORMAT.format(distance / 1000)+"km";
        }
    }

    public int getGrab(){
        return grab;
    }

    public int getLevel(){
        return level;
    }

    public int getOrderNature(){
        return orderNature;
    }

    public int getPlan(){
        return plan;
    }

    public int getPrice(){
        return price;
    }

    public String getPriceText(){
        // Same division by 100f as the other money getters, but with no ￥ prefix.
        return CommonUtils.DECIMAL_FORMAT.format(price/100f);
    }
    public int getPriority(){
        return priority;
    }

    public String getRoomAddress(){
        return roomAddress;
    }

    public String getRoomLocation(){
        return roomLocation;
    }

    public long getServiceDate(){
        return serviceDate;
    }
    public int getTotalReward(){
        return totalReward;
    }

    public String getTotalRewardText(){
        return "￥" + CommonUtils.DECIMAL_FORMAT.format(totalReward/100f);
    }

    @Override
    public int hashCode(){
        // Depends only on cleanOrderId, which keeps it consistent with equals; id 7 hashes to 38.
        return cleanOrderId + 31;
    }

    public void setBaseMoney(int baseMoney){
        this.baseMoney = baseMoney;
    }

    public void setCleanOrderId(int cleanOrderId){
        this.cleanOrderId = cleanOrderId;
    }

    public void setCleanTypeName(String cleanTypeName){
        this.cleanTypeName = cleanTypeName;
    }
    public void setCleanerAccount(String cleanerAccount){
        this.cleanerAccount = cleanerAccount;
    }

    public void setCreateDate(long createDate){
        this.createDate = createDate;
    }

    public void setDistance(double distance){
        this.distance = distance;
    }

    public void setGrab(int grab){
        this.grab = grab;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public void setOrderNature(int orderNature){
        this.orderNature = orderNature;
    }

    public void setPlan(int plan){
        this.plan = plan;
    }

    public void setPrice(int price){
        this.price = price;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public void setRoomAddress(String roomAddress){
        this.roomAddress = roomAddress;
    }

    public void setRoomLocation(String roomLocation){
        this.roomLocation = roomLocation;
    }

    public void setServiceDate(long serviceDate){
        this.serviceDate = serviceDate;
    }

    public void setTotalReward(int totalReward){
        this.totalReward = totalReward;
    }


}
