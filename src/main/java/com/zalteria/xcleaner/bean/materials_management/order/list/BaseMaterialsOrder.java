/*
 * Gson model for one row of the materials-order list. It also derives a yyyy-MM-dd display string.
 * getDate computes that string once through setDate from recipientsState, approvalStatus and the
 * two long timestamps, then caches it in date. Because of the cache, changing a state or timestamp
 * after the first getDate call does not change the string it returns. The two setStorageDate
 * overloads differ: the long version also calls setDate, the int version does not.
 */
package com.zalteria.xcleaner.bean.materials_management.order.list;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseMaterialsOrder implements Serializable {

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "recipientsState")
    private int recipientsState;
    @SerializedName(value = "repositoryId")
    private String repositoryId;
    @SerializedName(value = "appointmentDate")
    private long appointmentDate;
    @SerializedName(value = "sumGoodsNum")
    private int sumGoodsNum;
    @SerializedName(value = "approvalStatus")
    private int approvalStatus;
    @SerializedName(value = "storageDate")
    private long storageDate;
    @SerializedName(value = "repositoryName")
    private String repositoryName;
    private String date;

    // Finished orders show the storage date (falling back to the appointment date), others the appointment date
    private String setDate() {
        // The format uses the default locale and time zone, so the day shown depends on the device
        // zone. A new instance per call avoids sharing the non-thread-safe formatter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result;
        // Example: recipientsState 2 with storageDate 0 formats appointmentDate. approvalStatus 1
        // with recipientsState 0 also formats appointmentDate, whatever storageDate holds.
        if (recipientsState == 2 || approvalStatus == 3 || approvalStatus == 4) {
            if (getStorageDate() != 0){
                result=simpleDateFormat.format(new Date(storageDate));
            }else {
                result=simpleDateFormat.format(new Date(appointmentDate));
            }

        } else {
            result=simpleDateFormat.format(new Date(getAppointmentDate()));

        }
        return result;
    }

    public String getDate() {

        // Treats both null and "" as not yet computed, so only the first call with an empty cache
        // runs setDate.
        if (!TextUtils.isEmpty(date)) {
            return date;
        } else {
            date = setDate();
            return date;
        }
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public long getStorageDate() {
        return storageDate;
    }

    public void setStorageDate(long storageDate) {
        this.storageDate = storageDate;
        // The string setDate returns is not stored here, so the cached date field keeps whatever
        // value it had.
        setDate();
    }

    /**
     * A call with an int argument picks this overload. The value widens to long, and setDate is
     * not called.
     */
    public void setStorageDate(int storageDate) {
        this.storageDate = storageDate;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRecipientsState() {
        return recipientsState;
    }

    public void setRecipientsState(int recipientsState) {
        this.recipientsState = recipientsState;

    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public long getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(long appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public int getSumGoodsNum() {
        return sumGoodsNum;
    }

    public void setSumGoodsNum(int sumGoodsNum) {
        this.sumGoodsNum = sumGoodsNum;
    }
}
