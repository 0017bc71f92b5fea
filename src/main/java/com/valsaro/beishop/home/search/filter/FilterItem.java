/*
 * Defines the contract for a selectable filter value with a title and id.
 */
package com.valsaro.beishop.home.search.filter;

public interface FilterItem {
    String getTitle();

    boolean getSelected();

    void setSelected(boolean isSelected);

    int getId();
}
