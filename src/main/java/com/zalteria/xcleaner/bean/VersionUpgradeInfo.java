/*
 * Describes an available app version: file path, version id, and an upgrade flag held as an int.
 */
package com.zalteria.xcleaner.bean;

public class VersionUpgradeInfo {
    private String appPath; //": 文件路径,
    private int id; //": 系统版本id
    /**
     * An unset field reads 0, which matches neither documented value.
     */
    private int upgrade; //": 是否升级，1升级，2不升级

    public String getAppPath() {
        return appPath;
    }

    public int getId() {
        return id;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }
}
