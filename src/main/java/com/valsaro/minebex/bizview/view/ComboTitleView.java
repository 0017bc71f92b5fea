/*
 * Lays out a title banner from a ComboTitleModel: an optional gap above, a box sized from the
 * screen width and the model's aspect ratio, promotion icons, a centred title shifted vertically,
 * and a background image loaded asynchronously. setTitle does all the work and hides the whole
 * view for a null or invalid model. The imageRequest field links each setTitle call to its load
 * callback, so that only the latest request may set the background.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.IconPromotionView;

public class ComboTitleView extends FrameLayout{
    private View gapView;
    private FrameLayout titleRoot;
    private TextView titleText;
    private IconPromotionView promotionView;

    private int screenWidth;
    private int defaultColor;
    // The latest background load; an earlier one that answers late is ignored.
    private ImageRequest imageRequest;

    public ComboTitleView(Context context) {
        this(context, null);
    }

    public ComboTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.biz_free_title, this);
        gapView = findViewById(R.id.view_gap);
        titleRoot = findViewById(R.id.fl_title_root);
        titleText = findViewById(R.id.tv_title);
        promotionView = findViewById(R.id.icon_promotion_view);

        // Read once here; every later setTitle scales against this value.
        screenWidth = CommonUtil.getScreenWidth(getContext());
        // Placeholder background while an image loads, and the final background when the model has
        // no image.
        defaultColor = ContextCompat.getColor(getContext(), R.color.white);
    }

    public void setTitle(ComboTitleModel titleModel) {
        // Returns before touching any child, so the children keep whatever the previous model set.
        if (titleModel == null || !titleModel.isValidity()) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        if(titleModel.isShowViewGap){
            gapView.setVisibility(View.VISIBLE);
        }else {
            gapView.setVisibility(View.GONE);
        }
        // Model sizes are in units of a 750-wide design; e.g. screenWidth 1080, mWidth 750,
        // mHeight 200 gives width 1080 and height 1080*200/750 = 288, with integer division
        // truncating.
        int width = screenWidth * titleModel.mWidth / 750;
        int height = width * titleModel.mHeight / titleModel.mWidth;

        // Changes the existing layout params in place rather than replacing them.
        titleRoot.getLayoutParams().width = width;
        titleRoot.getLayoutParams().height = height;
        promotionView.setIconPromotionList(titleModel.mIconPromotions);
        final String titleTv = titleModel.mTitle;
        int yOffset = titleModel.yOffset;
        if (TextUtils.isEmpty(titleTv)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleTv);
            // Fresh params on each call, so a margin from an earlier model's yOffset does not
            // carry over.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            //高度调节 偏移 yOffset 为正,下移否则,上移
            int h = Math.abs(yOffset);
            // With centre gravity a top margin pushes the text down and a bottom margin pushes it
            // up; e.g. yOffset 12 gives top margin 12, and yOffset -12 gives bottom margin 12.
            if (yOffset == 0){
                layoutParams.setMargins(0,0,0,0);
            }else if (yOffset > 0) {
                layoutParams.setMargins(0,h,0,0);
            }else {
                layoutParams.setMargins(0,0,0,h);
            }

            titleText.setLayoutParams(layoutParams);
        }

        if (!TextUtils.isEmpty(titleModel.mImg)) {
            ImageRequest request = ImageLoader.with(getContext()).load(titleModel.mImg);
            // Stored before the listener is built and fetch is called, so the identity check in
            // onLoadSuccessed compares against this request.
            imageRequest = request;
            // An earlier model's image is cleared at once, so a slow or failed load never shows it.
            titleRoot.setBackgroundColor(defaultColor);
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    // Only Bitmap results of the latest load are applied. Any other result leaves
                    // the background unchanged.
                    if (!(result instanceof Bitmap) || imageRequest != request)
                        return;
                    BitmapDrawable bitmapD = new BitmapDrawable(getResources(), (Bitmap) result);
                    // setBackground exists from API 16; older devices fall back to
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        titleRoot.setBackground(bitmapD);
                    } else {
                        titleRoot.setBackgroundDrawable(bitmapD);
                    }
                }
            };
            request.fetch();
        } else {
            // Clearing the field makes any still-pending earlier load fail the identity check, so
            // it cannot replace the default colour.
            imageRequest = null;
            titleRoot.setBackgroundColor(defaultColor);
        }
    }

}
