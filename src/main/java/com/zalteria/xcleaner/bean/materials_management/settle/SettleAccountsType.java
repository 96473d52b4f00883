/*
 * Settlement group: a type label plus its detail lines. The detailses field has no annotation, so
 * Gson reads the JSON key "detailses" by its field name.
 */
package com.zalteria.xcleaner.bean.materials_management.settle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettleAccountsType {

    @SerializedName(value ="type")
    private String type;
    private List<SettleAccountsDetails> detailses;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SettleAccountsDetails> getDetailses() {
        return detailses;
    }

    public void setDetailses(List<SettleAccountsDetails> detailses) {
        this.detailses = detailses;
    }
}
