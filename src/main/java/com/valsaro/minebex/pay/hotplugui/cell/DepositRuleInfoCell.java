/*
 * A server-driven cell whose left and right labels have different shapes. The left label carries
 * an icon, a color and a text. The right label carries a button and a rule made of a title and a
 * list of titled items. Both are mapped by Gson on each getter call and come back null on failure.
 * A nested runnable lets the caller defer an agreement check that shows a toast when its checked
 * flag is false.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

public class DepositRuleInfoCell extends ItemCell<Object> {

    public DepositRuleInfoCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    private JsonObject getJsonObjectLeftLabel() {
        return getJsonObjectFromFields("left_label");
    }

    private JsonObject getJsonObjectRightLabel() {
        return getJsonObjectFromFields("right_label");
    }

    /**
     * Exceptions from lookup or mapping are printed and swallowed, and null is returned.
     */
    public LeftLabelInfo getLabelInfoLeft() {
        try {
            JsonObject object = getJsonObjectLeftLabel();
            return new Gson().fromJson(object, LeftLabelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the nested button and rule objects in one pass. A missing rule or contents member
     * leaves that field null, not empty.
     */
    public RightLabelInfo getLabelInfoRight() {
        try {
            JsonObject object = getJsonObjectRightLabel();
            return new Gson().fromJson(object, RightLabelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Shows a hint toast when the agreement has not been checked. */
    public static final class AgreementCheckRunnable implements Runnable {
        /**
         * The flag is public and mutable, so it can be updated after construction; it is only read
         * when run executes.
         */
        public boolean checked;

        public AgreementCheckRunnable(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void run() {
            if (!checked) {
                ToastUtils.show("请阅读并勾选协议，否则无法进行操作");
            }
        }
    }

    public static class LeftLabelInfo extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("color")
        public int mColor;
        @SerializedName("text")
        public String mText;
    }

    public static class RightLabelInfo extends MineBexBaseModel {
        @SerializedName("button")
        public ButtonInfo mButton;
        @SerializedName("rule")
        public RuleInfo mRule;

        public static final class ButtonInfo {
        }

        public static final class RuleInfo {
            @SerializedName("title")
            public String title;
            @SerializedName("contents")
            public List<RuleItem> contents;

            public static final class RuleItem {
                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String desc;
            }
        }
    }
}
