package com.valsaro.beishop.home.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener2;

/**
 * Image load callback that sets the loaded bitmap as the left icon's background.
 */
final class CountdownToast$4 implements ImageLoadListener2 {
    private CountdownToast owner;

    CountdownToast$4(CountdownToast owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadStarted(View view) {
        
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object object) {
        // The loaded object must be a Bitmap, or the cast throws.
        Bitmap bitmap = (Bitmap) object;
        owner.leftIcon.setBackground(new BitmapDrawable(owner.context.getResources(), bitmap));
    }

    @Override
    public final void onLoadFailed(View view, String url, String message) {
        
    }
}
