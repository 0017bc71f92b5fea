package com.valsaro.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.valsaro.minebex.compat.R;

/**
 * Scan screen: shows the ZxingConfig tips and the album button (qr_guider). A decoded code goes
 * to handleDecode, which hands its text back to the caller as the "result" extra. The camera
 * preview is a device and is not driven here.
 */
public class CaptureActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // 0 means no tip image is set, so the layout's own stays.
        if (ZxingConfig.tipsImageResId != 0) {
            ((ImageView) findViewById(R.id.iv_scan_tips)).setImageResource(ZxingConfig.tipsImageResId);
        }
        if (ZxingConfig.tipsTextResId != 0) {
            ((TextView) findViewById(R.id.tv_scan_tips)).setText(ZxingConfig.tipsTextResId);
        }
    }

    public void handleDecode(Result rawResult, Bitmap mScanBmp, float scaleFactor) {
        Intent data = new Intent();
        data.putExtra("result", rawResult.getText());
        // The activity is not finished here; the caller gets the text when the screen closes.
        setResult(RESULT_OK, data);
    }
}
