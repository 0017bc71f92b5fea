/*
 * Copies a comment holder's text to the clipboard on a long press, then passes the copy-success
 * string and the adapter's context to c.a.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.view.View;

import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;

final class CommentHolderLongClickListener implements View.OnLongClickListener {
    private PdtAllCommentListAdapter.CommentHolder holder;

    CommentHolderLongClickListener(PdtAllCommentListAdapter.CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        CommonUtil.copyToClipboard(MinebexApp.getApplication(), holder.contentText.getText().toString(), "");
        c.a(holder.adapter.context, MinebexApp.getApplication().getResources().getText(R.string.msg_copy_success).toString());
        // Returning false leaves the long press unconsumed, so the view may still run its other
        // long-click handling.
        return false;
    }
}
