/*
 * Holds one text label through a getter and setter.
 */
package com.zalteria.xcleaner.ui.index.view;

public class ItemLabel {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
