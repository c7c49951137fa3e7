/*
 * Selectable list item holding an id, display text and a selected flag, all changeable through
 * setters.
 */
package com.example.haoyunhl.model;

public class DialgItemModel {
    private String itemId;
    private String itemText;
    /**
     * Starts false as the boolean default and changes only through setSelectedState.
     */
    private boolean selectedState;

    public String getItemId() {
        return itemId;
    }

    public String getItemText() {
        return itemText;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }
}
