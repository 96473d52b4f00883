/*
 * Holds one selectable option: a display label, a separate value string and a selected flag, all
 * mutable fields that start as null, null and false.
 */
package com.zalteria.xcleaner.ui.materials_management.popup.dialog;

public class OptionItem {
    private String label;
    private boolean selected;
    private String value;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
