/*
 * Lists three cart edit modes and turns a mode name into one, falling back to NORMAL.
 */
package com.valsaro.minebex.cart.utils;

import com.valsaro.minebex.utils.LogUtils;

public enum EditMode {

    NORMAL, EDIT, EDIT_ALL;

    /**
     * The name must match a constant exactly, so "edit" or "Edit" logs a line and yields NORMAL; a
     * null name makes Enum.valueOf throw NullPointerException, which this catch does not handle.
     */
    public static EditMode parse (String mode) {
        EditMode result = EditMode.NORMAL;

        try {
            result = Enum.valueOf(EditMode.class, mode);
        } catch (IllegalArgumentException e) {
            LogUtils.log("EditMode", "wrong edit mode name: " + mode);
        }

        return result;
    }
}
