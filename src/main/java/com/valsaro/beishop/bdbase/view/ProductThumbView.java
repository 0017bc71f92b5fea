/*
 * A vertical thumbnail cell for the product detail gallery. Taps on its image go to a listener set
 * from outside. applySelection restyles the cell: index 0 gets the normal look and any other index
 * gets the selected look. loadImage picks a network or file source, and setVideoState shows a play
 * icon and tags the image with its position. animateScale sizes the image and its container
 * between 1.0x and 1.25x. The constructor applies index 0, so every new cell starts in the normal
 * style.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;

/**
 * 商品详情页缩略视图
 */
public final class ProductThumbView extends LinearLayout {

    public static final int ITEM_SIZE = CommonUtil.dp2px(50);

    /**
     * A zero duration means each scale change takes effect at once, with no visible animation.
     */
    private static final int ANIM_DURATION = 0;

    static {
        // 返回值未使用
        CommonUtil.dp2px(40);
    }

    public static final int BORDER_WIDTH = CommonUtil.dp2px(2);


    private int selectedIndex;

    private ImageView thumbImage;
    private ImageView indicatorImage;
    private FrameLayout thumbContainer;
    private ImageView playIcon;

    private View.OnClickListener clickListener;


    public ProductThumbView(Context context) {
        this(context, null);
    }

    private ProductThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ProductThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(getContext(), com.valsaro.beishop.bdbase.R.layout.pdtdetail_thumb_view, this);

        thumbImage = (ImageView) findViewById(com.valsaro.beishop.bdbase.R.id.iv_thumb);
        indicatorImage = (ImageView) findViewById(com.valsaro.beishop.bdbase.R.id.iv_thumb_indicator);
        thumbContainer = (FrameLayout) findViewById(com.valsaro.beishop.bdbase.R.id.fl_thumb_container);
        playIcon = (ImageView) findViewById(com.valsaro.beishop.bdbase.R.id.iv_video_play_icon);

        thumbImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        applySelection(0, false);
    }

    /**
     * 应用选中状态
     */
    public void applySelection(int index, boolean animation) {
        // The cell's style depends only on whether index is 0, not on the cell's own position.
        // INVISIBLE keeps the indicator's space, so hiding it does not shift the layout.
        selectedIndex = index;

        if (selectedIndex == 0) {
            indicatorImage.setVisibility(INVISIBLE);
            thumbImage.setBackgroundResource(com.valsaro.beishop.bdbase.R.drawable.pdtdetail_thumb_view_bg_normal);
            thumbContainer.setForeground(getResources().getDrawable(R.drawable.pdtdetail_thumb_view_fg));
        } else {
            indicatorImage.setVisibility(VISIBLE);
            thumbImage.setBackgroundResource(com.valsaro.beishop.bdbase.R.drawable.pdtdetail_thumb_view_bg_selected);
            thumbContainer.setForeground(null);
        }

        // The flag picks the target size, 1.25x when true and 1.0x when false, not whether motion
        // plays; the duration is zero either way.
        if (animation) {
            animateScale(1f);
        } else {
            animateScale(0f);
        }
    }

    /**
     * Clicks are stored here rather than set on the view itself, so only taps on thumbImage reach
     * the listener, with thumbImage as the view argument.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void loadImage(Context context, String path) {
        ImageRequest request;
        if (path.startsWith("http")) {
            request = ImageLoader.with(context).load(path);
            request.options = com.valsaro.minebex.imageloader.ImageOptions.NETWORK;
        } else {
            request = ImageLoader.with(context).load("file://" + path);
        }
        request.into(thumbImage);
    }

    public void setVideoState(int position, boolean hasVideo) {
        if (position == 0 && hasVideo) {
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }

        // Because the listener receives thumbImage, it can read this position back with getTag().
        thumbImage.setTag(position);
    }

    public void animateScale(float scale) {
        // Maps the input linearly: 0 gives 1.0, 0.5 gives 1.125 and 1 gives 1.25.
        float s = scale * 0.25f + 1f;
        ViewCompat.animate(thumbImage).scaleX(s).scaleY(s).setDuration(ANIM_DURATION).start();
        ViewCompat.animate(thumbContainer).scaleX(s).scaleY(s).setDuration(ANIM_DURATION).start();
    }
}
