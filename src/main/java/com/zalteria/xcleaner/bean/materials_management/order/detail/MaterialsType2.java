/*
 * Named group of goods lines in an order detail. The JSON key "materialsDetailses" must match the
 * server's spelling exactly. A missing key leaves the list null.
 */
package com.zalteria.xcleaner.bean.materials_management.order.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MaterialsType2 implements Serializable {
    @SerializedName(value = "materialsDetailses")
    private List<MaterialsDetails2> materialsDetailses;
    @SerializedName(value = "typeName")
    private String typeName;

    public List<MaterialsDetails2> getMaterialsDetailses() {
        return materialsDetailses;
    }

    public void setMaterialsDetailses(List<MaterialsDetails2> materialsDetailses) {
        this.materialsDetailses = materialsDetailses;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
