/*
 * Shows one certificate image full screen on a black, title-less window and lets the user save it
 * to the device. onCreate loads the image from the "img_url" extra. When the load succeeds, the
 * listener stores the bitmap in a field and sizes the image view to fit the screen width. The
 * download button reads that same field, so a save is only attempted after a load has succeeded.
 * Both the page open and the download tap send a click event tagged with the "item_id" extra.
 */
package com.valsaro.minebex.compat.download;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.c;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;

@Router(value = {"bb/base/certificate_download"}, isPublic = false, bundleName = "Compat")
@TrackingConfig(name = "图文详情证书下载页")
public class CertificateDownloadActivity extends BdBaseActivity {
    // Stays null until the image load delivers a Bitmap, and the download handler treats null as a
    // failure.
    Bitmap bitmap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this has to come ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarStyler.setColor(this,Color.BLACK,false);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.black));
        useToolBarHelper(false);
        setContentView(R.layout.activity_certificate_download);
        // Tapping the background container closes the page.
        findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String img_url = getIntent().getStringExtra("img_url");
        // Falls back to 0 when the caller passed no item id, and that 0 is then sent in both
        // tracking events.
        int item_id = getIntent().getIntExtra("item_id", 0);
        BeidianUtils.trackClickEvent("item_id", item_id, "tab","商品", "e_name", "APP商详_图文详情_点击品牌授权书");
        final ImageView imageView = findViewById(R.id.iv_img);
        // Setting a listener makes the image clickable, so it takes its own taps, and the empty
        // body means tapping the image does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // This is the item id that the download listener captures for its tracking event.
        final int item_id2 = item_id;
        ImageRequest imageRequest = ImageLoader.with(this).load(img_url);
        imageRequest.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                // Results that are null or not a Bitmap are ignored, which leaves the field null
                // so that a later download reports failure.
                if(result != null && result instanceof Bitmap) {
                    bitmap = (Bitmap) result;
                    ViewGroup.LayoutParams llp = imageView.getLayoutParams();
                    // Scales the height so the image keeps its aspect ratio at full screen width:
                    // a 1080-pixel-wide screen and a 540×800 bitmap give r = 2, so the height
                    // becomes 1600.
                    float r = (float) DeviceInfo.getScreenWidth(getBaseContext()) / bitmap.getWidth();
                    int sHeight = (int) (r * bitmap.getHeight());
                    llp.height = sHeight;
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        imageRequest.fetch();
        TextView tv_download = findViewById(R.id.tv_download);
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeidianUtils.trackClickEvent("item_id", item_id2, "tab","商品", "e_name", "APP商详_图文详情_品牌授权书_下载证书");
                // The image has not loaded yet, or it loaded as something other than a Bitmap, so
                // there is nothing to save.
                if(bitmap == null) {
                    c.a(mContext, "下载失败");
                    return;
                }
                BeidianUtils.saveBitmapWithPermission(CertificateDownloadActivity.this, bitmap, new BeidianUtils.SaveCallback() {
                    @Override
                    public void onSaveSuccess(String path) {
                        c.a(mContext, "已下载成功");
                        // Closes the page right after a successful save, and the zero transition
                        // arguments suppress the exit animation.
                        CertificateDownloadActivity.this.finish();
                        overridePendingTransition(0,0);
                    }

                    @Override
                    public void onSaveFailed() {
                        c.a(mContext, "下载失败");
                    }
                },true);
            }
        });
    }

}
