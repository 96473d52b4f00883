/*
 * Body of the order-info response. It holds a list of CenterPlace entries and a list of
 * MaterialsType groups, both parsed by Gson. Either list is null when its key is absent.
 */
package com.zalteria.xcleaner.bean.materials_management.order.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseMaterialsInfo implements Serializable{

    @SerializedName(value ="centerPlaces")
    private List<CenterPlace> centerPlaces;
    @SerializedName(value ="materialsTypes")
    private List<MaterialsType> materialsTypes;

    public List<CenterPlace> getCenterPlaces() {
        return centerPlaces;
    }

    public void setCenterPlaces(List<CenterPlace> centerPlaces) {
        this.centerPlaces = centerPlaces;
    }

    public List<MaterialsType> getMaterialsTypes() {
        return materialsTypes;
    }

    public void setMaterialsTypes(List<MaterialsType> materialsTypes) {
        this.materialsTypes = materialsTypes;
    }
}
