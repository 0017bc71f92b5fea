/*
 * Copies the dialog panel's current count, selection mode, detail, live and vid data into the
 * SkuItemInfo given as the first argument. It returns the same array it was given, so the caller
 * gets the filled item back in place.
 */
package com.valsaro.beishop.home.detail.sku;

final class SkuParamsFiller implements SkuDialogEvents.ParamFiller {
    private int mode;
    private SkuDialog.SkuDialogPanel dialogPanel;

    SkuParamsFiller(SkuDialog.SkuDialogPanel dialogPanel, int mode){
        super();
        this.dialogPanel = dialogPanel;
        this.mode = mode;
    }

    @Override
    public final Object[] fill(Object... data) {
        // data must hold at least one element and it must be an SkuItemInfo. An empty array or a
        // different type throws here.
        SkuDialogEvents.SkuItemInfo item = (SkuDialogEvents.SkuItemInfo) (data[0]);
        item.count = dialogPanel.count;

        // A selectMode other than 0 or 1 leaves item.enabled as it was.
        if (dialogPanel.dialog.selectMode == 1) {
            item.enabled = true;
        } else if (dialogPanel.dialog.selectMode == 0) {
            item.enabled = false;
        }

        // Items filled here are never editable, whatever the mode.
        item.editable = false;
        item.detail = dialogPanel.dialog.detail;

        item.mode = mode;
        item.liveId = dialogPanel.dialog.liveId;
        item.liveStatus = dialogPanel.dialog.liveStatus;

        item.vid = dialogPanel.dialog.vid;
        item.extra = dialogPanel.dialog.extra;
        return data;
    }
}
