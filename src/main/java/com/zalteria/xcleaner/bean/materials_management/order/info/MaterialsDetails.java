/*
 * Holds one material as Gson reads or writes it, with the JSON keys "id", "name" and "num" mapped
 * to the fields of the same names; being Serializable, an instance can be put into an Intent or
 * Bundle whole.
 */
package com.zalteria.xcleaner.bean.materials_management.order.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One material that can be requested or returned; num is the count the cleaner picked.
 */
public class MaterialsDetails implements Serializable {
    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "num")
    private int num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
