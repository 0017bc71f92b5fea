/*
 * Renders a simpler visitor share card from a PtVisitorShareInfo. The holder looks up the title,
 * description, QR and avatar views once. Each bind draws a QR code for the link, queues the avatar
 * on the ImageBatchLoader given to the constructor, then sets the nickname and description.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.DisplayUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfo;

public final class VisitorShareInfoProvider extends ItemProvider {
    private ImageBatchLoader imageLoader;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_visitor_shareinfo_layout,parent,false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, MineBexBaseModel item, int position) {
        // These casts are unchecked, so the provider only works with its own PosterHolder and with
        // PtVisitorShareInfo items.
        VisitorShareInfoProvider.PosterHolder posterHolder =(VisitorShareInfoProvider.PosterHolder)holder;
        PtVisitorShareInfo model = (PtVisitorShareInfo)item;

        // A failed QR encode is only logged, so the texts below are still set. An empty link skips
        // encoding and leaves the previous image.
        try {
            if (!TextUtils.isEmpty(model.link)) {
                Bitmap bitmap = QrCodeUtils.createQrCode(model.link, DisplayUtils.dpToPx(110.0f), 0);
                posterHolder.qrCode.setImageBitmap(bitmap);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(model.avatar)) {
            // Avatars whose URL contains b3.photos.example or d3.photos.example use
            // ImageOptions.CDN_AVATAR, and others use null options. A null or empty URL sends no
            // request.
            imageLoader.addRequest(posterHolder.avatar, model.avatar, (model.avatar.contains("b3.photos.example") || model.avatar.contains("d3.photos.example")) ? ImageOptions.CDN_AVATAR : null, true);
        }

        // The nickname goes into the view named title.
        posterHolder.title.setText(model.nickName);
        posterHolder.desc.setText(model.desc);

    }

    public VisitorShareInfoProvider(ImageBatchLoader loader) {
        super();
        this.imageLoader = loader;
    }

    public class PosterHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        ImageView qrCode;
        ImageView avatar;

        public PosterHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
            qrCode = itemView.findViewById(R.id.iv_qrcode);
            avatar = itemView.findViewById(R.id.iv_avatar);

        }
    }
}
