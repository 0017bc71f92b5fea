/*
 * Shows one image entry under the "image" key. Each bind resizes the view from the entry's size
 * data, loads the image URL into it and attaches a click handler. A tap opens the entry's target
 * when one is set. With no target and a FragmentActivity context, the tap shows that single image
 * in a large-image dialog instead.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.CommonUtils;
import com.valsaro.beishop.bdbase.dialog.ShowLargeImageDialog;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;

/**
 * 证书
 * type: "image"
 */

public class ImageHolder extends PictureTextHolder<ImageHolder.ImageHolderInfo> {

    @BindView
    ImageView image;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_certificate, parent, false);
        return view;
    }

    @Override
    protected String getKey() {
        return "image";
    }

    @Override
    protected void onBindData(final Context context, ImageHolderInfo data) {
        final ImageHolderInfo info = data;
        if (info != null) {
            // resizeView runs before the load and uses the size fields that ImageHolderInfo
            // inherits from BaseSizeHolderInfo.
            resizeView(image, info);
            ImageLoader.with(context).prepare().load(info.mImage).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty target takes precedence. A null or empty target falls through to
                    // the enlarge dialog.
                    if (!TextUtils.isEmpty(info.mTarget)) {
                        CommonUtils.openTarget(context, info.mTarget);
                    } else {
                        // The dialog needs a support fragment manager, so with any other context a
                        // tap without a target does nothing.
                        if (context instanceof FragmentActivity) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(info.mImage);
                            ShowLargeImageDialog dialog = ShowLargeImageDialog.newInstance(list, false);
                            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(dialog, "pdt_tag");
                            // Allowing state loss lets the dialog be added after the activity has
                            // saved its state, where a plain commit would throw.
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }
            });
        }
    }


    static class ImageHolderInfo extends BaseSizeHolderInfo {
        @SerializedName("image")
        public String mImage;
        @SerializedName("target")
        public String mTarget;
    }
}
