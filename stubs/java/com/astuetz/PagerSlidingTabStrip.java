// Stand-in for a fork of PagerSlidingTabStrip (com.astuetz:pagerslidingtabstrip; the served 1.0.1 is built
// on the support-library ViewPager and lacks the fork's members): a row of text tabs for an androidx
// ViewPager with a sliding indicator. Shrunk names: a() = build the tabs, a(int, String) = add a text tab,
// a(int, int) = scroll to a tab, b() = restyle the tabs; fields b = tab row, c_3 = pager, d = tab count,
// e = current position, f = selected position.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told when the user picked a page by tapping its tab. */
    public interface c {
        void a();
    }

    public final LinearLayout b;
    public ViewPager c_3;
    public int d;
    public int e;
    public int f;
    private float currentPositionOffset;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private c selectedListener;
    private boolean isClicked;
    private boolean shouldExpand;
    private boolean canChangeBig;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF666666;
    private int textColor = 0xFF666666;
    private int textColorSelected;
    private float textSize;
    private float textSizeSelected;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private final int indicatorHeight, underlineHeight, tabPadding, scrollOffset;
    private int lastScrollX;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are ignored here; the library reads its styleable attributes, but here every
     * setting comes only from the setters.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.HORIZONTAL);
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The library defaults to an 8dp indicator, a 2dp underline, 24dp tab padding and 12sp
        // text; this stub uses 3, 1, 12 and 14sp.
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setViewPager(ViewPager pager) {
        c_3 = pager;
        if (pager.getAdapter() == null) throw new IllegalStateException("ViewPager does not have adapter instance.");
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** The strip's own page listener, which keeps it in step with the pager. */
    public ViewPager.OnPageChangeListener getInnerOnPageChangeListener() {
        return pageListener;
    }

    public void setSelectedListener(c listener) {
        selectedListener = listener;
    }

    public void setIsClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void notifyDataSetChanged() {
        a();
    }

    public void a() {
        b.removeAllViews();
        d = c_3.getAdapter().getCount();
        f = c_3.getCurrentItem();
        for (int i = 0; i < d; i++) {
            CharSequence title = c_3.getAdapter().getPageTitle(i);
            a(i, title == null ? "" : title.toString());
        }
        b();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                e = c_3.getCurrentItem();
                a(e, 0);
            }
        });
    }

    public void a(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isClicked = true;
                c_3.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        b.addView(tab, position, shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Text size, colour and typeface of each tab; the selected tab takes the selected colour and size where set. */
    public void b() {
        // Titles are never upper-cased here, unlike the library, whose all-caps setting is on by
        // default.
        for (int i = 0; i < d && i < b.getChildCount(); i++) {
            View v = b.getChildAt(i);
            if (!(v instanceof TextView)) continue;
            TextView tab = (TextView) v;
            boolean selected = i == f;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected && textSizeSelected > 0 ? textSizeSelected : textSize);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextColor(selected && textColorSelected != 0 ? textColorSelected : textColor);
            float scale = selected && canChangeBig ? 1.15f : 1f;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
    }

    public void a(int position, int offset) {
        if (d == 0 || position >= b.getChildCount()) return;
        int newScrollX = b.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) newScrollX -= scrollOffset;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || d == 0 || e >= b.getChildCount()) return;
        int height = getHeight();
        rectPaint.setColor(indicatorColor);
        // The underline is the indicator colour at alpha 0x1A; the library draws it in its own
        // underline colour and also draws dividers, which are never drawn here.
        rectPaint.setAlpha(0x1A);
        canvas.drawRect(0, height - underlineHeight, b.getWidth(), height, rectPaint);
        View current = b.getChildAt(e);
        float left = current.getLeft(), right = current.getRight();
        if (currentPositionOffset > 0f && e < d - 1 && e + 1 < b.getChildCount()) {
            View next = b.getChildAt(e + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            e = position;
            currentPositionOffset = positionOffset;
            if (position < b.getChildCount()) a(position, (int) (positionOffset * b.getChildAt(position).getWidth()));
            invalidate();
            if (delegatePageListener != null) delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) a(c_3.getCurrentItem(), 0);
            if (delegatePageListener != null) delegatePageListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            f = position;
            b();
            if (isClicked && selectedListener != null) selectedListener.a();
            isClicked = false;
            if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
        }
    }

    public int getTabPaddingLeftRight() {
        return tabPadding;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        b();
    }

    public void setTabTextColorSelected(int color) {
        textColorSelected = color;
        b();
    }

    /** In sp. */
    public void setTabTextSizeSelected(int size) {
        textSizeSelected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        b();
    }

    /** The selected tab is drawn larger. */
    public void setCanChangeBig(boolean canChangeBig) {
        this.canChangeBig = canChangeBig;
        b();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (c_3 != null) notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        b();
    }
}
