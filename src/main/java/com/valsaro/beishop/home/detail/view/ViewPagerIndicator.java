/*
 * A layout that inflates a single text view showing the current page as "n/total". The nested
 * PageChangeListener writes that text on each page selection. The total it shows is fixed when the
 * listener is built, and setViewPager only stores the pager.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.home.R;

public class ViewPagerIndicator extends LinearLayout {

    public ViewPager viewPager;
    public TextView indicatorText;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        // Both shorter constructors lead into the three-argument one, with -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout as a child, so findViewById
        // searches within this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pdt_image_view_pager_indicator,this);
        indicatorText = view.findViewById(R.id.tv_indicator_text);
    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public static final class PageChangeListener implements ViewPager.OnPageChangeListener {
       private ViewPagerIndicator indicator;
       private int pageCount;

       public PageChangeListener(ViewPagerIndicator indicator, int pageCount) {
          this.indicator = indicator;
          this.pageCount = pageCount;
       }

       @Override
       public final void onPageScrollStateChanged(int state) {
       }

       @Override
       public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
       }

       @Override
       public final void onPageSelected(int position) {
          // Position is zero-based, and the int addition happens before string concatenation. So
          // position 0 of 5 shows "1/5".
          this.indicator.indicatorText.setText(position + 1 + "/" + this.pageCount);
       }
    }
}
