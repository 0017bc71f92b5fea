/*
 * Click handler that opens an image dialog showing the given image list, starting at the given
 * index. It uses the fragment manager of the activity behind the DescImagesView's context, so that
 * context must be a BdBaseActivity.
 */
package com.valsaro.minebex.aftersale.view;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.dialog.ShowLargeImageDialog;

import java.util.ArrayList;

public final class UploadDescImageClickListener implements View.OnClickListener {

    private ArrayList images;
    private int index;
    private DescImagesView descView;

    public UploadDescImageClickListener(DescImagesView descView, ArrayList imgs, int index) {
        this.descView = descView;
        this.images = imgs;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        FragmentTransaction ft = ((BdBaseActivity) descView.context).getSupportFragmentManager().beginTransaction();
        ft.add(ShowLargeImageDialog.newInstance(images, index), "desc_img_tag");
        // Committing while allowing state loss lets the dialog open even after the activity has
        // saved its state.
        ft.commitAllowingStateLoss();
    }
}
