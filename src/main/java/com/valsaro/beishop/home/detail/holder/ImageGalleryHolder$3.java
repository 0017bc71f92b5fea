package com.valsaro.beishop.home.detail.holder;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.App;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.detail.model.PdtDetailIconPromotion;

/**
 * Opens the promotion icon's target through the router when clicked.
 */
public final class ImageGalleryHolder$3
  implements View.OnClickListener
{
  private ImageGalleryHolder holder;
  private PdtDetailIconPromotion promotion;

  public ImageGalleryHolder$3(ImageGalleryHolder holder, PdtDetailIconPromotion promotion)
  {
    this.holder = holder;
    this.promotion = promotion;
  }

  @Override
  public final void onClick(View view)
  {
    // An empty target makes the click do nothing.
    if (TextUtils.isEmpty(promotion.mIconTarget))
      return;
    Ads ads = new Ads();
    ads.target = promotion.mIconTarget;
    // The route starts from the current activity, not from the clicked view's context.
    UrlRouter.route(App.getCurrentActivity(), ads);
  }
}
