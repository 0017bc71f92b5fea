package com.minebex.android.hbautumn.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.valsaro.beishop.bdbase.AppUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.minebex.utils.CommonUtil;

import org.json.JSONObject;

import java.io.File;

/**
 * Builds the share poster a page prepares: the template is rendered off screen with its data, the
 * page url goes in as a QR code image ("qr_image"), and the poster is drawn into a bitmap when a
 * share asks for it, so its images have had time to load.
 */
public class ShareHandler {
    private static final String TEMPLATE_KEY = "share_poster";
    private final Activity activity;
    private Autumn autumn;
    private FrameLayout posterView;

    public ShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void callJsWithParams(JSONObject template, JSONObject data, String url, int qrSize) {
        // The previous poster is dropped and its Autumn released first, so an early return leaves
        // no stale poster.
        posterView = null;
        if (autumn != null) {
            autumn.release();
            autumn = null;
        }
        if (template == null || data == null) {
            return;
        }
        JsonObject templates = new JsonObject();
        // Stored under a fixed key in the shared cache, replacing the template of any earlier
        // poster.
        templates.add(TEMPLATE_KEY, JsonParser.parseString(template.toString()));
        TemplateManager.getInstance().cacheTemplates(templates);
        JsonObject model = JsonParser.parseString(data.toString()).getAsJsonObject();
        if (!TextUtils.isEmpty(url) && qrSize > 0) {
            // One file in the cache dir, overwritten by each call.
            File qrFile = new File(activity.getCacheDir(), "share_poster_qr.jpg");
            if (AppUtils.saveBitmapToFile(QrCodeUtils.createQrCode(url, qrSize, 0), qrFile)) {
                // Set only when the QR image was saved, so otherwise the template sees no
                // "qr_image".
                model.addProperty("qr_image", "file://" + qrFile.getAbsolutePath());
            }
        }
        autumn = new Autumn.Builder().build(activity);
        JsonObject view = autumn.render(model, TEMPLATE_KEY);
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        // posterView stays null when inflation returns null, and getShareBitmap then returns null.
        if (autumn.inflateView(null, stub, view, TEMPLATE_KEY) != null) {
            posterView = root;
        }
    }

    public Bitmap getShareBitmap() {
        // The root is never attached to a window; captureViewScaled does the drawing.
        return posterView == null ? null : CommonUtil.captureViewScaled(activity, posterView, false);
    }
}
