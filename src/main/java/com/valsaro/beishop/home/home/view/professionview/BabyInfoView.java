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

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeBabyInfo;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 宝宝信息
 */
public class BabyInfoView extends FrameLayout {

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
    // The context is kept in a public field so the click listener can route with it.
    this.context = context;
    // Inflating with this as root attaches the layout directly, so the bound views live inside
    // this FrameLayout.
    View view = LayoutInflater.from(context).inflate(R.layout.home_baby_info_view, this);
    // Binding must follow inflation; every bound field is null until then.
    ButterKnife.bind(this, view);
  }

  /**
   * Read only when the click listener fires, so it can be set any time before a tap.
   */
  public void setPageTrackData(String pageTrackData) {
    this.pageTrackData = pageTrackData;
  }

  /**
   * Sent as the "tab" parameter of the click event; it stays null if never set.
   */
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
    post(new BabyInfoView$2(this, info));
    if (info.mBtnInfo == null) {
      mTvBtn.setVisibility(GONE);
    } else {
      mTvBtn.setVisibility(VISIBLE);
      mTvBtn.setText(info.mBtnInfo.mTitle);
      mTvBtn.setOnClickListener(new BabyInfoView$1(this, info));
    }
  }
}
