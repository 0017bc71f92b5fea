/*
 * Implements a custom ViewGroup navigation bar that arranges its children in three zones: a left
 * run packed from the left edge, a right run packed from the right edge, and middle content
 * centred when it fits between the two. The built-in children (background, title, subtitles, icons
 * and divider) are created lazily, either by the constructor from XML attributes or by the
 * setters, and addLayoutChild tags them as fixed (sideType 0). Views added through addRightView,
 * replaceLeftView, replaceRightView or XML are floating (sideType 1). onMeasure sizes the side
 * items before the middle ones because middle sizing depends on getLeftWidth and getRightWidth,
 * and onLayout places fixed children first so that floating children continue from the cursors
 * they leave. A click on a built-in item goes to its own listener if it has one, else to the bar's
 * TopbarClickListener, else to a context that implements that interface.
 */
package com.minebex.android.hbview.topbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import util.ViewSizer;

import com.minebex.android.hbview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义性强的导航栏，开发者只需要简单配置即可修改导航栏的各种属性
 *
 */
public class HBTopbar extends ViewGroup {
    /**
     * Kept for creating child views and for click dispatch: the default back arrow finishes it
     * when it is an Activity, and unbound clicks fall back to it when it implements
     * TopbarClickListener.
     */
    private Context context;
    /**
     * Full-size child added first in the constructor, so it is drawn beneath the children added
     * after it; the background setters of the bar are redirected to it.
     */
    public View backgroundView;

    public HBTopbar(Context context) {
        this(context, null);
    }

    public HBTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HBTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read from the bar's styleable with defStyleAttr as the default style;
        // each value is copied into a local or a field before recycle below, so nothing reads the
        // array after it is released.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBTopbar, defStyleAttr, 0);
        // 标题
        CharSequence titleString = typedArray.getText(R.styleable.HBTopbar_topbar_text_title);
        // 左侧副标题
        CharSequence leftSubTitleString = typedArray.getText(R.styleable.HBTopbar_topbar_text_left_sub_title);
        // 右侧副标题
        CharSequence rightSubTitleString = typedArray.getText(R.styleable.HBTopbar_topbar_text_right_sub_title);
        // 中部图标
        int middleIconResId = typedArray.getResourceId(R.styleable.HBTopbar_topbar_icon_middle, 0);
        // 左侧图标
        int leftIconResId = typedArray.getResourceId(R.styleable.HBTopbar_topbar_icon_left, 0);
        // 右侧图标
        int rightIconResId = typedArray.getResourceId(R.styleable.HBTopbar_topbar_icon_right, 0);

        // White is the default background. The dimensions below are truncated to int, so 47.6px
        // becomes 47, and a missing dimension gives 0: topbarHeight 0 disables the height
        // override, and iconSize 0 makes icons only as large as their padding.
        int resBackgroundColor = typedArray.getColor(R.styleable.HBTopbar_topbarBackground, Color.WHITE);
        // The back-arrow drawable falls back to the library's arrow; the divider is on unless
        // disabled, and the back arrow is off unless enabled.
        int defaultBackIconResId = typedArray.getResourceId(R.styleable.HBTopbar_topbarDefaultBackIcon, R.drawable.ic_navibar_backarrow);
        boolean addDivideLine = typedArray.getBoolean(R.styleable.HBTopbar_topbar_add_divide_line, true);
        boolean withBackArrow = typedArray.getBoolean(R.styleable.HBTopbar_topbarWithBackIcon, false);
        titleAppearance = typedArray.getResourceId(R.styleable.HBTopbar_topbar_appearance_title, 0);
        subTitleAppearance = typedArray.getResourceId(R.styleable.HBTopbar_topbar_appearance_sub_title, 0);
        topbarHeight = (int) typedArray.getDimension(R.styleable.HBTopbar_topbarSize, 0);
        iconSize = (int) typedArray.getDimension(R.styleable.HBTopbar_topbarIconSize, 0);
        iconPadding = (int) typedArray.getDimension(R.styleable.HBTopbar_topbarIconPadding, 0);
        padding = (int) typedArray.getDimension(R.styleable.HBTopbar_topbarPadding, 0);

        typedArray.recycle();

        // The background is created before any other child so that it lies under them; every other
        // item is created only when its attribute is present, so absent items stay null and are
        // skipped by measure and layout.
        setBackgroundView(resBackgroundColor);
        if (!TextUtils.isEmpty(titleString)) {
            setTitle(titleString);
        }
        if (middleIconResId != 0) {
            // The middle icon is built inline here and its drawable resource is set directly,
            // without going through the IconLoader that setMiddleIcon uses.
            if (middleIcon == null) {
                middleIcon = new ImageView(this.context);
                middleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                addLayoutChild(middleIcon, Layout.MIDDLE);
            }
            middleIcon.setImageDrawable(this.context.getResources().getDrawable(middleIconResId));
        }
        if (!TextUtils.isEmpty(leftSubTitleString)) {
            setLeftSubTitle(leftSubTitleString, null);
        }

