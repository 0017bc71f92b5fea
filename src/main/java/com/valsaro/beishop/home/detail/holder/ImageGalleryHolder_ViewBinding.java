/*
 * Connects each of ImageGalleryHolder's thirteen view fields to the view with its id under a given
 * root, and sets them all back to null on unbind. The constructor fills the fields in a fixed
 * order; a missing or wrongly typed view makes its lookup throw, and the fields after it stay
 * unset. After unbind the holder's views are null, so bind, inflateView and the nested callbacks
 * must not touch them from then on.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.ObmBeltView;
import com.valsaro.beishop.home.detail.view.OwnScrollViewPager;
import com.valsaro.beishop.home.detail.view.PdtDetailBeltView;
import com.valsaro.beishop.home.detail.view.ViewPagerIndicator;

public class ImageGalleryHolder_ViewBinding
  implements Unbinder
{
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private ImageGalleryHolder target;

  @UiThread
  public ImageGalleryHolder_ViewBinding(ImageGalleryHolder target, View source)
  {
    this.target = target;
    target.mRlImageGalleryHolderContainer = Utils.findRequiredViewAsType(source, R.id.rl_image_gallery_holder_container, "field 'mRlImageGalleryHolderContainer'", RelativeLayout.class);
    target.mToastHeadiconContainer = Utils.findRequiredViewAsType(source, R.id.pdt_community_toast_headicon_container, "field 'mToastHeadiconContainer'", LinearLayout.class);
    target.mPdtCommunityToastContainer = Utils.findRequiredViewAsType(source, R.id.pdt_lv_community_friend_container, "field 'mPdtCommunityToastContainer'", LinearLayout.class);
    target.mTvCommunityFriendTip = Utils.findRequiredViewAsType(source, R.id.pdt_tv_community_friend_tip, "field 'mTvCommunityFriendTip'", TextView.class);
    // The pager must be an OwnScrollViewPager, because inflateView calls setSuggestedHeight and
    // setMaxHeight on it.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.product_detail_viewpager, "field 'mViewPager'", OwnScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    target.mIvMainImgIcon = Utils.findRequiredViewAsType(source, R.id.iv_img_icon, "field 'mIvMainImgIcon'", ImageView.class);
    target.mIvMainImgRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_img_right_icon, "field 'mIvMainImgRightIcon'", ImageView.class);
    target.mLayoutVideoArea = Utils.findRequiredViewAsType(source, R.id.pdt_video_wrapper, "field 'mLayoutVideoArea'", FrameLayout.class);
    // This is the view that BottomActivityBarLoadListener resizes and fills once its image has
    // loaded.
    target.mIvBottomActivityBar = Utils.findRequiredViewAsType(source, R.id.iv_activity_bottom_bar, "field 'mIvBottomActivityBar'", ImageView.class);
    target.mIvOverseaIcon = Utils.findRequiredViewAsType(source, R.id.iv_oversea_icon, "field 'mIvOverseaIcon'", ImageView.class);
    target.mBeltView = Utils.findRequiredViewAsType(source, R.id.pdt_detail_belt, "field 'mBeltView'", PdtDetailBeltView.class);
    // Looked up last, so any earlier failed lookup also leaves this field unset.
    target.mObmBeltView = Utils.findRequiredViewAsType(source, R.id.obm_belt, "field 'mObmBeltView'", ObmBeltView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ImageGalleryHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second call fails at the check above
    // instead of clearing the fields again.
    this.target = null;
    target.mRlImageGalleryHolderContainer = null;
    target.mToastHeadiconContainer = null;
    target.mPdtCommunityToastContainer = null;
    target.mTvCommunityFriendTip = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mIvMainImgIcon = null;
    target.mIvMainImgRightIcon = null;
    target.mLayoutVideoArea = null;
    target.mIvBottomActivityBar = null;
    target.mIvOverseaIcon = null;
    target.mBeltView = null;
    target.mObmBeltView = null;
  }
}
