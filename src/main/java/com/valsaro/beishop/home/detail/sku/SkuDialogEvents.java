package com.valsaro.beishop.home.detail.sku;

import com.valsaro.beishop.home.detail.request.PdtDetail;

/**
 * What the SKU dialog reports to its opener.
 */
public final class SkuDialogEvents {

    /**
     * State of the dialog at the time of a selection.
     */
    public static class SkuItemInfo {
        /**
         * Filled by SkuParamsFiller; fields it does not set keep 0, false or null.
         */
        public int count;
        public boolean enabled;
        public boolean editable;
        public PdtDetail detail;
        public int mode;
        public int liveId;
        public String liveStatus;
        public int vid;
        public int extra;
        public int typeId;
    }

    /**
     * Fills the item at index 0 and returns the same array.
     */
    public interface ParamFiller {
        Object[] fill(Object... data);
    }

    public interface SkuSelectListener {
        /**
         * selectedCount is the panel count at the time of the call.
         */
        void onSkuSelected(String skuText, int selectedCount, SkuItemInfo openedSkuItem);

        void onCommissionUpdate(int commissionMoney, int selectedCommission);
    }
}
