/*
 * Shows a certificate image in the picture-text section under the key "certificate". Binding loads
 * the image at original size, sizes the view from the data's width and height through resizeView,
 * and makes the whole item open the certificate download page with the image url and the module
 * name.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;

public class CertificateHolder extends PictureTextHolder<CertificateHolder.CertificateInfo> {

    @BindView(R.id.image)
    ImageView image;

    @Override
    public void onBindData(final Context context, CertificateInfo data) {
        final CertificateInfo info = data;
        if (info == null) {
            return;
        }
        ImageLoader.with(context).asOriginal().load(info.mImage).into(image);

        resizeView(image, info);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("img_url", info.mImage);
                // The module name is sent as the item_id value.
                bundle.putString("item_id", mModuleName);
                HBRouter.open(context, BeidianUtils.toRouterUrl("bb/base/certificate_download"), bundle);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pdtdetail_picturetext_certificate, container, false);
    }

    @Override
    protected String getKey() {
        return "certificate";
    }

    /**
     * Gson-mapped data: the image url, plus width and height from the base class.
     */
    static class CertificateInfo extends BaseSizeHolderInfo {

        @SerializedName("image")
        public String mImage;
    }
}
