package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.beishop.home.R;

public class HomePageBannerImgView extends LinearLayout{

  private View container;
  public ImageView image;
  public Context context;

  String catName;
  String pageTrackData;

  public HomePageBannerImgView(Context context) {
    this(context, null);
  }

  public HomePageBannerImgView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attaches the layout to this view. The container field holds this view itself, as returned by
   * inflate with attachToRoot true.
   */
  public HomePageBannerImgView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    container = LayoutInflater.from(context).inflate(R.layout.layout_home_page_banner_img, this, true);
    image = (ImageView) container.findViewById(R.id.iv_img);
  }

  /**
   * The tracking data and category name are read only inside the click listener, so they may stay
   * null if unset.
   */
  public void setPageTrackData(String pageTrackData){
    this.pageTrackData = pageTrackData;
  }

  public void setCatName(String catName) {
    this.catName = catName;
  }
}
