/*
 * Response type carrying one VersionUpgradeInfo as data, null until setData is called.
 */
package com.zalteria.xcleaner.bean;

public class VersionUpgradeResponse extends BaseResponse {
    private VersionUpgradeInfo data;

    public VersionUpgradeInfo getData() {
        return data;
    }

    public void setData(VersionUpgradeInfo data) {
        this.data = data;
    }
}
