package com.valsaro.beishop.home.detail.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.App;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.detail.model.PdtDetailIconPromotion;

/**
 * Sizes and shows the bottom activity bar once its image has loaded; failures leave it as it was.
 */
public final class ImageGalleryHolder$2
  implements ImageLoadListener2
{
  private ImageGalleryHolder holder;
  private PdtDetailIconPromotion promotion;

  public ImageGalleryHolder$2(ImageGalleryHolder holder, PdtDetailIconPromotion promotion)
  {
    this.holder = holder;
    this.promotion = promotion;
  }

  @Override
  public final void onLoadFailed(View view, String url, String reason)
  {
  }

  @Override
  public final void onLoadStarted(View view)
  {
  }

  @Override
  public final void onLoadSuccessed(View view, String url, Object result)
  {
    Bitmap bitmap;
    // The bar is shown only when the result is a bitmap; other result types are ignored.
    if ((result != null) && ((result instanceof Bitmap)))
    {
      holder.mIvBottomActivityBar.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams layoutParams = holder.mIvBottomActivityBar.getLayoutParams();
      bitmap = (Bitmap)result;
      if (layoutParams != null)
      {
        // icon sizes are given for a 750 px wide design
        layoutParams.width = (CommonUtil.getScreenWidth(App.getApplication()) * promotion.mIconWidth / 750);
        // Height keeps the icon's aspect ratio; an mIconWidth of 0 makes this throw
        // ArithmeticException.
        layoutParams.height = (layoutParams.width * promotion.mIconHeight / promotion.mIconWidth);
      }
      holder.mIvBottomActivityBar.setLayoutParams(layoutParams);
      holder.mIvBottomActivityBar.setImageBitmap(bitmap);
    }
  }
}
