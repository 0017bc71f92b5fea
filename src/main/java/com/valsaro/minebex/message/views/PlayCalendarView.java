/*
 * Builds the play-calendar card from layout_play_calendar and sizes all of its parts once, in the
 * constructor, in proportion to the screen width. The card height is a fixed fraction of the
 * screen width. The calendar row and the RecyclerView over it get top and bottom margins as
 * fractions of that height. The entry columns take their title height and description margin from
 * the height that remains. Column widths are fractions of the screen width minus 24 dp. The child
 * views stay public fields for callers to fill in.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.adapter.CalendarAdapter;
import com.valsaro.beishop.bdbase.BeidianUtils;

public class PlayCalendarView extends FrameLayout {

  //日历容器
  public LinearLayout itemsLayout;
  //日历的高亮日期显示的recycler,位置和itemsLayout一样
  public RecyclerView calendarRecyclerView;
  //日历滑动的adapter
  public CalendarAdapter calendarAdapter;
  //左边今天的代表
  public LinearLayout todayLayout;
  //今天的日报的标题
  public TextView todayTime;
  //今天的日报的描述
  public TextView todayTitle;
  //今天的右边的箭头
  public ImageView todayArrow;
  //中间的日报容器
  public LinearLayout secondLayout;
  //中间的日报的标题
  public TextView secondTime;
  //中间的日报的描述
  public TextView secondTitle;
  //最右边的日报容器
  public LinearLayout thirdLayout;
  //最右边的日报的标题
  public TextView thirdTime;
  //最右边的日报的描述
  public TextView thirdTitle;

  public PlayCalendarView(@NonNull Context context) {
    this(context, null);
  }

  public PlayCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    //根布局
    View rootLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_calendar, this);
    //整体包含日期和日报的大的容器
    RelativeLayout container = (RelativeLayout) rootLayout.findViewById(R.id.rl_container);
    itemsLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_calendar);
    calendarRecyclerView = (RecyclerView) rootLayout.findViewById(R.id.calendar_rcy);
    calendarAdapter = new CalendarAdapter(getContext(), null);
    todayLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_today);
    LinearLayout todayTitleLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_today_title);
    LinearLayout todayBottom = (LinearLayout) rootLayout.findViewById(R.id.ll_today_bottom);
    todayTime = (TextView) rootLayout.findViewById(R.id.tv_today_time);
    todayTitle = (TextView) rootLayout.findViewById(R.id.tv_today_desc);
    todayArrow = (ImageView) rootLayout.findViewById(R.id.iv_arrow);
    secondLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_tomorrow);
    secondTime = (TextView) rootLayout.findViewById(R.id.tv_tomorrow_title);
    secondTitle = (TextView) rootLayout.findViewById(R.id.tv_tomorrow_desc);
    thirdLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_last);
    thirdTime = (TextView) rootLayout.findViewById(R.id.tv_last_title);
    thirdTitle = (TextView) rootLayout.findViewById(R.id.tv_third_desc);
    //整个大的控件高度,宽度是整个屏幕宽度
    int containerHeight = (int) (BeidianUtils.getScreenWidth(getContext()) * 0.392f);
    // This cast needs the parent of rl_container in the layout to be a LinearLayout; any other
    // parent type throws ClassCastException.
    LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
    containerParams.height = containerHeight;
    container.setLayoutParams(containerParams);
    // itemsLayout and calendarRecyclerView must both sit directly in a RelativeLayout for these
    // casts to hold.
    RelativeLayout.LayoutParams calendarLP = (RelativeLayout.LayoutParams) itemsLayout.getLayoutParams();
    //日历的上边距
    int calendarTopMargin = (int) (containerHeight * 0.27210885f);
    calendarLP.topMargin = calendarTopMargin;
    //日历的footer部分
    int calendarBottomMargin = (int) (containerHeight * 0.08163265f);
    calendarLP.bottomMargin = calendarBottomMargin;
    itemsLayout.setLayoutParams(calendarLP);
    // The same margins are given to the RecyclerView so that it keeps covering exactly the area of
    // itemsLayout.
    RelativeLayout.LayoutParams recyclerLP = (RelativeLayout.LayoutParams) calendarRecyclerView.getLayoutParams();
    recyclerLP.topMargin = calendarTopMargin;
    recyclerLP.bottomMargin = calendarBottomMargin;
    calendarRecyclerView.setLayoutParams(recyclerLP);
    LinearLayout.LayoutParams todayTitleParams = (LinearLayout.LayoutParams) todayTitleLayout.getLayoutParams();
    //日历下方日报部分的高度
    float itemHeight = containerHeight - calendarTopMargin - calendarBottomMargin;
    //日期文案的title部分
    int itemTitleHeight = (int) (itemHeight * 0.30526316f);
    todayTitleParams.height = itemTitleHeight;
    todayTitleLayout.setLayoutParams(todayTitleParams);
    LinearLayout.LayoutParams todayBottomParams = (LinearLayout.LayoutParams) todayBottom.getLayoutParams();
    //日期文案的desc部分
    int itemDescMargin = (int) (itemHeight * 0.042105265f);
    todayBottomParams.bottomMargin = itemDescMargin;
    todayBottom.setLayoutParams(todayBottomParams);
    // Unlike the today column, the second and third columns put the title height directly on their
    // time TextViews. Those views therefore need LinearLayout parents for these casts to work.
    LinearLayout.LayoutParams tomorrowTitleParams = (LinearLayout.LayoutParams) secondTime.getLayoutParams();
    tomorrowTitleParams.height = itemTitleHeight;
    secondTime.setLayoutParams(tomorrowTitleParams);
    LinearLayout.LayoutParams tomorrowDescParams = (LinearLayout.LayoutParams) secondTitle.getLayoutParams();
    tomorrowDescParams.bottomMargin = itemDescMargin;
    secondTitle.setLayoutParams(tomorrowDescParams);
    LinearLayout.LayoutParams lastTitleParams = (LinearLayout.LayoutParams) thirdTime.getLayoutParams();
    lastTitleParams.height = itemTitleHeight;
    thirdTime.setLayoutParams(lastTitleParams);
    LinearLayout.LayoutParams thirdDescParams = (LinearLayout.LayoutParams) thirdTitle.getLayoutParams();
    thirdDescParams.bottomMargin = itemDescMargin;
    thirdTitle.setLayoutParams(thirdDescParams);
    // The 24 dp is taken off the screen width before the column ratios are applied; if dpToPx(24f)
    // gives 72 px, the width is 1008 px.
    int margin = BeidianUtils.dpToPx(24f);
    int width = BeidianUtils.getScreenWidth(getContext()) - margin;
    //日报的左中右3列的width的比例
    LinearLayout.LayoutParams todayParams = (LinearLayout.LayoutParams) todayLayout.getLayoutParams();
    // With a width of 1008 px: the today column is 399 px, and the other two are 281 px each with
    // 22 px left margins. Truncation leaves 1005 of the 1008 px used.
    todayParams.width = (int) (width * 0.39601138f);
    todayLayout.setLayoutParams(todayParams);
    LinearLayout.LayoutParams tomorrowParams = (LinearLayout.LayoutParams) secondLayout.getLayoutParams();
    tomorrowParams.width = (int) (width * 0.27920228f);
    tomorrowParams.leftMargin = (int) (width * 0.022792023f);
    secondLayout.setLayoutParams(tomorrowParams);
    LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) thirdLayout.getLayoutParams();
    lastParams.width = (int) (width * 0.27920228f);
    lastParams.leftMargin = (int) (width * 0.022792023f);
    thirdLayout.setLayoutParams(lastParams);
  }
}
