/*
 * Shows a baby-info card on the home page: an icon, a description, a title paired with a tag, and
 * an optional button. setData fills the views directly, posts a TitleSizingTask to split the title
 * row after layout, and attaches a BabyButtonClickListener only when button info is present. The
 * click listener reads tab and pageTrackData from the view at click time, so the values last
 * passed to setTab and setPageTrackData are the ones logged. A null model hides the whole card.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeBabyInfo;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 宝宝信息
 */
public class BabyInfoView extends FrameLayout {

  /**
   * Row holding the title and tag; its measured width is the space TitleSizingTask splits between
   * them.
   */
  @BindView(R.id.title_container)
  View mTitleContainer;
  @BindView(R.id.iv_icon)
  public ImageView mIvIcon;
  @BindView(R.id.tv_title)
  public TextView mTvTitle;
  @BindView(R.id.tv_title_tag)
  public TextView mTvTitleTag;
  @BindView(R.id.tv_desc)
  public TextView mTvDesc;
  @BindView(R.id.tv_btn)
  public TextView mTvBtn;

  public Context context;

  /**
   * Sent as page_track_data with button clicks; null until setPageTrackData is called.
   */
  String pageTrackData;

  public String tab;

  public BabyInfoView(Context context) {
    this(context, null);
  }

  public BabyInfoView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BabyInfoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.home_baby_info_view, this);
    // The annotated fields can only be bound after inflation, because the views they point to live
    // in the inflated layout.
    ButterKnife.bind(this, view);
  }

  public void setPageTrackData(String pageTrackData) {
    this.pageTrackData = pageTrackData;
  }

  public void setTab(String tab){
    this.tab = tab;
  }

  public void setData(HomeBabyInfo info) {
    if (info == null) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);
    ImageLoader.with(context).load(info.mIcon).withIconStyle().into(mIvIcon);
    mTvDesc.setText(info.mDesc);
    // The title shares its row with the tag, so it is sized once the row is measured.
    post(new TitleSizingTask(this, info));
    // The button is shown and wired only when button info exists, which is what lets the click
    // listener read mBtnInfo without a null check.
    if (info.mBtnInfo == null) {
      mTvBtn.setVisibility(GONE);
    } else {
      mTvBtn.setVisibility(VISIBLE);
      mTvBtn.setText(info.mBtnInfo.mTitle);
      mTvBtn.setOnClickListener(new BabyButtonClickListener(this, info));
    }
  }

  public static final class BabyButtonClickListener implements View.OnClickListener
  {
    private BabyInfoView babyInfoView;
    private HomeBabyInfo babyInfo;
    
    public BabyButtonClickListener(final BabyInfoView babyInfoView, final HomeBabyInfo info) {
      this.babyInfoView = babyInfoView;
      this.babyInfo = info;
    }
    
    @Override
    public final void onClick(final View view) {
      final BabyInfoView babyInfoView = this.babyInfoView;
      final HomeBabyInfo info = this.babyInfo;
      String s;
      // Only the exact type "other" logs the re-select event name; any other value, null included,
      // logs the add event name.
      if ("other".equals(info.mBtnInfo.mType)) {
        s = "首页_母婴tab_重选宝宝";
      }
      else {
        s = "首页_母婴tab_添加宝宝";
      }
      final Map<String, Object> params = new HashMap<>();
      params.put("router", "obm/mart/home");
      params.put("tab", babyInfoView.tab);
      params.put("e_name", s);
      params.put("page_track_data", babyInfoView.pageTrackData);
      params.put("item_track_data", info.mItemTrackData);
      AnalyseManager2.getTracker().onEventWithParams("event_click", params);
      // Navigation to the button's target happens after the event is sent, with no extra bundle.
      UrlRouter.tryOpenUrlWithBundle(babyInfoView.context, info.mBtnInfo.mTarget, null);
    }
  }

  public static final class TitleSizingTask implements Runnable
  {
    private BabyInfoView babyInfoView;
    private HomeBabyInfo babyInfo;
    
    public TitleSizingTask(final BabyInfoView babyInfoView, final HomeBabyInfo info) {
      this.babyInfoView = babyInfoView;
      this.babyInfo = info;
    }
    
    @Override
    public final void run() {
      final BabyInfoView babyInfoView = this.babyInfoView;
      final HomeBabyInfo homeBabyInfo = this.babyInfo;
      // n is the tag's text width plus 4 dp of padding on each side; a 100 px text with 4 dp = 12
      // px gives 124 px.
      final int n = (int)babyInfoView.mTvTitleTag.getPaint().measureText(homeBabyInfo.mTitleTag) + CommonUtil.dpToPxAppContext(4.0f) * 2;
      // n2 is what remains for the title after the tag and a 3 dp gap; a 600 px row with the
      // figures above and 3 dp = 9 px leaves 467 px. A row that has not been measured reads as 0
      // wide and so lands in the branch below.
      final int n2 = babyInfoView.mTitleContainer.getMeasuredWidth() - n - CommonUtil.dpToPxAppContext(3.0f);
      if (n2 <= 0) {
        // With no room for a title, the tag is set to match the parent width (-1) and the title is
        // hidden (8 is GONE).
        babyInfoView.mTvTitleTag.getLayoutParams().width = -1;
        babyInfoView.mTvTitle.setVisibility(8);
        babyInfoView.mTvTitleTag.setText(homeBabyInfo.mTitleTag);
        return;
      }
      final int n3 = (int)babyInfoView.mTvTitle.getPaint().measureText(homeBabyInfo.mTitle);
      // The title is only as wide as its text needs, capped by the room left: with 467 px free, a
      // 300 px title gets 300 and a 700 px title gets 467.
      babyInfoView.mTvTitle.getLayoutParams().width = Math.min(n2, n3);
      babyInfoView.mTvTitle.setVisibility(0);
      babyInfoView.mTvTitle.setText(homeBabyInfo.mTitle);
      babyInfoView.mTvTitleTag.getLayoutParams().width = n;
      babyInfoView.mTvTitleTag.setText(homeBabyInfo.mTitleTag);
      // The widths above were set on the layout params in place, so a layout pass is requested for
      // them to take effect.
      babyInfoView.mTvTitle.requestLayout();
    }
  }
}
