/*
 * Response wrapper carrying the list of order rows; data has no annotation, so Gson maps the
 * "data" key by field name.
 */
package com.zalteria.xcleaner.bean.materials_management.order.list;

import com.zalteria.xcleaner.bean.BaseResponse;

import java.util.List;

public class ResponseMaterialsManagementInfo extends BaseResponse{


    private List<BaseMaterialsOrder> data;

    public List<BaseMaterialsOrder> getData() {
        return data;
    }

    public void setData(List<BaseMaterialsOrder> data) {
        this.data = data;
    }
}
