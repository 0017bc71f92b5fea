/*
 * Turns a tap on a rating label into selectTag with that label's id, read from the view's tag,
 * which must be a non-null Integer.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;

final class CommentListTagClickListener implements View.OnClickListener {
    private PdtCommentListFragment fragment;

    CommentListTagClickListener(PdtCommentListFragment pdtCommentListFragment) {
        this.fragment = pdtCommentListFragment;
    }

    @Override
    public final void onClick(View view) {
        int selectedTagId = (Integer) view.getTag();
        this.fragment.selectTag(selectedTagId);
    }
}
