package com.valsaro.beishop.home.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.BaseTimeLineModel;

/**
 * Row of the detail feed (post, material, material circle) with the time line above the item.
 */
public class MaterialListBaseHolder extends RecyclerView.ViewHolder {
    private final TextView timeLineView;
    private final TextView timeLineDescView;
    private final ImageView newPostIconView;

    public MaterialListBaseHolder(View itemView) {
        super(itemView);
        timeLineView = itemView.findViewById(R.id.tv_time_line);
        timeLineDescView = itemView.findViewById(R.id.tv_time_line_desc);
        newPostIconView = itemView.findViewById(R.id.iv_new_post_icon);
    }

    /**
     * Each part of the time line shows only when the item carries it.
     */
    public void bind(BaseTimeLineModel item) {
        // Visibility and text are set on every bind because rows are recycled; a null or empty
        // time line hides the view instead of leaving an old one showing.
        timeLineView.setVisibility(TextUtils.isEmpty(item.timeLine) ? View.GONE : View.VISIBLE);
        timeLineView.setText(item.timeLine);
        timeLineDescView.setVisibility(TextUtils.isEmpty(item.timeLineDesc) ? View.GONE : View.VISIBLE);
        timeLineDescView.setText(item.timeLineDesc);
        // A missing icon object or an empty icon url hides the icon, so a reused row does not keep
        // the previous item's icon visible.
        if (item.newPostIcon != null && !TextUtils.isEmpty(item.newPostIcon.mIcon)) {
            newPostIconView.setVisibility(View.VISIBLE);
            ImageLoader.with(itemView.getContext()).load(item.newPostIcon.mIcon).into(newPostIconView);
        } else {
            newPostIconView.setVisibility(View.GONE);
        }
    }
}
