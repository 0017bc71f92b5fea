/*
 * Shows one full-width banner image for a home-page category tab. setData sizes the image to the
 * screen width at the banner's aspect ratio, loads it, and attaches a BannerClickListener. On a
 * tap, the listener opens the target only when one is set but logs a page event every time, tagged
 * with the current page's router, the category name and the page tracking data last set on the
 * view.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeBannerInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class HomePageBannerImgView extends LinearLayout{

  private View container;
  public ImageView image;
  public Context context;

  String catName;
  /**
   * Both this and catName are read at click time and are logged as null if their setters were
   * never called.
   */
  String pageTrackData;

  public HomePageBannerImgView(Context context) {
    this(context, null);
  }

  public HomePageBannerImgView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomePageBannerImgView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    container = LayoutInflater.from(context).inflate(R.layout.layout_home_page_banner_img, this, true);
    image = (ImageView) container.findViewById(R.id.iv_img);
  }

  public void setPageTrackData(String pageTrackData){
    this.pageTrackData = pageTrackData;
  }

  public void setCatName(String catName) {
    this.catName = catName;
  }

  /** Sizes the image to the screen width at the image's aspect ratio. */
  public void setData(HomeBannerInfo info) {
    IconPromotion img = info.mImgInfo;
    setVisibility(VISIBLE);
    // Height changes only when both dimensions are positive, which also keeps the division from
    // dividing by zero; otherwise the layout's own height stays.
    if (img.mIconWidth > 0 && img.mIconHeight > 0) {
      // Multiplying before dividing keeps integer precision: a 1080 px screen with a 750 × 300
      // image gives 1080 × 300 / 750 = 432 px.
      image.getLayoutParams().height = CommonUtil.getScreenWidth(context) * img.mIconHeight / img.mIconWidth;
    }
    ImageLoader.with(context).load(img.mIcon).into(image);
    image.setOnClickListener(new BannerClickListener(this, info));
  }

  public static final class BannerClickListener implements View.OnClickListener
  {
    private HomePageBannerImgView bannerView;
    private HomeBannerInfo bannerInfo;

    public BannerClickListener(final HomePageBannerImgView bannerView, final HomeBannerInfo info) {
      this.bannerView = bannerView;
      this.bannerInfo = info;
    }

    @Override
    public final void onClick(final View view) {
      final HomePageBannerImgView bannerView = this.bannerView;
      final HomeBannerInfo info = this.bannerInfo;
      // An empty or null target skips navigation, but the event below is still sent.
      if (!TextUtils.isEmpty(info.mTarget)) {
        UrlRouter.route(bannerView.context, info.mTarget, null);
      }
      final Map params = new HashMap<>();
      params.put("router", PageSessionManager.getInstance().currentPage.router);
      params.put("tab", bannerView.catName);
      params.put("page_track_data", bannerView.pageTrackData);
      // The event name is built by inserting the category name into a fixed pattern, so it differs
      // per tab.
      String format = String.format("\u9996\u9875_%stab_\u80cc\u4e66\u70b9\u51fb", bannerView.catName);
      PageTracker.getInstance().trackPageEvent(null, format, params);
    }
  }
}
