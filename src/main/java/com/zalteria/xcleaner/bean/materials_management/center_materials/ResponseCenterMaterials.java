/*
 * Response wrapper that adds a CenterMaterials payload, held in data, to the fields inherited from
 * BaseResponse.
 */
package com.zalteria.xcleaner.bean.materials_management.center_materials;

import com.zalteria.xcleaner.bean.BaseResponse;

public class ResponseCenterMaterials extends BaseResponse {

    private CenterMaterials data;

    public CenterMaterials getData() {
        return data;
    }

    public void setData(CenterMaterials data) {
        this.data = data;
    }
}
