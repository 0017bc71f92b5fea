/*
 * Plain holder for dialog text: a title, whether two buttons are used, and labels for the left,
 * right and bottom buttons.
 */
package com.valsaro.minebex.model;

public class SingleButtonModel extends MineBexBaseModel {
    public String mDialogTitle;
    public boolean mIsDoubleButton;
    public String mStrLeftButton;
    public String mStrRightButton;
    public String mStrBottomButton;
}
