/*
 * Pairs a raw response string with a MaterialBase object. Unlike the other response types it does
 * not extend BaseResponse, and both fields start null.
 */
package com.zalteria.xcleaner.bean;

public class UploadPhotoResponse {
    private String response;
    private MaterialBase materialBase;

    public MaterialBase getMaterialBase() {
        return materialBase;
    }

    public String getResponse() {
        return response;
    }

    public void setMaterialBase(MaterialBase materialBase) {
        this.materialBase = materialBase;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
