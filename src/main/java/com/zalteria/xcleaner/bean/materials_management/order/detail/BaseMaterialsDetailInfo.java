/*
 * Gson model for the body of a materials-order detail response. It holds one record's invoice id,
 * repository name and two long timestamps. Its goods are nested two levels deep: goodsList holds
 * MaterialsType2 groups, and each group holds MaterialsDetails2 lines that pair a goods name with
 * a count. Serializable lets the whole tree travel as one object, though every nested element must
 * also be Serializable.
 */
package com.zalteria.xcleaner.bean.materials_management.order.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseMaterialsDetailInfo implements Serializable{

    @SerializedName(value = "createDate")
    private long createDate;
    /**
     * Each element is a named group of goods lines, not a single item. Absent in JSON means null,
     * not an empty list.
     */
    @SerializedName(value = "goodsList")
    private List<MaterialsType2> goodsList;
    @SerializedName(value = "invoiceId")
    private String invoiceId;
    /**
     * Primitive long, so an absent key leaves 0 rather than null; readers cannot tell "missing"
     * from zero.
     */
    @SerializedName(value = "outWarehouseDate")
    private long outWarehouseDate;
    @SerializedName(value = "repositoryName")
    private String repositoryName;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<MaterialsType2> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MaterialsType2> goodsList) {
        this.goodsList = goodsList;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public long getOutWarehouseDate() {
        return outWarehouseDate;
    }

    public void setOutWarehouseDate(long outWarehouseDate) {
        this.outWarehouseDate = outWarehouseDate;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }
}
