/*
 * Overlays promotion icons on its parent in three anchored positions: top left, top right and left
 * center. setIconPromotionList filters the list and sorts each icon into a position group, then
 * addPromotionViews loads each image through ImageLoader. When the size is given, the icon is laid
 * out at once. When it is not, layout waits until the bitmap arrives and its size is known.
 * loadGeneration ties each asynchronous callback to the list it came from, so replacing the list
 * drops late results.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.IconPromotionHelper;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class IconPromotionView extends RelativeLayout {
    /**
     * When false, each request sets placeholderRes to Integer.MIN_VALUE instead of keeping the
     * loader's placeholder.
     */
    private boolean fadeEnabled = true;
    /**
     * Incremented on every non-empty list. Bitmap callbacks compare their captured copy against it
     * and discard results from an earlier list.
     */
    private int loadGeneration = 0;
    private Context context;
    private List<IconPromotion> iconPromotionList = null;
    private List<IconPromotion> topLeftList = new ArrayList<IconPromotion>();
    private List<IconPromotion> leftCenterList = new ArrayList<IconPromotion>();

    private List<IconPromotion> rightTopList = new ArrayList<IconPromotion>();

    public IconPromotionView(Context context) {
        super(context);
        this.context = context;
    }

    public IconPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IconPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A null or empty list hides the view and returns early. removeAllViews is not reached, so the
     * existing children stay as they are.
     */
    public void setIconPromotionList(List<IconPromotion> promotions) {
        if (promotions != null && promotions.size() > 0) {
            setVisibility(View.VISIBLE);
        }else {
            setVisibility(View.GONE);
            return;
        }
        iconPromotionList = promotions;
        removeAllViews();
        loadGeneration++;
        topLeftList.clear();
        leftCenterList.clear();
        rightTopList.clear();
        if (promotions != null && promotions.size() > 0) {
            for (Object obj : promotions) {
                IconPromotion iconPromotion = (IconPromotion) obj;
                // Hidden promotions are dropped. A position of null or any unknown value falls
                // into the top-left group.
                if (!IconPromotionHelper.isPromotionHidden(iconPromotion)) {
                    String position = iconPromotion.mPosition;
                    if (TextUtils.equals(position, "right_top"))//右上角展示促销图标
                        rightTopList.add(iconPromotion);
                    else if (TextUtils.equals(position, "left_top"))//左上角展示促销图标
                        topLeftList.add(iconPromotion);
                    else if (TextUtils.equals(position, "left_center"))//左中展示促销图标
                        leftCenterList.add(iconPromotion);
                    else//默认左上角
                        topLeftList.add(iconPromotion);
                }
            }
        }
        // The position codes are 1 for top left, 2 for top right and 3 for left center, as
        // interpreted by layoutPromotionView.
        addPromotionViews(topLeftList, 1);
        addPromotionViews(rightTopList, 2);
        addPromotionViews(leftCenterList, 3);
    }

    private void addPromotionViews(List<IconPromotion> iconPromotions, int gravity) {
        if (iconPromotions == null || iconPromotions.size() <= 0)
            return;

        // Screen width is read from the application context. It is the base for scaling icon sizes
        // against a 750-unit design width.
        final int screenWidth = CommonUtil.getScreenWidth(MinebexApp.getApplication());
        if (iconPromotions != null && iconPromotions.size() > 0) {
            for (int i = 0; i < iconPromotions.size(); i++) {
                IconPromotion iconPromotion = iconPromotions.get(i);
                // Icons without a URL, or outside their time window, are skipped. Their indices
                // are still used as child positions, capped at the child count in
                // layoutPromotionView.
                if (TextUtils.isEmpty(iconPromotion.mIcon) || !isInValidPeriod(iconPromotion)) {
                    continue;
                }
                final int index = i;
                // Captured per request, so the callback can tell whether the list has been
                // replaced since the request was made.
                final int generation = loadGeneration;
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                //主ImageView的ImageRequest设置图片
                String img = iconPromotion.mIcon;
                if (iconPromotion.mIconWidth != 0 && iconPromotion.mIconHeight != 0) {
                    // Sizes scale from a 750-unit design width, and height keeps the declared
                    // aspect ratio. For example, on a 1080px screen an icon of 120x60 becomes
                    // 1080*120/750 = 172px wide and 172*60/120 = 86px high, using integer
                    // division.
                    final int floatPromotionWidth = screenWidth * iconPromotion.mIconWidth / 750;
                    final int floatPromotionHeight = floatPromotionWidth * iconPromotion.mIconHeight / iconPromotion.mIconWidth;
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(floatPromotionWidth, floatPromotionHeight));
                    com.valsaro.minebex.imageloader.ImageRequest iconRequest = ImageLoader.with(context).load(img);
                    if (!fadeEnabled)
                        iconRequest.placeholderRes = Integer.MIN_VALUE;
                    iconRequest.into(imageView);
                    // The view is added before the image loads, because its size is already known.
                    layoutPromotionView(gravity, floatPromotionHeight, floatPromotionWidth, index, imageView, iconPromotion.verticalSpacing, iconPromotion.horizontalSpacing);
                } else {
                    com.valsaro.minebex.imageloader.ImageRequest iconRequest = ImageLoader.with(context).load(img);
                    // With no declared size, the bitmap is fetched and the view is sized and added
                    // only on success. A failed load adds nothing.
                    iconRequest.listener = new com.valsaro.minebex.imageloader.ImageLoadListener2() {
                        @Override
                        public void onLoadStarted(View iv) {
                        }

                        @Override
                        public void onLoadFailed(View iv, String failedUri, String message) {
                        }

                        @Override
                        public void onLoadSuccessed(View iv, String loadedUri, Object t) {
                            if (generation == loadGeneration && t != null && t instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) t;
                                // Bitmap width is capped at 100 design units. For example, a
                                // 200x100 bitmap on a 1080px screen gives wFix 100, a width of
                                // 1080*100/750 = 144px and a height of 144*100/200 = 72px.
                                final int wFix = bitmap.getWidth() > 100 ? 100 : bitmap.getWidth();
                                final int floatPromotionWidth = screenWidth * wFix / 750;
                                final int floatPromotionHeight = floatPromotionWidth * bitmap.getHeight() / bitmap.getWidth();
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(floatPromotionWidth, floatPromotionHeight));
                                imageView.setImageBitmap(bitmap);
                                layoutPromotionView(gravity, floatPromotionHeight, floatPromotionWidth, index, imageView, iconPromotion.verticalSpacing, iconPromotion.horizontalSpacing);
                            }
                        }
                    };
                    if (!fadeEnabled)
                        iconRequest.placeholderRes = Integer.MIN_VALUE;
                    iconRequest.fetch();
                }
            }
        }
    }

    /**
     * Builds RelativeLayout params from the computed size and anchors the icon by gravity code.
     * Spacing values are dp, converted to pixels. Any other gravity code gets only the size and no
     * anchor rules.
     */
    private void layoutPromotionView(int gravity, int itemHeight, int itemWidth, int index, ImageView promotionItem, float topSpace, float rightLeftSpace) {
        RelativeLayout.LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
        if (gravity == 1) {// 左上
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.leftMargin = CommonUtil.dpToPxAppContext(rightLeftSpace);
            lp.topMargin = CommonUtil.dpToPxAppContext(topSpace);
        } else if (gravity == 2) {// 右上
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.rightMargin = CommonUtil.dpToPxAppContext(rightLeftSpace);
            lp.topMargin = CommonUtil.dpToPxAppContext(topSpace);
        } else if (gravity == 3) {// 左中
            // The left-center position uses only a left margin, so topSpace is ignored here.
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.leftMargin = CommonUtil.dpToPxAppContext(rightLeftSpace);
        }
        // index is the position within its own group, and callbacks can arrive in any order.
        // Clamping to getChildCount() keeps addView in range. For example, index 3 with only one
        // child present is added at position 1.
        addView(promotionItem, Math.min(index, getChildCount()), lp);
    }

    /**
     * If either bound is 0 or negative, the promotion counts as always valid. Otherwise both
     * TimeUtils.diffFromNow checks must pass.
     */
    private static boolean isInValidPeriod(IconPromotion iconPromotion) {
        if (iconPromotion.mGmtBegin <= 0 || iconPromotion.mGmtEnd <= 0) {
            return true;
        }
        return TimeUtils.diffFromNow(iconPromotion.mGmtBegin) >= 0 && TimeUtils.diffFromNow(iconPromotion.mGmtEnd) <= 0;
    }
}
