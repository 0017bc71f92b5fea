/*
 * Callback that receives visible, enabled, selected and expanded flags.
 */
package com.valsaro.beishop.home.home.callback;

public interface ToggleCallback {
    void setVisible(boolean visible);
    void setEnabled(boolean enabled);
    void setSelected(boolean selected);
    void setExpanded(boolean expanded);}
