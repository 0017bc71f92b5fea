/*
 * Attaches the ImageView with id image in a source view to an ImageHolder's image field, then
 * clears it on unbind. The binding may unbind only once; a repeat call throws because the holder
 * reference is already null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class ImageHolder_ViewBinding implements Unbinder {
  private ImageHolder holder;

  @UiThread
  public ImageHolder_ViewBinding(ImageHolder holder, View source) {
    this.holder = holder;

    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.image = null;
  }
}