        if (!TextUtils.isEmpty(rightSubTitleString)) {
            setRightSubTitle(rightSubTitleString, null);
        }

        // An explicit left icon takes precedence over the back arrow. The default arrow appears
        // only when no left icon is given and topbarWithBackIcon is true; its listener finishes
        // the hosting Activity and does nothing for other contexts.
        if (leftIconResId != 0) {
            setLeftIcon(leftIconResId, null);
        } else if (withBackArrow) {
            setLeftIcon(defaultBackIconResId, new TopbarClickListener() {
                @Override
                public void onTopbarClick(View view) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }

        if (rightIconResId != 0) {
            setRightIcon(rightIconResId, null);
        }
        // The divider is created here only when enabled; with the attribute false, no divider view
        // exists until setDividerVisible(true) is called.
        if (addDivideLine) {
            setDividerVisible(addDivideLine);
        }


    }

    /**
     * Redirecting to backgroundView lets setBackgroundAlpha fade the background alone. The null
     * check covers calls that arrive before setBackgroundView has run, which may happen during
     * superclass construction; such calls are dropped.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(color);
        }
    }

    /**
     * Same redirection as setBackgroundColor; the bar itself gets no background through this
     * override.
     */
    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(resid);
        }

    }

    /**
     * Forwards to the deprecated setBackgroundDrawable on the child, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
        if (backgroundView != null) {
            backgroundView.setBackgroundDrawable(background);
        }

    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (backgroundView != null) {
            backgroundView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * When topbarSize is positive it replaces the height the parent's layout params asked for, so
     * a topbarSize of 144px turns a wrap_content height into 144. It is applied on attach because
     * the layout params are present once the bar has a parent.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (topbarHeight > 0 ) {
            getLayoutParams().height = topbarHeight;
        }
    }

    /**
     * 导航栏子view的布局参数
     */
    public static final class TopbarLayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Holds a Layout value, read back with Layout.valueOf, that chooses the zone; -1 is the
         * unset default. Children whose value maps to Layout.UNKNOWN are skipped by isLayoutChild
         * unless they are the divider.
         */
        public int gravity;
        // 是否填充余下的空间
        public boolean fillSpace;
        // 子元素固定 0 浮动 1，默认为浮动
        public int sideType;

        /**
         * Used for children declared in XML: gravity and fillSpace come from layout_gravity and
         * layout_fill on the child, while sideType stays 1, so inflated children are treated as
         * floating.
         */
        public TopbarLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            gravity = -1;
            fillSpace = false;
            sideType = 1;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HBTopbar);
            this.gravity = a.getInt(R.styleable.HBTopbar_layout_gravity, -1);
            this.fillSpace = a.getBoolean(R.styleable.HBTopbar_layout_fill, false);
            a.recycle();
        }

        public TopbarLayoutParams(int width, int height) {
            super(width, height);
            gravity = -1;
            fillSpace = false;
            sideType = 1;
        }

        /**
         * Only sideType is copied from the source. gravity and fillSpace go back to -1 and false,
         * and the margins come from the MarginLayoutParams copy constructor.
         */
        public TopbarLayoutParams(TopbarLayoutParams source) {
            super(source);
            gravity = -1;
            fillSpace = false;
            sideType = 1;
            sideType = source.sideType;
        }

        /**
         * Plain params carry only width and height, so the margins start at zero.
         */
        public TopbarLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            gravity = -1;
            fillSpace = false;
            sideType = 1;
        }

        public TopbarLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            gravity = -1;
            fillSpace = false;
            sideType = 1;
        }


    }

    /**
     * Called by the inflater for children declared inside the bar in XML.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new TopbarLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultParams();
    }

    /**
     * ViewGroup.addView calls this when checkLayoutParams rejects the given params, so each added
     * child ends up with TopbarLayoutParams; the casts in measure and layout rely on that.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return toTopbarParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof TopbarLayoutParams;
    }

    /**
     * TopbarLayoutParams must be tested before MarginLayoutParams because it is a subclass of it;
     * each branch keeps the margins where the source has them.
     */
    private static TopbarLayoutParams toTopbarParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof TopbarLayoutParams) {
            return new TopbarLayoutParams((TopbarLayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new TopbarLayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new TopbarLayoutParams(lp);
        }
    }

    /**
     * -2 is WRAP_CONTENT for both dimensions.
     */
    private static TopbarLayoutParams createDefaultParams() {
        return new TopbarLayoutParams(-2, -2);
    }

    /**
     * The bar's own size comes from super.onMeasure. The passes below then size the children in
     * four steps: fixed side items, all fixed items, floating items without fillSpace, and
     * floating items with fillSpace, which share what is left. width tracks the horizontal space
     * in use and starts at both paddings, so padding 16 gives 32.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;  // 子view实际占用的width
        int childCount = getChildCount();
        Layout hgrav;
        // 先测量固定的子view
        width = padding << 1;
        // The side icons and subtitles are measured first: a middle child earlier in child order
        // takes its width from theirs.
        for (View side : new View[]{leftIcon, leftSubTitle, rightIcon, rightSubTitle}) {
            if (isChildShown(side)) {
                TopbarLayoutParams lp = (TopbarLayoutParams) side.getLayoutParams();
                side.measure(getChildMeasureSpec(widthMeasureSpec, padding << 1, lp.width), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            }
        }
        // Fixed children are measured against the full width minus both paddings. Middle ones
        // instead lose twice the wider side so that they stay centred: with getLeftWidth at 184
        // and getRightWidth at 80, a title on a 1080px bar with no view padding or margins gets at
        // most 1080 - 368 = 712px. The side items are measured a second time here.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
            if (lp.sideType != 0) {
                continue;
            }
            if (!isLayoutChild(child)) {
                continue;
            }
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, padding << 1, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            hgrav = Layout.valueOf(lp.gravity);
            if (hgrav == Layout.MIDDLE) {
                measureChildWithMargins(child, widthMeasureSpec, Math.max(getLeftWidth(), getRightWidth()) << 1, heightMeasureSpec, 0);
            } else {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
            // The divider and the background span the whole bar, so their widths are left out of
            // the running total.
            if (!(dividerLine != null && dividerLine.equals(child))
                    && !(backgroundView != null
                    && backgroundView.equals(child))) {
                width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        // 测量不填充的浮动子view的宽度
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            isLayoutChild(child);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
            // Floating children with fillSpace are skipped here and sized in the last pass, after
            // every other width has been counted.
            if (lp.fillSpace) {
                continue;
            }
            if (lp.sideType != 1) {
                continue;
            }
            if (!isLayoutChild(child)) {
                continue;
            }

            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, padding << 1, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        // 可填充的浮动子view使用剩余的宽度
        int fillWidth = getMeasuredWidth() - width;
        // fillWidth is what the bar's measured width leaves after the paddings, the fixed items
        // and the non-filling floating items: a 1080px bar with 32px of padding and 400px of items
        // leaves 648. Each filling child is given that whole amount, so two filling children both
        // get 648, and when nothing is left they are not measured in this pass.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
            if (!lp.fillSpace) {
                continue;
            }
            if (lp.sideType != 1) {
                continue;
            }
            if (!isLayoutChild(child)) {
                continue;
            }
            if (fillWidth <= 0) {
                continue;
            }
            // The width is written into the child's own layout params and stays there until a
            // later pass overwrites it; a pass with no space left keeps the old value.
            lp.width = fillWidth;
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, padding << 1, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

    }

    /**
     * @return 左侧总宽度
     */
    public int getLeftWidth() {
        // Sums the padding with the measured widths and horizontal margins of the left icon and
        // the left subtitle, e.g. 16 + 48 + 120 = 184. It reads measured sizes, so it is
        // meaningful only after those children have been measured. Floating left children are not
        // included.
        int leftWidth = padding;
        if (isChildShown(leftIcon)) {
            TopbarLayoutParams lp = (TopbarLayoutParams) leftIcon.getLayoutParams();
            leftWidth += leftIcon.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }

        if (isChildShown(leftSubTitle)) {
            TopbarLayoutParams lp = (TopbarLayoutParams) leftSubTitle.getLayoutParams();
            leftWidth += leftSubTitle.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }

        return leftWidth;

    }


    /**
     * @return 右侧总宽度
     */
    public int getRightWidth() {
        // Mirror of getLeftWidth for the right icon and the right subtitle.
        int rightWidth = padding;
        if (isChildShown(rightIcon)) {
            TopbarLayoutParams lp = (TopbarLayoutParams) rightIcon.getLayoutParams();
            rightWidth += rightIcon.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        if (isChildShown(rightSubTitle)) {
            TopbarLayoutParams lp = (TopbarLayoutParams) rightSubTitle.getLayoutParams();
            rightWidth += rightSubTitle.getMeasuredWidth() + lp.leftMargin;
            rightWidth += lp.rightMargin;
        }
        return rightWidth;

    }

    /**
     * Unlike isChildShown, this also rejects children whose gravity maps to Layout.UNKNOWN; the
     * divider is exempted so that it still gets measured.
     */
    private boolean isLayoutChild(View child) {
        TopbarLayoutParams lp = (TopbarLayoutParams) child.getLayoutParams();
        boolean result = true;
        if (child == null) {
            result = false;
        }
        if (child.getParent() != this) {
            result = false;
        }
        if (child.getVisibility() == View.GONE) {
            result = false;
        }
        if (Layout.valueOf(lp.gravity) == Layout.UNKNOWN && !child.equals(dividerLine)) {
            result = false;
        }
        return result;
    }

    /**
     * 左侧从左向右排列，右侧从右向左排列，中部在剩余空间内排列
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        TopbarLayoutParams lp;
        int width = getWidth();
        int height = getHeight();

        // centerX and centerY are stored in fields because layoutLeftChild, layoutRightChild and
        // layoutMiddleChild read them, so they must be set before any of those calls. Every child
        // is centred vertically on centerY.
        centerX = width / 2;
        centerY = height / 2;

        int count = getChildCount();

        // left and right are cursors that move inward as items are placed. middleRect starts as an
        // empty range at the centre and is replaced by each middle placement.
        int left = padding;
        int right = width - padding;
        int[] middleRect = new int[2];
        middleRect[0] = centerX;
        middleRect[1] = centerX;

        // Fixed side items go first, icon before subtitle, so on each side the icon sits nearest
        // the edge and the subtitle sits inside it.
        if (isChildShown(leftIcon)) {
            left = layoutLeftChild(leftIcon, left);
        }

        if (isChildShown(leftSubTitle)) {
            left = layoutLeftChild(leftSubTitle, left);
        }

        if (isChildShown(rightIcon)) {
            right = layoutRightChild(rightIcon, right);
        }

        if (isChildShown(rightSubTitle)) {
            right = layoutRightChild(rightSubTitle, right);
        }


        // The middle icon and the title are both positioned against the same left and right
        // cursors, so each one is placed independently of the other.
        if (isChildShown(middleIcon)) {
            middleRect = layoutMiddleChild(middleIcon, middleRect, left, right);
        }
        if (isChildShown(titleView)) {
            middleRect = layoutMiddleChild(titleView, middleRect, left, right);
        }

        // The divider is pinned to the bottom edge across the full width, at its measured height.
        if (isChildShown(dividerLine)) {
            dividerLine.layout(0, height - dividerLine.getMeasuredHeight(), width, height);
        }

        if (isChildShown(backgroundView)) {
            backgroundView.layout(0, 0, width, height);
        }

        // Floating children are laid out afterwards, in child order, starting from the cursors the
        // fixed items left. LEFT ones pack rightwards after the left subtitle, RIGHT ones pack
        // leftwards inside the right subtitle, and MIDDLE ones are placed within what remains.
        // Fixed children are skipped because they were placed above.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            lp = (TopbarLayoutParams) child.getLayoutParams();

            int currentSideType = lp.sideType;
            if (currentSideType == 0) {
                continue;
            }
            Layout currentHorder = Layout.valueOf(lp.gravity);
            if (currentHorder == Layout.LEFT) {
                left = layoutLeftChild(child, left);
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            lp = (TopbarLayoutParams) child.getLayoutParams();

            int currentSideType = lp.sideType;
            if (currentSideType == 0) {
                continue;
            }
            Layout currentHorder = Layout.valueOf(lp.gravity);
            if (currentHorder == Layout.RIGHT) {
                right = layoutRightChild(child, right);
            }
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            lp = (TopbarLayoutParams) child.getLayoutParams();

            int currentSideType = lp.sideType;
            if (currentSideType == 0) {
                continue;
            }
            Layout currentHorder = Layout.valueOf(lp.gravity);
            if (currentHorder == Layout.MIDDLE) {
                middleRect = layoutMiddleChild(child, middleRect, left, right);
            }
        }


    }

    /**
     * The background is created only once. A colour of 0 is skipped, which leaves the view without
     * a background of its own.
     */
    private void setBackgroundView(int resBackgroundColor) {
        if (backgroundView == null) {
            backgroundView = new View(this.context);
            TopbarLayoutParams lp = new TopbarLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backgroundView.setLayoutParams(lp);
            if (resBackgroundColor != 0) {
                backgroundView.setBackgroundColor(resBackgroundColor);
            }
            addLayoutChild(backgroundView, Layout.BACKGROUND);
        }
    }

    /**
     * Places a child with its right edge at the cursor minus its right margin, then returns the
     * new cursor beyond the child's left margin. With the cursor at 1064, a 48px icon and no
     * margins, the icon occupies 1016..1064 and 1016 is returned. A negative right margin counts
     * as 0.
     */
    private int layoutRightChild(View right, int rightRight) {
        TopbarLayoutParams lp = (TopbarLayoutParams) right.getLayoutParams();
        int rightHeight = right.getMeasuredHeight();
        int rightWidth = right.getMeasuredWidth();
        rightRight -= Math.max(0, lp.rightMargin);
        int rightLeft = rightRight - rightWidth;
        int rightTop = centerY - rightHeight / 2;
        int rightBottom = centerY + rightHeight / 2;
        right.layout(rightLeft, rightTop, rightRight, rightBottom);
        rightRight -= rightWidth + lp.leftMargin;
        return rightRight;
    }

    /**
     * Writes the horizontal range it uses into currentRange and returns it. A fillSpace child
     * spans the gap between the cursors; any other child is centred on centerX unless that would
     * cross a cursor. On a 1080px bar with the cursors at 200 and 880, a 400px title is centred at
     * 340..740. An 800px title would start at 140, left of 200, and because the left side (200) is
     * not wider than the right side (1080 - 880 = 200), it is pushed against the right cursor at
     * 80..880.
     */
    private int[] layoutMiddleChild(View middleChild, int[] currentRange, int currentLeft, int currentRight) {
        int childViMiddleHeight = middleChild.getMeasuredHeight();
        int childViMiddleWidth = middleChild.getMeasuredWidth();

        TopbarLayoutParams currentLp = (TopbarLayoutParams) middleChild.getLayoutParams();
        if (currentLp.fillSpace) {
            currentRange[0] = currentLeft + currentLp.leftMargin;
            currentRange[1] = currentRight - currentLp.rightMargin;
        } else {
            if (currentLeft > centerX - childViMiddleWidth / 2 - currentLp.leftMargin) {
                if (currentLeft + currentLp.leftMargin > getWidth() - currentRight + currentLp.rightMargin) {
                    currentRange[0] = currentLeft + currentLp.leftMargin;
                    currentRange[1] = currentRange[0] + childViMiddleWidth + currentLp.rightMargin;
                } else {
                    currentRange[0] = currentRight - currentLp.rightMargin - childViMiddleWidth - currentLp.rightMargin;
                    currentRange[1] = currentRight - currentLp.rightMargin;
                }
            } else if (currentRight < centerX + childViMiddleWidth / 2 + currentLp.rightMargin) {
                currentRange[0] = currentRight - currentLp.rightMargin - childViMiddleWidth - currentLp.rightMargin;
                currentRange[1] = currentRight - currentLp.rightMargin;
            } else {
                currentRange[0] = centerX - childViMiddleWidth / 2;
                currentRange[1] = centerX + childViMiddleWidth / 2;
            }
        }
        int childViMiddleTop = centerY - childViMiddleHeight / 2;
        int childViMiddleBottom = centerY + childViMiddleHeight / 2;
        middleChild.layout(currentRange[0], childViMiddleTop, currentRange[1], childViMiddleBottom);

        return currentRange;
    }


    /**
     * Mirror of layoutRightChild: with the cursor at a padding of 16 and a 48px icon without
     * margins, the icon occupies 16..64 and 64 is returned for the next left item. A negative left
     * margin counts as 0.
     */
    private int layoutLeftChild(View left, int leftLeft) {
        TopbarLayoutParams lp = (TopbarLayoutParams) left.getLayoutParams();
        int leftHeight = left.getMeasuredHeight();
        int leftWidth = left.getMeasuredWidth();
        leftLeft += Math.max(0, lp.leftMargin);
        int leftTop = centerY - leftHeight / 2;
        int right = leftLeft + leftWidth;
        int bottom = centerY + leftHeight / 2;
        left.layout(leftLeft, leftTop, right, bottom);
        leftLeft += leftWidth + lp.rightMargin;
        return leftLeft;
    }

    public void setStyle(@StyleRes int style) {
    }

    /**
     * Set by callers to choose the loader for the middle icon. It is instantiated by reflection on
     * first use, so it needs an accessible no-argument constructor.
     */
    public Class<? extends IconLoader> imageProviderClass;

    /**
     * Lazily created instance of imageProviderClass, reused for later loads.
     */
    private IconLoader imageProvider;

    private TextView titleView;

    /**
     * Static, so it is shared by all bars. When set, its views are used for the title instead of a
     * newly built TextView, and no text appearance is applied to them.
     */
    private static TextViewProvider sharedTextProvider = null;

    public static interface TextViewProvider {
        TextView obtainView();
    }

    private TextView leftSubTitle;
    private TextView rightSubTitle;
    private ImageView middleIcon;
    //右侧图标
    private ImageView rightIcon;
    //左侧图标
    private ImageView leftIcon;

    /**
     * Bar-wide fallback that receives clicks from built-in items bound without their own listener.
     * It is read at click time, so setting it later still takes effect.
     */
    private TopbarClickListener topbarClickListener;

    /**
     * Horizontal padding of the bar in pixels, applied at both ends; the code often doubles it
     * with a left shift, so 16 becomes 32.
     */
    private int padding;
    /**
     * iconSize is the drawable area of a built-in icon and iconPadding the space around it; the
     * side of an icon view is iconSize + 2 * iconPadding.
     */
    private int iconPadding;
    private int iconSize;
    /**
     * Comes from topbarSize; 0 leaves the height to the parent's layout params.
     */
    private int topbarHeight;
    /**
     * Text appearance resources for the title and the subtitles; 0 selects the library's default
     * style.
     */
    private int titleAppearance;
    private int subTitleAppearance;
    /**
     * Centre of the bar, refreshed on each onLayout and read by the layout helpers.
     */
    private int centerX;
    private int centerY;


    /**
     * 绑定点击事件；未传入监听时设置默认id，点击交给topbar的监听或实现了监听的context处理
     */
    private void bindClickListener(View v, final TopbarClickListener l, final int defId) {
        if (v == null) {
            return;
        }
        // A supplied listener replaces any earlier one on the view and leaves the view's id
        // untouched.
        if (l != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onTopbarClick(v);
                }
            });
            return;
        }
        // The fixed ids are 2 for the left icon, 3 for the right icon, 4 for the left subtitle and
        // 5 for the right subtitle, so the bar-wide listener or the context can tell the items
        // apart with getId.
        v.setId(defId);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topbarClickListener != null) {
                    topbarClickListener.onTopbarClick(v);
                } else if (context instanceof TopbarClickListener) {
                    ((TopbarClickListener) context).onTopbarClick(v);
                }
            }
        });
    }

    /**
     * Checks only presence, parenthood and GONE. A view removed through removeChildrenAt keeps its
     * field reference but fails the parent test, so it drops out of layout.
     */
    private boolean isChildShown(View child) {
        boolean result = true;
        if (child == null) {
            return false;
        }
        if (child.getParent() != this) {
            result = false;
        }
        if (child.getVisibility() == View.GONE) {
            result = false;
        }
        return result;
    }

    /**
     * Registers a built-in child as fixed (sideType 0) in the given zone. It reuses the child's
     * own TopbarLayoutParams when it has them, so their width and height survive.
     */
    private void addLayoutChild(View child, Layout layout) {
        TopbarLayoutParams lp;
        ViewGroup.LayoutParams currentLp = child.getLayoutParams();
        if (currentLp == null) {
            lp = createDefaultParams();
        } else if (!checkLayoutParams(currentLp)) {
            lp = toTopbarParams(currentLp);
        } else {
            lp = (TopbarLayoutParams) currentLp;
        }
        lp.sideType = 0;
        lp.gravity = layout.value();
        addView(child, lp);
    }

    /**
     * A child that already has a parent is ignored and the bar is returned unchanged; otherwise
     * the child is added as floating (sideType 1) in the given zone.
     */
    private HBTopbar addSideChild(View child, Layout horder) {
        if (child.getParent() != null) {
            return this;
        }
        TopbarLayoutParams lp;
        ViewGroup.LayoutParams currentLp = child.getLayoutParams();
        if (currentLp == null) {
            lp = createDefaultParams();
        } else if (!checkLayoutParams(currentLp)) {
            lp = toTopbarParams(currentLp);
        } else {
            lp = (TopbarLayoutParams) currentLp;
        }
        lp.sideType = 1;
        lp.gravity = horder.value();
        addView(child, lp);
        return this;
    }


    /**
     * Appends to the right run. Successive calls stack leftwards because floating children are
     * laid out in child order.
     */
    public final HBTopbar addRightView(@NonNull View child) {
        return addSideChild(child, Layout.RIGHT);
    }


    /**
     * removeChildrenAt matches by gravity alone, so this also detaches the built-in right icon and
     * right subtitle, not just earlier floating views. Their fields still refer to them, and the
     * setters do not add them back.
     */
    public final HBTopbar replaceRightView(@NonNull View child) {
        removeChildrenAt(Layout.RIGHT);
        return addSideChild(child, Layout.RIGHT);
    }

    /**
     * Same as replaceRightView for the left zone, including the removal of the built-in left icon
     * and left subtitle.
     */
    public final HBTopbar replaceLeftView(@NonNull View child) {
        removeChildrenAt(Layout.LEFT);
        return addSideChild(child, Layout.LEFT);
    }

    public final HBTopbar removeChildrenAt(@NonNull Layout layout) {
        int count = getChildCount();
        // Matches are collected first and removed afterwards, because removing inside the index
        // loop would shift later children and skip some of them.
        List<View> removeView = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getLayoutParams() instanceof TopbarLayoutParams && ((TopbarLayoutParams) view.getLayoutParams()).gravity == layout.value()) {
                removeView.add(view);
            }
        }
        if (removeView.size() > 0) {
            for (View view : removeView) {
                removeView(view);
            }
        }
        return this;
    }

    /**
     * Alpha is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. It is applied to the
     * background view only, which leaves the alpha of the other children unchanged.
     */
    public final HBTopbar setBackgroundAlpha(float alpha) {
        if (backgroundView != null) {
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            backgroundView.setAlpha(alpha);
        }
        return this;
    }


    /**
     * Leaves the colour and size as they are, because isSize is false.
     */
    public final HBTopbar setTitle(@NonNull CharSequence title) {
        setTitleStyle(title, 0, 0, false);
        return this;
    }

    public final void setTitleStyle(CharSequence title, int color, int size, boolean isSize) {
        // An empty title returns early, so this method cannot clear an existing title.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // The title view is created once. A provider's view is used as it is, while the fallback
        // TextView is single-line, ellipsised at the end and styled with titleAppearance or the
        // default style.
        if (titleView == null) {
            if (null != sharedTextProvider) {
                titleView = sharedTextProvider.obtainView();
            }
            if (titleView == null) {
                titleView = new TextView(context);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                if (titleAppearance != 0) {
                    titleView.setTextAppearance(context, titleAppearance);
                } else {
                    titleView.setTextAppearance(context, R.style.DefaultToparText);
                }
            }
            addLayoutChild(titleView, Layout.MIDDLE);
        }
        // isSize controls both colour and size. The size is taken in raw pixels, so 48 means 48px
        // at any density.
        if (isSize) {
            titleView.setTextColor(color);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        titleView.setText(title);

    }


    /**
     * Empty text leaves the subtitle untouched. Otherwise the view is created once and placed at
     * the right as a fixed item, and its click binding is replaced on every call.
     */
    public final HBTopbar setRightSubTitle(@NonNull CharSequence subTitle, @Nullable final TopbarClickListener l) {
        if (TextUtils.isEmpty(subTitle)) return this;
        if (rightSubTitle == null) {
            rightSubTitle = new TextView(context);
            rightSubTitle.setSingleLine();
            rightSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            if (subTitleAppearance != 0) {
                rightSubTitle.setTextAppearance(context, subTitleAppearance);
            } else {
                rightSubTitle.setTextAppearance(context, R.style.DefaultToparText);
            }
            addLayoutChild(rightSubTitle, Layout.RIGHT);
        }
        rightSubTitle.setText(subTitle);
        bindClickListener(rightSubTitle, l, 5);
        return this;
    }


    /**
     * Left counterpart of setRightSubTitle, using default id 4.
     */
    public final HBTopbar setLeftSubTitle(@NonNull CharSequence subTitle, @Nullable final TopbarClickListener l) {
        if (TextUtils.isEmpty(subTitle)) return this;
        if (leftSubTitle == null) {
            leftSubTitle = new TextView(context);
            leftSubTitle.setSingleLine();
            leftSubTitle.setEllipsize(TextUtils.TruncateAt.END);
            if (subTitleAppearance != 0) {
                leftSubTitle.setTextAppearance(context, subTitleAppearance);
            } else {
                leftSubTitle.setTextAppearance(context, R.style.DefaultToparText);
            }
            addLayoutChild(leftSubTitle, Layout.LEFT);
        }
        leftSubTitle.setText(subTitle);
        bindClickListener(leftSubTitle, l, 4);
        return this;
    }


    /**
     * Passes WRAP_CONTENT for both sizes, which keeps the default params.
     */
    public final HBTopbar setMiddleIcon(@NonNull CharSequence url, @DrawableRes int resId) {
        return setMiddleIconSize(url, resId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * width and height matter only the first time, when the icon view is created; later calls
     * reuse the existing view at its size. Loading goes through the IconLoader, so without
     * imageProviderClass the view is created but no image is set.
     */
    public final HBTopbar setMiddleIconSize(@NonNull CharSequence url, @DrawableRes int resId, @IntRange int width, @IntRange int height) {
        if (middleIcon == null) {
            middleIcon = new ImageView(context);
            middleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!(width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                TopbarLayoutParams lp = new TopbarLayoutParams(width, height);
                middleIcon.setLayoutParams(lp);
            }
            addLayoutChild(middleIcon, Layout.MIDDLE);
        }
        IconLoader provider = getImageProvider();
        if (null != provider) {
            provider.loadMiddleIcon(context, url.toString(), resId, middleIcon);
        }
        return this;
    }


    /**
     * A zero resource is ignored. The view's side is iconSize + 2 * iconPadding, e.g. 24 + 16 =
     * 40, with padding of 16 on the left, 8 above and below and 0 on the right, which leaves a 24
     * by 24 area for the drawable. An existing icon is resized to that size.
     */
    public final HBTopbar setRightIcon(@DrawableRes int resId, @Nullable final TopbarClickListener l) {
        if (resId == 0) return this;
        if (rightIcon == null) {
            rightIcon = new ImageView(context);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = iconSize + iconPadding * 2;
            TopbarLayoutParams lp = new TopbarLayoutParams(size, size);
            rightIcon.setLayoutParams(lp);
            rightIcon.setPadding(iconPadding << 1, iconPadding, 0, iconPadding);
            addLayoutChild(rightIcon, Layout.RIGHT);
        } else {
            int size = iconSize + iconPadding * 2;
            ViewSizer.resize(rightIcon, size, size);
        }
        rightIcon.setImageDrawable(context.getResources().getDrawable(resId));
        bindClickListener(rightIcon, l, 3);
        return this;
    }

    /**
     * The width follows the bitmap's aspect ratio at the icon height: a 200x100 bitmap at a 40px
     * height gets a width of 80px.
     */
    public final HBTopbar setRightIconBitmap(@NonNull Bitmap bmp, @Nullable final TopbarClickListener l) {
        if (rightIcon == null) {
            rightIcon = new ImageView(context);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = iconSize + iconPadding * 2;
            int width = (int) (bmp.getWidth() / (float) bmp.getHeight() * size);
            TopbarLayoutParams lp = new TopbarLayoutParams(width, size);
            rightIcon.setLayoutParams(lp);
            rightIcon.setPadding(iconPadding << 1, iconPadding, 0, iconPadding);
            addLayoutChild(rightIcon, Layout.RIGHT);
        } else {
            int size = iconSize + iconPadding * 2;
            int width = (int) (bmp.getWidth() / (float) bmp.getHeight() * size);
            ViewSizer.resize(rightIcon, width, size);
        }
        rightIcon.setImageBitmap(bmp);
        bindClickListener(rightIcon, l, 3);
        return this;
    }


    /**
     * The padding mirrors the right icon, with the doubled iconPadding on the inner (right) side.
     * Unlike setRightIcon, this does not resize an existing left icon.
     */
    public final HBTopbar setLeftIcon(@DrawableRes int resId, @Nullable final TopbarClickListener l) {
        if (resId == 0) return this;
        if (leftIcon == null) {
            leftIcon = new ImageView(context);
            leftIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = iconSize + iconPadding * 2;
            TopbarLayoutParams lp = new TopbarLayoutParams(size, size);
            leftIcon.setLayoutParams(lp);
            leftIcon.setPadding(0, iconPadding, iconPadding << 1, iconPadding);
            addLayoutChild(leftIcon, Layout.LEFT);
        }
        leftIcon.setImageDrawable(context.getResources().getDrawable(resId));
        bindClickListener(leftIcon, l, 2);
        return this;
    }

    /**
     * Created lazily by setDividerVisible and added with Layout.UNKNOWN gravity, which relies on
     * the divider exemption in isLayoutChild.
     */
    private View dividerLine;

    /**
     * Hiding uses GONE so that measure and layout skip the divider; passing false before a divider
     * exists creates nothing.
     */
    public final HBTopbar setDividerVisible(@NonNull boolean isVisible) {
        if (dividerLine != null) {
            if (isVisible) {
                dividerLine.setVisibility(VISIBLE);
            } else {
                dividerLine.setVisibility(GONE);
            }
        } else {
            if (isVisible) {
                // Inflating with this bar as root but attachToRoot false gives the view params
                // generated by the bar without attaching it; addLayoutChild then adds it.
                dividerLine = LayoutInflater.from(context).inflate(R.layout.topbar_divide_line, this, false);
                addLayoutChild(dividerLine, Layout.UNKNOWN);
            }
        }
        return this;
    }

    /**
     * @param htable 子view所在的位置
     * @param device 2 为图标，其他为文字
     */
    public final <T extends View> T findChild(Layout htable, int device) {
        View resultView = null;
        // Zones other than LEFT, MIDDLE and RIGHT return null. The result is cast unchecked to the
        // caller's type, so requesting an ImageView with a device other than 2 fails with a
        // ClassCastException where the result is assigned.
        switch (Layout.valueOf(htable.value())) {
            case LEFT: {
                resultView = device == 2 ? leftIcon : leftSubTitle;
                break;
            }
            case MIDDLE: {
                resultView = device == 2 ? middleIcon : titleView;
                break;
            }
            case RIGHT: {
                resultView = device == 2 ? rightIcon : rightSubTitle;
                break;
            }
            default: {
                break;
            }
        }
        return (T) resultView;
    }

    /**
     * An overload of View.setOnClickListener with a different parameter type, so the bar's own
     * View click listener is untouched. It sets the fallback used by items bound without a
     * listener.
     */
    public void setOnClickListener(TopbarClickListener topbarClickListener) {
        this.topbarClickListener = topbarClickListener;
    }

    /**
     * A failed instantiation is printed and leaves the provider null, so the next call tries
     * again; while it is null, middle-icon loads are skipped.
     */
    private IconLoader getImageProvider() {
        if (imageProvider == null && imageProviderClass != null) {
            try {
                imageProvider = imageProviderClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageProvider;
    }

    /**
     * Receives clicks from built-in items. The clicked child view is passed in, so a handler can
     * use getId to tell the items apart.
     */
    public static interface TopbarClickListener {
        void onTopbarClick(View view);
    }
}
