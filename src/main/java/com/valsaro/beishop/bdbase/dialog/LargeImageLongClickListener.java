/*
 * Opens a two-entry menu when a full-screen image page is long-pressed, and passes the chosen
 * entry and this page's position on to LargeImageMenuClickListener.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.app.AlertDialog;
import android.view.View;

final class LargeImageLongClickListener implements View.OnLongClickListener {
    final ShowLargeImageDialog.LargeImgLoopAdapter adapter;
    final int position;

    LargeImageLongClickListener(ShowLargeImageDialog.LargeImgLoopAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder(adapter.activity)
                .setItems(adapter.menuItems, new LargeImageMenuClickListener(this))
                .create();
        alertDialog.show();
        // Returning true consumes the long press, so the view's click listener, which closes the
        // dialog, does not also fire.
        return true;
    }
}
