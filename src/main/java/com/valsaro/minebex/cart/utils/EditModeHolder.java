/*
 * Contract for objects that carry an EditMode; CartFooterBarView implements it and reads the mode
 * when it updates its layout.
 */
package com.valsaro.minebex.cart.utils;

public interface EditModeHolder {

    EditMode getEditMode();

    void setEditMode(EditMode editMode);
}
