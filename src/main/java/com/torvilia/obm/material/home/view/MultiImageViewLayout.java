/*
 * Lays out a list of image URLs as a vertical stack of rows. One image is shown alone, capped in
 * height and aligned to its start; four images use two columns, and other counts use three. Sizes
 * depend on the view's width, which onMeasure captures once. Until then setList only adds a
 * placeholder, and the first measure with a width reruns setList to build the real rows. Grid
 * image views are pooled and reused once detached, and clicks report the image position to an
 * OnItemClickListener.
 */
package com.torvilia.obm.material.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvilia.obm.material.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MultiImageViewLayout extends LinearLayout {

    /**
     * Corner radii applied to every image view, whether created or reused. A change takes effect
     * only on the next layoutImages pass.
     */
    public int cornerTopLeft = 0;
    public int cornerTopRight = 0;
    public int cornerBottomRight = 0;
    public int cornerBottomLeft = 0;

    /**
     * Width from the first measure pass with a positive size; zero means not yet known. It is
     * never updated afterwards, so later width changes do not resize the images.
     */
    private int measuredWidth = 0;
    /**
     * Grid image views kept across setList calls. A view is taken again only when it has no
     * parent.
     */
    private List<SelectableRoundedImageView> imageViewPool = new ArrayList<>();
    private SelectableRoundedImageView singleImageView;

    /**
     * Default sizes in pixels. setList replaces imageSize and singleImageMaxHeight from
     * measuredWidth once that is known.
     */
    private int singleImageMaxHeight = CommonUtil.dpToPxAppContext(180);
    private int imageSize = CommonUtil.dpToPxAppContext(95); // 单个图片大小
    private int imageGap = CommonUtil.dpToPxAppContext(4.5f); // 图片间隔

    private int columnCount = 3;

    private List<String> imageUrls;
    private LayoutParams singleImageParams;
    /**
     * Left-column views get no margin and other columns get imageGap on the left, which puts a gap
     * between tiles.
     */
    private LayoutParams leftColumnParams;
    private LayoutParams rightColumnParams;
    private LayoutParams rowParams;

    private OnItemClickListener onItemClickListener;

    private Context context;

    public MultiImageViewLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MultiImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public void setList(List<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        // The list is kept so that onMeasure can rebuild once a width is known.
        imageUrls = images;
        // Without a width the params stay null. That works only because layoutImages then adds
        // just a placeholder and never uses them.
        if (measuredWidth > 0) {
            // Three tiles and two gaps fill the width. With measuredWidth 300 and imageGap 4,
            // imageSize = (300 - 8) / 3 = 97, and singleImageMaxHeight = 600 / 3 = 200. The
            // four-image grid also uses 97-pixel tiles in two columns, so it does not fill the
            // width.
            imageSize = (measuredWidth - (imageGap << 1)) / 3;
            singleImageMaxHeight = (measuredWidth << 1) / 3;
            // The single image's width is set to singleImageMaxHeight, so its box is at most two
            // thirds of the width both across and down.
            singleImageParams = new LayoutParams(singleImageMaxHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftColumnParams = new LayoutParams(imageSize, imageSize);
            rightColumnParams = new LayoutParams(imageSize, imageSize);
            rightColumnParams.setMargins(imageGap, 0, 0, 0);
            rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutImages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Works only until a width is found. It calls setList inside measure, so the children are
        // rebuilt before super.onMeasure measures them.
        if (measuredWidth == 0) {
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int width = widthSize;
            // EXACTLY and AT_MOST both take the spec size. UNSPECIFIED gives 0, which leaves the
            // layout waiting for a later pass.
            if (modeWidth != MeasureSpec.EXACTLY) {
                if (modeWidth == MeasureSpec.AT_MOST) {
                    int w = MeasureSpec.getSize(widthMeasureSpec);
                    // AT_MOST uses the largest width the parent allows.
                    width = w;
                } else {
                    width = 0;
                }
            }
            if (width > 0) {
                measuredWidth = width;
                // Rebuilds the rows when setList was called before the width was known.
                if (imageUrls != null && imageUrls.size() > 0) {
                    setList(imageUrls);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 布局onCreate调用时，measuredWidth=0，此时会添加占位的View,当ViewLayout确定时，会重新创建
     */
    private void layoutImages() {
        setOrientation(VERTICAL);
        // The row layouts are emptied first so that pooled image views lose their parent and can
        // be picked up again below.
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof ViewGroup) {
                ((ViewGroup) getChildAt(index)).removeAllViews();
            }
        }
        this.removeAllViews();
        // A bare View keeps the layout from being empty until measuring gives a width.
        if (measuredWidth == 0) {
            // 占位
            addView(new View(getContext()));
            return;
        }
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        if (imageUrls.size() == 1) { // 单图
            // A single image uses its own dedicated view, not the pool.
            addView(createImageView(0, false));
        } else {
            // 多图
            int imageCount = imageUrls.size();
            // Four images form a 2 by 2 grid; any other count of two or more uses three columns.
            if (imageCount == 4) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
            // Ceiling division: 5 images over 3 columns gives 5 / 3 = 1, plus 1 for the remainder,
            // so 2 rows.
            int rowCount = imageCount / columnCount + (imageCount % columnCount > 0 ? 1 : 0);

            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                LinearLayout imageRowLayout = new LinearLayout(getContext());
                imageRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                imageRowLayout.setLayoutParams(rowParams);
                if (rowIndex != 0) {
                    imageRowLayout.setPadding(0, imageGap, 0, 0);
                }
                // This local columnCount shadows the field. The last row gets the remainder when
                // the count is not a multiple of the columns, and every other row is full. For 5
                // images, row 0 gets 3 and row 1 gets 5 % 3 = 2.
                int columnCount = this.columnCount; // 每行的图片列数
                if (imageCount % this.columnCount != 0) { // 最后一行为剩余图片数
                    columnCount = imageCount % this.columnCount;
                }
                if (rowIndex != rowCount - 1) { // 非最后一行显示满列
                    columnCount = this.columnCount;
                }

                addView(imageRowLayout);
                // Index of the first image in this row; with 3 columns, row 1 starts at image 3.
                int position = rowIndex * this.columnCount;
                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    int imagePosition = columnIndex + position;
                    ImageView imageView = createImageView(imagePosition, true);
                    imageRowLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Returns an image view bound to the URL at position. Multi mode takes a detached view from
     * the pool, or creates and pools a new one. Single mode reuses one view sized by
     * singleImageParams. Both paths need the params that setList builds from a known width.
     */
    private ImageView createImageView(final int position, boolean multiMode) {
        SelectableRoundedImageView imageView = null;
        if (multiMode) {
            for (int i = 0; i < imageViewPool.size(); i++) {
                if (imageViewPool.get(i).getParent() == null) {
                    imageView = imageViewPool.get(i);
                    imageView.setCornerRadii(cornerTopLeft, cornerTopRight,
                            cornerBottomRight, cornerBottomLeft);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // position % columnCount == 0 picks the left-column params, which have no left
                    // margin. This relies on the field columnCount already being set for the
                    // current layout.
                    imageView.setLayoutParams(position % columnCount == 0 ?
                            leftColumnParams : rightColumnParams);
                    break;
                }
            }
            if (imageView == null) {
                imageView = new SelectableRoundedImageView(getContext());
                imageView.setCornerRadii(cornerTopLeft, cornerTopRight,
                        cornerBottomRight, cornerBottomLeft);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(position % columnCount == 0 ?
                        leftColumnParams : rightColumnParams);
                imageViewPool.add(imageView);
            }
        } else {
            if (singleImageView == null) {
                singleImageView = new SelectableRoundedImageView(getContext());
            }
            imageView = singleImageView;
            imageView.setCornerRadii(cornerTopLeft, cornerTopRight,
                    cornerBottomRight, cornerBottomLeft);
            // adjustViewBounds with FIT_START and a max height keeps the single image's aspect
            // ratio, growing no taller than singleImageMaxHeight.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            imageView.setMaxHeight(singleImageMaxHeight);
            imageView.setLayoutParams(singleImageParams);
        }

        String url = imageUrls.get(position);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read from the view's tag, set below, so a reused view
                    // reports its current position.
                    onItemClickListener.onItemClick((int) v.getTag(R.id.FriendLife_Position));
                }
            }
        });

        // Returning true consumes the long press, so releasing it does not also fire a click.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    int po = (int) v.getTag(R.id.FriendLife_Position);
                }
                return true;
            }
        });

        // The id comes from the URL's hash, so two tiles showing the same URL get the same id.
        imageView.setId(url.hashCode());
        imageView.setTag(R.id.FriendLife_Position, position);
        ImageRequest req = ImageLoader.with(context).load(url);
        req.imageType = 3;
        req.into(imageView);
        return imageView;
    }


}
