/*
 * Handles the reply to the BdMaterialCircleShare that ShareCallback sends for MaterialCircleInfo
 * items, raising the share count by one and redrawing it while the binder still shows the same
 * item and source. A failed reply passes the server message to c.a, errors are ignored, and
 * nothing happens once the fragment or its activity is gone.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;

import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.beishop.home.detail.model.SocialItem;

final class ShareRecordCallback implements ResultCallback {
    private String from;
    private DetailActionBinder owner;

    ShareRecordCallback(DetailActionBinder owner, String from) {
        this.owner = owner;
        this.from = from;
    }

    @Override
    public void onSuccess(Object result) {
        // The reply is cast to BaseModel rather than PdtBaseModel; only mSuccess and mMessage are
        // read.
        BaseModel model = (BaseModel) result;
        if (owner.fragment != null && owner.fragment.getActivity() != null) {
            if (model.mSuccess) {
                SocialItem tagItem = (SocialItem) owner.root.getTag();
                if (tagItem != null && owner.item != null
                        && TextUtils.equals(tagItem.getBizId(), owner.item.getBizId())) {
                    if (TextUtils.equals(owner.source, from)) {
                        // Example: "12" becomes "13", and an empty count becomes "1".
                        owner.item.setShareCount(DetailActionBinder.increment(owner.item.getShareCount()));
                        owner.showShareCount();
                    }
                }
            } else {
                c.a(owner.fragment.getActivity(), model.mMessage);
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
