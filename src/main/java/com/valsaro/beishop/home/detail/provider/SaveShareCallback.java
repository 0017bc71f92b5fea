/*
 * Handles the reply to a PdtAddRecordRequest, which is sent for both saves and shares. On success,
 * while the binder still shows the same item and source, it raises either the save or the share
 * count by one and redraws that label; the action given at construction picks which. A failed
 * reply passes the server message to c.a, and nothing happens once the fragment or its activity is
 * gone.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;

import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.home.detail.model.SocialItem;

final class SaveShareCallback implements ResultCallback {
    private String from;
    private String tips;
    private DetailActionBinder owner;

    SaveShareCallback(DetailActionBinder owner, String from, String action) {
        this.owner = owner;
        this.from = from;
        this.tips = action;
    }

    @Override
    public void onSuccess(Object result) {
        PdtBaseModel model = (PdtBaseModel) result;
        if (owner.fragment != null && owner.fragment.getActivity() != null) {
            if (model.mSuccess) {
                SocialItem tagItem = (SocialItem) owner.root.getTag();
                if (tagItem != null && owner.item != null && TextUtils.equals(tagItem.getBizId(), owner.item.getBizId())) {
                    if (TextUtils.equals(owner.source, from)) {
                        // Only "save_img" and "share" change anything; the save label is redrawn
                        // with the mediaType set in the latest bind.
                        if (TextUtils.equals(tips, "save_img")) {
                            owner.item.setSaveCount(DetailActionBinder.increment(owner.item.getSaveCount()));
                            owner.showSaveCount(owner.mediaType);
                        } else if (TextUtils.equals(tips, "share")) {
                            owner.item.setShareCount(DetailActionBinder.increment(owner.item.getShareCount()));
                            owner.showShareCount();
                        }
                    }
                }
            } else {
                c.a(owner.fragment.getActivity(), model.mMessage);
            }
        }
    }

    /**
     * Errors are ignored, so a lost record request leaves the shown count as it was.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
