/*
 * Shows a row of promotion tags, one per PromotionVO entry, and reuses the same tag views each
 * time the row is rebuilt. Callers set the data and, optionally, a font size and width limit, then
 * call updateViews, which clears the row, fills one view per entry through tagPool and adds the
 * views that fit. The pool takes views from the front of `tags` and creates more when they run
 * out. After a rebuild, `tags` holds every bound view in order, ready for the next rebuild. The
 * entry's type picks the styling: an image, a scene label with colours and icon, a gradient
 * resource, plain text, or a generic tag with an optional background image.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销信息展示
 */
public class PromotionLayout extends LinearLayout {


    /**
     * Views kept from the last updateViews, in the order they were bound; acquire takes from the
     * front and setTags replaces the whole list.
     */
    public List<PromotionTagView> tags;
    /**
     * Width budget in pixels for the summed tag widths; zero or less turns the limit off and every
     * tag is added.
     */
    private int maxLimitSize;
    /**
     * Fallback text size in dp for entries whose font is zero; when this is also zero, 12dp is
     * used.
     */
    private int fontSize = 0;

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Draws on `tags`. With three kept views and five entries, the first three acquire calls reuse
     * them and the last two return null, so create is called.
     */
    private TagPool<PromotionTagView> tagPool = new TagPool<PromotionTagView>() {

        @Override
        public PromotionTagView acquire() {
            if (tags != null && tags.size() > 0) {
                return tags.remove(0);
            }
            return null;
        }

        @Override
        public PromotionTagView create(Context context) {
            PromotionTagView textView = new PromotionTagView(context);
            // Only the text branches of bind replace this 1dp size, so image tags keep it.
            textView.setTextSize(1);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // updateViews adds the same 4dp to each measured width when it checks tags against
            // maxLimitSize.
            layoutParams.rightMargin = BeidianUtils.dpToPx(4);
            textView.setPadding(BeidianUtils.dpToPx(4), BeidianUtils.dpToPx(1), BeidianUtils.dpToPx(4), BeidianUtils.dpToPx(1));
            textView.setLayoutParams(layoutParams);
            return textView;
        }

        @Override
        public void bind(PromotionVO promotionVO, PromotionTagView textView) {
            // bind changes this LinearLayout.LayoutParams object in place and then sets it again,
            // so the width and height from an earlier entry are always overwritten.
            LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            // The view remembers the entry it shows, so an image load for an earlier entry is
            // dropped.
            textView.setTag(promotionVO);
            if (TextUtils.equals(promotionVO.type, "image")) {
                textView.hideIcon();
                // A zero width or zero height selects a default size of 112 by 14 dp.
                if (promotionVO.width == 0 || promotionVO.height == 0) {
                    layoutParams.height = CommonUtil.dpToPxAppContext(14);
                    layoutParams.width = CommonUtil.dpToPxAppContext(112);

                } else {
                    // The values are halved with integer division before the dp conversion: 224 by
                    // 28 gives 112 by 14 dp, and a width of 225 also gives 112.
                    layoutParams.height = CommonUtil.dpToPxAppContext(promotionVO.height / 2);
                    layoutParams.width = CommonUtil.dpToPxAppContext(promotionVO.width / 2);
                }
                textView.setLayoutParams(layoutParams);
                ImageRequest imageRequest = ImageLoader.with(getContext()).load(promotionVO.url);
                imageRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String url, String failReason) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object o) {
                        if (o instanceof Bitmap && textView.getTag() == promotionVO) {
                            BitmapDrawable drawable = new BitmapDrawable((Bitmap) o);
                            textView.setBackgroundDrawable(drawable);
                        }
                    }
                };
                // The bitmap arrives asynchronously; it is applied only if the view still shows
                // this entry.
                imageRequest.fetch();
                // Replacing the label drops any text left over from the entry this recycled view
                // showed before.
                textView.setText(" ");
            } else if (TextUtils.equals(promotionVO.type, "mart_scene")) {
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
                textView.setText(promotionVO.text);
                // The entry's own size is used first, then the layout's fontSize, then 12dp. With
                // font 0 and fontSize 10, the text is 10dp.
                if (promotionVO.font != 0) {
                    textView.setTextSize(promotionVO.font);
                } else if (fontSize != 0) {
                    textView.setTextSize(fontSize);
                } else {
                    textView.setTextSize(12);
                }

                if (!TextUtils.isEmpty(promotionVO.color)) {
                    try {
                        textView.setTextColor(promotionVO.color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 没有背景色和边框色时不显示背景
                if (TextUtils.isEmpty(promotionVO.bgColor) && TextUtils.isEmpty(promotionVO.borderColor)) {
                    textView.setBackgroundDrawable(null);
                    textView.setPadding(0, 0, 0, 0);
                } else {
                    // The padding has to be set again because a recycled view may have had it
                    // zeroed by the no-background path.
                    textView.setPadding(BeidianUtils.dpToPx(4), BeidianUtils.dpToPx(1), BeidianUtils.dpToPx(4), BeidianUtils.dpToPx(1));
                    String borderColor = promotionVO.borderColor;
                    String bgColor = promotionVO.bgColor;
                    if (TextUtils.isEmpty(bgColor) && TextUtils.isEmpty(borderColor)) {
                        textView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        // Fill and 0.5dp stroke are each applied only when their colour parses, so
                        // a bad border colour still leaves the fill and the 2dp rounded corners.
                        GradientDrawable gd = new GradientDrawable();//创建drawable
                        if (!TextUtils.isEmpty(bgColor)) {
                            try {
                                gd.setColor(Color.parseColor(bgColor));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(borderColor)) {
                            try {
                                gd.setStroke(BeidianUtils.dpToPx(0.5f), Color.parseColor(borderColor));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }

                        gd.setCornerRadius(BeidianUtils.dpToPx(2));
                        textView.setBackground(gd);
                    }
                }
                // setSceneIcon reads the tag set at the top of bind, so it must come after setTag
                // for the entry check in its load callback to work.
                textView.setSceneIcon(promotionVO.sceneIcon);
                // Only the exact, case-sensitive string "Medium" gives bold; an empty value or
                // anything else gives normal.
                if (TextUtils.isEmpty(promotionVO.fontWeight)) {
                    textView.setTypeface(Typeface.NORMAL);
                } else if ("Medium".equals(promotionVO.fontWeight)) {
                    textView.setTypeface(Typeface.BOLD);
                } else {
                    textView.setTypeface(Typeface.NORMAL);
                }
            } else if (TextUtils.equals(promotionVO.type, "gradient")) {
                // A nonzero gradientResId clears backgroundImg on the entry itself, so bindTag
                // sets no image background. The resource background and 3dp/1dp padding then
                // replace what bindTag set.
                if (promotionVO.gradientResId == 0) {
                    bindTag(promotionVO, layoutParams, textView);
                } else {
                    promotionVO.backgroundImg = "";
                    bindTag(promotionVO, layoutParams, textView);
                    textView.setPadding(CommonUtil.dpToPxAppContext(3), CommonUtil.dpToPxAppContext(1), CommonUtil.dpToPxAppContext(3), CommonUtil.dpToPxAppContext(1));
                    textView.setBackgroundResource(promotionVO.gradientResId);
                }
            } else if (TextUtils.equals(promotionVO.type, "text_only")) {
                // Same text styling as bindTag, except that no background is ever shown and the
                // padding is zero.
                textView.hideIcon();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
                textView.setText(promotionVO.text);
                if (promotionVO.font != 0) {
                    textView.setTextSize(promotionVO.font);
                } else if (fontSize != 0) {
                    textView.setTextSize(fontSize);
                } else {
                    textView.setTextSize(12);
                }
                if (!TextUtils.isEmpty(promotionVO.color)) {
                    try {
                        textView.setTextColor(promotionVO.color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                textView.setBackgroundDrawable(null);
                textView.setPadding(0, 0, 0, 0);
                if (TextUtils.isEmpty(promotionVO.fontWeight)) {
                    textView.setTypeface(Typeface.NORMAL);
                } else if ("Medium".equals(promotionVO.fontWeight)) {
                    textView.setTypeface(Typeface.BOLD);
                } else {
                    textView.setTypeface(Typeface.NORMAL);
                }
            } else {
                // Any other type, including a null one, is handled as a generic tag.
                bindTag(promotionVO, layoutParams, textView);
            }
        }

        @Override
        public void setTags(List<PromotionTagView> foundTags) {
            // Views not in foundTags are dropped from the pool here and are not reused.
            tags.clear();
            tags.addAll(foundTags);
        }
    };

    public PromotionLayout(Context context) {
        super(context);
        init();
    }


    public PromotionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Styles a generic text tag. A non-empty backgroundImg loads that image as the background with
     * 4dp/1dp padding; otherwise the background is removed and the padding is zero.
     */
    private void bindTag(PromotionVO promotionVO, LayoutParams layoutParams, PromotionTagView textView) {
        textView.hideIcon();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setText(promotionVO.text);
        if (promotionVO.font != 0) {
            textView.setTextSize(promotionVO.font);
        } else if (fontSize != 0) {
            textView.setTextSize(fontSize);
        } else {
            textView.setTextSize(12);
        }
        if (!TextUtils.isEmpty(promotionVO.color)) {
            try {
                textView.setTextColor(promotionVO.color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(promotionVO.backgroundImg)) {
            textView.setBackground(promotionVO.backgroundImg);
            textView.setPadding(BeidianUtils.dpToPx(4), BeidianUtils.dpToPx(1), BeidianUtils.dpToPx(4), BeidianUtils.dpToPx(1));
        } else {
            textView.setBackgroundDrawable(null);
            textView.setPadding(0, 0, 0, 0);
        }
        if (TextUtils.isEmpty(promotionVO.fontWeight)) {
            textView.setTypeface(Typeface.NORMAL);
        } else if ("Medium".equals(promotionVO.fontWeight)) {
            textView.setTypeface(Typeface.BOLD);
        } else {
            textView.setTypeface(Typeface.NORMAL);
        }
    }

    /**
     * Every constructor runs this, so `tags` and `data` are never null before the first setData.
     */
    private void init() {
        tags = new ArrayList<>();
        data = new ArrayList<>();
    }

    public void setMaxLimitSize(int maxLimitSize) {
        this.maxLimitSize = maxLimitSize;
    }

    private List<PromotionVO> data;

    /**
     * Stores the caller's list itself and redraws nothing; updateViews must be called afterwards,
     * and a null list makes updateViews hide the row.
     */
    public void setData(List<PromotionVO> volist) {
        data = volist;

    }

    /**
     * Also call this after changing the font size or width limit, because those are only read
     * while tags are bound.
     */
    public final void updateViews() {

        // Clearing first detaches every pooled view from this row, so the getParent checks below
        // pass for them.
        this.removeAllViews();
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        int totalWidth = 0;
        // 设置了最大宽度时，只添加放得下的标签
        List<PromotionTagView> foundTags = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PromotionTagView view = tagPool.acquire();
            if (view == null) {
                view = tagPool.create(getContext());
            }
            tagPool.bind(data.get(i), view);
            if (maxLimitSize > 0) {
                // Measuring with UNSPECIFIED on both axes gives each tag's natural width, with no
                // limit from the parent.
                int maxWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(maxWidthMeasureSpec, maxWidthMeasureSpec);
                // With a 300px limit, tag widths of 100, 120 and 90px, and 4dp being 8px, the
                // totals are 108, 236 and 334, so the third tag is left out.
                totalWidth = totalWidth + view.getMeasuredWidth() + CommonUtil.dpToPxAppContext(4);
                // The comparison is strict, and the total only grows, so once it reaches the limit
                // every later tag is skipped as well.
                if (totalWidth < maxLimitSize && view.getParent() == null) {
                    addView(view);
                }
            } else {
                if (view.getParent() == null) {
                    addView(view);
                }
            }
            // Every bound view is kept, even one left out of the row, so the next rebuild reuses
            // it.
            foundTags.add(view);
        }

        tagPool.setTags(foundTags);
    }

    /**
     * acquire returns a kept view or null, create builds a new one, bind styles a view for one
     * entry, and setTags stores the views to reuse next time.
     */
    interface TagPool<T> {

        T acquire();

        T create(Context context);

        void bind(PromotionVO promotionVO, T tagView);

        void setTags(List<T> foundTags);
    }


    /**
     * Gson model for one tag. `type` selects the branch in bind: "image", "mart_scene",
     * "gradient", "text_only", or any other value for a generic tag.
     */
    public static class PromotionVO extends MineBexBaseModel {
        @SerializedName("scene_icon")
        public String sceneIcon;
        @SerializedName("font")
        public int font;
        //图片样式的url
        @SerializedName("url")
        public String url;
        @SerializedName("text")
        public String text;
        @SerializedName("background_img")
        public String backgroundImg;
        @SerializedName("type")
        public String type;
        @SerializedName("color")
        public String color;
        /**
         * height and width are halved before the dp conversion for image tags; zero in either one
         * selects the 112 by 14 dp default.
         */
        @SerializedName("height")
        public int height;
        @SerializedName("width")
        public int width;
        @SerializedName("bg_color")
        public String bgColor;
        @SerializedName("border_color")
        public String borderColor;
        @SerializedName("font_weight")
        public String fontWeight;
        //渐变背景，前端自定义的id
        public int gradientResId;

    }

    /**
     * Tag view inflated from a layout that holds an icon and a text view; the setters style those
     * children, and the image loads check the view's tag.
     */
    public static final class PromotionTagView extends RelativeLayout {
        ImageView iconView;
        private TextView textView;

        public PromotionTagView(Context context) {
            super(context);
            inflate(context, R.layout.bd_border_icon_promotion, this);
            iconView = (ImageView) findViewById(R.id.iv_title_tag_icon);
            textView = (TextView) findViewById(R.id.tv_title_tag_text);
        }

        public final void setText(CharSequence text) {
            textView.setText(text);
        }

        /**
         * Sizes are in dp, not sp, so the system font scale does not change them.
         */
        public final void setTextSize(int size) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        public final void setTypeface(int typefaceStyle) {
            textView.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        }

        /**
         * A colour that fails to parse is only logged, and the text keeps its previous colour.
         */
        public final void setTextColor(String colorStr) {
            try {
                textView.setTextColor(Color.parseColor(colorStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * This overload takes an image URL instead of a Drawable. An empty URL gives a transparent
         * background; otherwise the loaded bitmap becomes this view's background.
         */
        public final void setBackground(String url) {
            if (TextUtils.isEmpty(url)) {
                setBackgroundColor(Color.TRANSPARENT);
                return;
            }
            // The entry this view shows now; a load that ends after a rebind is dropped.
            final Object entry = getTag();
            ImageRequest imageRequest = ImageLoader.with(getContext()).load(url);
            imageRequest.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String failReason) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object o) {
                    if (o instanceof Bitmap && getTag() == entry) {
                        BitmapDrawable drawable = new BitmapDrawable((Bitmap) o);
                        setBackgroundDrawable(drawable);
                    }
                }
            };
            imageRequest.fetch();
        }

        public final void hideIcon() {
            iconView.setVisibility(GONE);
        }

        /**
         * The icon is shown before its image loads, and the bitmap is set as the icon's background
         * rather than its image.
         */
        public final void setSceneIcon(String url) {
            if (TextUtils.isEmpty(url)) {
                iconView.setVisibility(GONE);
                return;
            } else {
                iconView.setVisibility(VISIBLE);
            }
            // The entry this view shows now; a load that ends after a rebind is dropped.
            final Object entry = getTag();
            ImageRequest imageRequest = ImageLoader.with(getContext()).load(url);
            imageRequest.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String failReason) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object o) {
                    if (o instanceof Bitmap && getTag() == entry) {
                        BitmapDrawable drawable = new BitmapDrawable((Bitmap) o);
                        iconView.setBackgroundDrawable(drawable);
                    }
                }
            };
            imageRequest.fetch();
        }
    }


}
