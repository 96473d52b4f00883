/*
 * Single int bean; an unset price reads 0 fen.
 */
package com.zalteria.xcleaner.bean;

/**
 * Result of a clean order; price is the expected bonus in fen.
 */
public class CleanResultInfo {
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
