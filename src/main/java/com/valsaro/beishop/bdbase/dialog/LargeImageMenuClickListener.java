/*
 * Handles a choice from the long-press menu. The first entry asks the host activity for
 * storage-write permission and, once it is granted, saves the pressed page's image. The second
 * entry closes the image dialog. Labels, URLs and the dialog are all reached through the adapter
 * held by the stored long-click listener.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.beishop.bdbase.PermissionRequester;

final class LargeImageMenuClickListener implements DialogInterface.OnClickListener {
    private LargeImageLongClickListener holder;

    LargeImageMenuClickListener(LargeImageLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ShowLargeImageDialog.LargeImgLoopAdapter adapter = holder.adapter;
        // Entries are matched by their label text against menuItems[0] and menuItems[1], so which
        // 0 means save and which 1 means close.
        if (TextUtils.equals(adapter.menuItems[which], adapter.menuItems[0]) && adapter.imageUrls != null) {
            // A position past the end of the list is ignored; for example, position 3 with three
            // URLs does nothing.
            if (holder.position < adapter.imageUrls.size()) {
                ShowLargeImageDialog imageDialog = adapter.getDialog();
                Activity activity = adapter.activity;
                String imagePath = adapter.imageUrls.get(holder.position);
                // Nothing happens when the activity is null or does not implement
                // PermissionRequester.
                if (activity != null && activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(new LargeImageSaveCallback(imageDialog, activity, imagePath), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        } else if (TextUtils.equals(adapter.menuItems[which], adapter.menuItems[1])) {
            ShowLargeImageDialog imageDialog = adapter.getDialog();
            FragmentActivity activity = imageDialog.getActivity();
            // instanceof is false when getActivity returns null, so a detached dialog falls back
            // to dismiss().
            if (activity instanceof FragmentActivity) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.remove(imageDialog);
                ft.commitAllowingStateLoss();
            } else {
                imageDialog.dismiss();
            }
        }
    }
}
