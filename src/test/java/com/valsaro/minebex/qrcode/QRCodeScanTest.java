package com.valsaro.minebex.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvilia.obm.webview.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanTest {

    /** An album photo: a QR code of the text, or plain white for null. */
    static String photo(Activity activity, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = new File(activity.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Taps the album button and picks the photo the way the picker answers. */
    static Activity scanPhoto(String text) throws Exception {
        Activity scan = Pages.open("bd/base/scan_cod");
        Pages.view(scan, "qr_guider").performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.valsaro.beishop.home.detail.selectpic.SelectPicActivity", pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("pick_extra_max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo(scan, text));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pick_extra_out_array", picked));
        Pages.waitFor(scan::isFinishing);
        return scan;
    }

    /** bd/base/scan_cod reads a QR code from an album photo and hands its text back. */
    @Test
    public void scansCodeFromAlbumPhoto() throws Exception {
        Activity scan = scanPhoto("https://m.mallhost.example/item?iid=88");
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("https://m.mallhost.example/item?iid=88", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    /** A photo without a code says it can't be read and closes with no result. */
    @Test
    public void photoWithoutCode() throws Exception {
        Activity scan = scanPhoto(null);
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }
}
