/*
 * Renders a captured page bitmap into an offscreen layout together with a QR code and returns the
 * composed image. The layout is inflated, measured at screen width, laid out and drawn onto a new
 * bitmap without ever being attached to a window.
 */
package com.valsaro.beishop.bdbase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;

public final class LongScreenshotUtils {

    public static Bitmap buildLongScreenshot(Bitmap originBitmap, String qrCode) {
        if (originBitmap == null) {
            return null;
        }
        // Without QR content the original bitmap itself is returned.
        if (TextUtils.isEmpty(qrCode)) {
            return originBitmap;
        }
        int screenWidth = CommonUtil.getScreenWidth(BaseApplication.getApplication());
        View containerView;
        // Images under 8000 px tall use the append layout; taller ones use the cover layout, whose
        // total height equals the scaled image height.
        int layoutId = originBitmap.getHeight() < 8000
                ? R.layout.layout_screen_capture_long_append
                : R.layout.layout_screen_capture_long_cover;
        containerView = LayoutInflater.from(BaseApplication.getApplication()).inflate(layoutId, null);
        ImageView ivWeb = containerView.findViewById(R.id.iv_img);
        ImageView ivQrCode = containerView.findViewById(R.id.iv_qrcode);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Scales the image to screen width while keeping its aspect ratio, e.g. 720x2400 on a 1080
        // px screen gives 1080*(2400/720)=3600.
        int bitmapHeight = (int) (screenWidth * (originBitmap.getHeight() * 1.0f / originBitmap.getWidth()));
        ivWeb.getLayoutParams().height = bitmapHeight;

        if (layoutId == R.layout.layout_screen_capture_long_append) {
            int infoHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ViewGroup containerAppendInfo = containerView.findViewById(R.id.container_append_info);
            // The info block is measured on its own so the container can be given an exact height
            // of info height plus image height.
            containerAppendInfo.measure(widthMeasureSpec, infoHeightSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(containerAppendInfo.getMeasuredHeight() + bitmapHeight, View.MeasureSpec.EXACTLY);
        } else if (layoutId == R.layout.layout_screen_capture_long_cover) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(bitmapHeight, View.MeasureSpec.EXACTLY);
        }
        containerView.measure(widthMeasureSpec, heightMeasureSpec);
        // Measure and layout are needed because the view is never attached; without them the views
        // have no size and draw renders nothing.
        containerView.layout(0, 0, containerView.getMeasuredWidth(), containerView.getMeasuredHeight());

        ivWeb.setImageBitmap(originBitmap);
        try {
            // The QR side is 80 dp converted to pixels; a failure is only logged, and the image is
            // still drawn without the code.
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(qrCode, CommonUtil.dpToPxAppContext(80.0F), 0);
            if (qrCodeBitmap != null) {
                ivQrCode.setImageBitmap(qrCodeBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // RGB_565 has no alpha channel and uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(containerView.getMeasuredWidth(), containerView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        containerView.draw(c);
        return bitmap;
    }

}
