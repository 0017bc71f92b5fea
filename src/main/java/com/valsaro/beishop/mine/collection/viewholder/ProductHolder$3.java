package com.valsaro.beishop.mine.collection.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;

/**
 * Handles the replenish response for the button that was tapped.
 */
final class ProductHolder$3 implements ResultCallback {
    private ProductHolder holder;
    private View target;

    ProductHolder$3(ProductHolder holder, View view) {
        this.holder = holder;
        this.target = view;
    }

    @Override
    public final void onSuccess(Object data) {
        ReplenishResult result = (ReplenishResult) data;
        // A null result leaves the button as it is and shows no toast.
        if (result != null) {
            // The checked state marks the button as already requested. Targets that are not a
            // CheckedTextView stay unchanged.
            if (this.target instanceof CheckedTextView) {
                ((CheckedTextView) this.target).setChecked(true);
            }
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtils.show(result.message);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // Errors are only printed, so the button stays unchecked.
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {
    }
}
