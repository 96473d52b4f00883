/*
 * data holds a relative path, so the image server address must be joined in front before the image
 * can be loaded.
 */
package com.zalteria.xcleaner.bean.index;

import com.zalteria.xcleaner.bean.BaseResponse;

/**
 * Reply to a head image upload; data is the new image path relative to the image server.
 */
public class UploadHeaderImageResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
