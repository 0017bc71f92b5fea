/*
 * Add-to-cart response extended with a confirm link and an optional dialog, built from
 * dialog_info, that holds a message and its buttons.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.AddCartResult;

import java.util.ArrayList;

public class BeiShopAddCartResult extends AddCartResult {
    @SerializedName("confirm_target")
    public String confirmTarget;
    @SerializedName("dialog_info")
    public DialogInfo mDialogInfo;
    /**
     * Has no SerializedName and starts out true on every new instance.
     */
    public boolean mNeedShow = true;

    public final class DialogInfo {
        @SerializedName("message")
        public String message;
        @SerializedName("button_infos")
        public ArrayList<ButtonInfo2> buttonInfos;
    }

    /**
     * One dialog button: its label, its link, and whether pressing it shares the product.
     */
    public final class ButtonInfo2 {
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
        @SerializedName("share_product")
        public boolean shareProduct;
    }
}
