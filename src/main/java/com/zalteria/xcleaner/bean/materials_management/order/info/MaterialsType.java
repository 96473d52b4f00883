/*
 * Named group of MaterialsDetails entries in the order-info payload. Both fields are public, so
 * callers may bypass the accessors and read or change them directly.
 */
package com.zalteria.xcleaner.bean.materials_management.order.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MaterialsType implements Serializable {

    @SerializedName(value ="materialsDetailses")
    public List<MaterialsDetails> materialsDetailses;
    @SerializedName(value ="typeName")
    public String typeName;

    public List<MaterialsDetails> getMaterialsDetailses() {
        return materialsDetailses;
    }

    public void setMaterialsDetailses(List<MaterialsDetails> materialsDetailses) {
        this.materialsDetailses = materialsDetailses;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
