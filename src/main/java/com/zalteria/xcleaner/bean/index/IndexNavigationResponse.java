/*
 * Wraps an IndexNavigationListInfo as the data payload of a BaseResponse, so the items sit at
 * data.slideShow.
 */
package com.zalteria.xcleaner.bean.index;

import com.zalteria.xcleaner.bean.BaseResponse;

public class IndexNavigationResponse extends BaseResponse {

    private IndexNavigationListInfo data;

    public IndexNavigationListInfo getData() {
        return data;
    }

    public void setData(IndexNavigationListInfo data) {
        this.data = data;
    }
}
