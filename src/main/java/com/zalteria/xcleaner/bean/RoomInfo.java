/*
 * Serializable detail of one room cleaning order, carrying money amounts as int cents, dates as
 * long values, and nested finding and repository data. Most getters return fields unchanged. A few
 * turn null strings into empty ones, and several build display text by dividing an amount by 100,
 * passing it to CommonUtils.DECIMAL_FORMAT and prefixing "￥".
 */
package com.zalteria.xcleaner.bean;

import com.zalteria.xcleaner.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes finding and the repositoryList contents, so a non-null
 * finding must be of a Serializable class; RepositoryItem already is.
 */
public class RoomInfo implements Serializable {

    private int baseMoney; //tip隔离点保底 单位:分
    private int cleanSource; //: 0,  0 所有 1去中心仓库取物资 2-快速完成任务通用
    private String cleanTypeName; //		cleanTypeName"
    private long currDate; //"currDate": 1479388485790,                 服务器的时间  自己做倒计时用的
    private String filePath; // 照片
    private HousingEstateFinding finding;
    private String hotspotAddr; //--隔离点的地址 没有   ：先写成"123"           hotspotAddress
    private String hotspotLocation; //：			                            没有隔离点的时候的location
    private int id;
    /**
     * Held as a long, not a boolean, so readers compare it against numbers rather than testing it
     * as a flag.
     */
    private long isOverDate; //"isOverDate": false,         是否超过床位期了
    private String itemDetail; // 	--service_main--物资限制
    private int plan; //1-完成任务，2-快速完成任务 快捷单和预约单

    private int price; // ：7300					费用-钱 去补贴
    private int priority;	 //：					是普通类型还是急单全部，或者其他类型
    private List<RepositoryItem> repositoryList; // 没有     // 物资后面的蓝色小串
    private String roomAddress; //没有       "roomAddress": "123"                          roomLocation String型的
    private String roomCleanText; // "roomCleadText": "暂无 房间号"
    private int roomId; //订单的ID id myTaskStatus
    private String roomLocation;
    private String roomName; //"123"          房号
    private long serviceDate; //：1479271200000        serviceTime         来时间  App无

    private int totalReward;

    public int getBaseMoney() {
        return baseMoney;
    }

    public String getBaseMoneyText() {
        // Divides in double so cents keep their fraction: 1000 becomes 10.0 before formatting, and
        // the formatted text is prefixed with "￥".
        return "￥" + CommonUtils.DECIMAL_FORMAT.format((double) baseMoney / (double) 100);
    }

    public int getCleanSource() {
        return cleanSource;
    }

    public String getCleanTypeName() {
        return cleanTypeName;
    }

    public long getCurrDate() {
        return currDate;
    }

    public String getFilePath() {
        // A null path yields an empty string rather than a URL holding only the suffix. Any other
        // path gets the fixed "?imageView2/2/w/750" query appended, so setFilePath should receive
        // the path without that suffix, or it appears twice.
        return filePath == null ? "" : filePath + "?imageView2/2/w/750";
    }

    public HousingEstateFinding getFinding() {
        return finding;
    }

    public String getHotspotAddr() {
        return hotspotAddr;
    }

    public String getHotspotLocation() {
        return hotspotLocation;
    }

    public int getId() {
        return id;
    }

    public long getIsOverDate() {
        return isOverDate;
    }

    public String getItemDetail() {
        return itemDetail;
    }

    public int getPlan() {
        return plan;
    }

    public int getPrice() {
        return price;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returned as stored, so callers must handle null when the payload had no list.
     */
    public List<RepositoryItem> getRepositoryList() {
        return repositoryList;
    }

    public String getRoomAddress() {
        // Null becomes an empty string so the address can be shown or concatenated without a null
        // check.
        return roomAddress == null ? "" : roomAddress;
    }

    public String getRoomCleanText() {
        return roomCleanText;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public String getRoomName() {
        // Same null-to-empty rule as getRoomAddress.
        return roomName == null ? "" : roomName;
    }

    public long getServiceDate() {
        return serviceDate;
    }

    public String getTotalIncome() {
        // Built from price, not from any income field: a price of 7300 gives 73.0, which is
        // formatted and prefixed with "￥".
        return "￥" + CommonUtils.DECIMAL_FORMAT.format((double) price / (double) 100);
    }

    public int getTotalReward() {
        return totalReward;
    }

    public String getTotalRewardText() {
        // Same conversion as getBaseMoneyText, applied to totalReward; zero, the default when
        // unset, still yields formatted text.
        return "￥" + CommonUtils.DECIMAL_FORMAT.format((double) totalReward / (double) 100);
    }

    public void setBaseMoney(int baseMoney) {
        this.baseMoney = baseMoney;
    }

    public void setCleanSource(int cleanSource) {
        this.cleanSource = cleanSource;
    }

    public void setCleanTypeName(String cleanTypeName) {
        this.cleanTypeName = cleanTypeName;
    }

    public void setCurrDate(long currDate) {
        this.currDate = currDate;
    }

    public void setFilePath(String filePath) {
        // Store the bare path here, because getFilePath adds the query suffix on every read.
        this.filePath = filePath;
    }

    public void setFinding(HousingEstateFinding finding) {
        this.finding = finding;
    }

    public void setHotspotAddr(String hotspotAddr) {
        this.hotspotAddr = hotspotAddr;
    }

    public void setHotspotLocation(String hotspotLocation) {
        this.hotspotLocation = hotspotLocation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOverDate(long isOverDate) {
        this.isOverDate = isOverDate;
    }

    public void setItemDetail(String itemDetail) {
        this.itemDetail = itemDetail;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRepositoryList(List<RepositoryItem> repositoryList) {
        this.repositoryList = repositoryList;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public void setRoomCleanText(String roomCleanText) {
        this.roomCleanText = roomCleanText;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomLocation(String roomLocation) {
        this.roomLocation = roomLocation;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setServiceDate(long serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }
}
