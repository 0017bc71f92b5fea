package com.valsaro.beishop.mine.collection.provider;

import android.view.View;

import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

/**
 * Closes the dialog when clicked.
 */
final class PostItemProvider$PostViewHolder$3 implements View.OnClickListener {

    /**
     * Kept but never read. Only the dialog is used.
     */
    private PostItemProvider.PostViewHolder holder;
    private CommonAlertDialog dialog;

    PostItemProvider$PostViewHolder$3(PostItemProvider.PostViewHolder holder, CommonAlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog, so taking no action on it leaves all state unchanged.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
