/*
 * Inflates a block holding a header, an image container and a tip text, attaches it to the given
 * parent when one is supplied, and starts it hidden. Callers fill the public views and then call
 * setVisibility to show it. UploadDescImageClickListener reads its context to open the large-image
 * dialog.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

public final class DescImagesView {
    public Context context;
    public TextView headerView;
    public LinearLayout imagesLayout;
    public TextView tipsView;
    private View rootView;

    public DescImagesView(Context context, ViewGroup rootView, int layoutResID) {
        // Inflating without attaching lets the parent be null; when a parent exists, the block is
        // added to it by hand just below.
        this.rootView = LayoutInflater.from(context).inflate(layoutResID, rootView, false);
        if (rootView != null) {
            rootView.addView(this.rootView);
        }
        setVisibility(View.GONE);
        this.context = context;
        headerView = (TextView) this.rootView.findViewById(R.id.tv_title_desc);
        imagesLayout = (LinearLayout) this.rootView.findViewById(R.id.desc_imgs_container);
        tipsView = (TextView) this.rootView.findViewById(R.id.desc_imgs_tips);
    }

    public final void setVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
    }
}
