/*
 * Handles the reply to an unlike request sent by DetailActionBinder's like button. On success,
 * while the binder still shows the same item and source, it lowers the like count, clears the
 * liked flag and redraws both; a failed reply passes the server message to c.a.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;

import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.home.detail.model.SocialItem;

final class CancelLikeCallback implements ResultCallback {
    private String from;
    private DetailActionBinder owner;

    CancelLikeCallback(DetailActionBinder owner, String from) {
        this.owner = owner;
        this.from = from;
    }

    @Override
    public void onSuccess(Object result) {
        PdtBaseModel model = (PdtBaseModel) result;
        if (model.mSuccess) {
            // The root tag was set to the item in bind; a null tag or item, or differing bizIds,
            // drops the reply without any redraw.
            SocialItem tagItem = (SocialItem) owner.root.getTag();
            if (tagItem != null && owner.item != null
                    && TextUtils.equals(tagItem.getBizId(), owner.item.getBizId())) {
                if (TextUtils.equals(owner.source, from)) {
                    // A count of "1" becomes empty rather than "0", so the label shows no number;
                    // decrement would turn "5" into "4".
                    if (TextUtils.equals("1", owner.item.getLikeCount())) {
                        owner.item.setLikeCount("");
                    } else {
                        owner.item.setLikeCount(DetailActionBinder.decrement(owner.item.getLikeCount()));
                    }
                    owner.showLikeCount();
                    owner.item.setLike(false);
                    owner.showLikeState();
                }
            }
        } else {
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
