/*
 * Handles the reply to a like request from DetailActionBinder: on success, while the binder still
 * shows the same item and source, it raises the like count, sets the liked flag and redraws count
 * and icon. Any non-empty server message goes to c.a, whether or not the request succeeded.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;

import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.home.detail.model.SocialItem;

final class LikeCallback implements ResultCallback {
    private String from;
    private DetailActionBinder owner;

    LikeCallback(DetailActionBinder owner, String from) {
        this.owner = owner;
        this.from = from;
    }

    @Override
    public void onSuccess(Object result) {
        PdtBaseModel model = (PdtBaseModel) result;
        if (model.mSuccess) {
            SocialItem tagItem = (SocialItem) owner.root.getTag();
            if (tagItem != null && owner.item != null
                    && TextUtils.equals(tagItem.getBizId(), owner.item.getBizId())) {
                if (TextUtils.equals(owner.source, from)) {
                    // An empty count stands for zero and becomes "1"; otherwise increment adds
                    // one, so "7" becomes "8".
                    if (TextUtils.isEmpty(owner.item.getLikeCount())) {
                        owner.item.setLikeCount("1");
                    } else {
                        owner.item.setLikeCount(DetailActionBinder.increment(owner.item.getLikeCount()));
                    }
                    owner.showLikeCount();
                    owner.item.setLike(true);
                    owner.showLikeState();
                }
            }
        }
        if (!TextUtils.isEmpty(model.mMessage)) {
            c.a(owner.fragment.getActivity(), model.mMessage);
        }
    }

    @Override
    public void onError(Exception e) {
        ErrorHandler.handleError(e);
    }

    @Override
    public void onComplete() {

    }
}
