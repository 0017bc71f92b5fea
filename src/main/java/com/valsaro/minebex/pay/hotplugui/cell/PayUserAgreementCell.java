/*
 * Wraps a purchase agreement JSON cell exposing its title, and defines a Runnable that shows a
 * toast asking for agreement when its flag is false.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 用户购买协议
 */
public class PayUserAgreementCell extends ItemCell<Object> {

    public PayUserAgreementCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public static final class AgreementCheckTask implements Runnable {
        public boolean agreed;

        public AgreementCheckTask(boolean b) {
            agreed = b;
        }

        @Override
        public final void run() {
            // Reads agreed when the task runs, so any change to the public field after
            // construction takes effect.
            if (!agreed)
                ToastUtils.show("请同意并接受购买协议哦~");
        }
    }

}
