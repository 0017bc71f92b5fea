/*
 * Shows material pictures as checkable tiles for one-tap sharing and reports each toggle as a
 * tracking event. The selected flag lives on each MaterialChoosePic. Tapping a tile flips it on
 * the model, redraws the list from the models, and sends the new state with the tile position in
 * the extra params map.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.MaterialChoosePic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMaterialImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MaterialChoosePic> pics;
    /**
     * Passed to every tracking call; created on the first tap when null, otherwise it is the
     * caller's map, which keeps the position and status keys after each tap.
     */
    Map<String, Object> extraParams;

    public ShareMaterialImgAdapter(Context context, List<MaterialChoosePic> pics, Map<String, Object> extraParams) {
        this.pics = pics;
        this.context = context;
        this.extraParams = extraParams;
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_share_choose_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder itemHolder = (Holder) holder;
        final MaterialChoosePic pic = pics.get(position);
        if (pic.isSelected) {
            itemHolder.selectView.setImageResource(R.drawable.ic_obm_share_checkbox_choose);
        } else {
            itemHolder.selectView.setImageResource(R.drawable.ic_obm_share_checkbox_normal);
        }
        if (pic.img != null) {
            if (pic.img.startsWith("http")) {
                ImageRequest request = ImageLoader.with(context);
                request.imageType = 3;
                request.load(pic.img).into(itemHolder.picView);
            } else {
                ImageRequest request = ImageLoader.with(context);
                request.imageType = 3;
                request.load("file://" + pic.img).into(itemHolder.picView);
            }
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the model and then refreshing the whole list keeps the checkbox in
                // step, since the next bind reads isSelected.
                pic.isSelected = !pic.isSelected;
                notifyDataSetChanged();
                if (extraParams == null) {
                    extraParams = new HashMap<>();
                }
                extraParams.put("position", position);
                // Status is 1 when the tile is now selected and 0 when cleared; position is the
                // one captured at bind time.
                extraParams.put("status", pic.isSelected ? "1" : "0");
                //上报事件
                BeidianUtils.trackEvent("商详页_素材tab_一键分享_选择图片点击", extraParams);
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {

        private SquareRoundedImageView picView;
        private ImageView selectView;

        public Holder(View view) {
            super(view);
            picView = (SquareRoundedImageView) view.findViewById(R.id.iv_pic);
            selectView = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
