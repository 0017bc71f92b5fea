/*
 * Runs the camera scan screen and also lets the user pick an image file to decode as a QR code.
 * Camera results arrive in handleDecode, which tries mock handling, Weex dev server detection,
 * Weex remote-debug setup and template opening before falling back to the parent's handling, then
 * closes the screen. A picked image comes back through onActivityResult with request code 1005, is
 * decoded on a worker thread and is posted to ResultHandler as message 1006 (result) or 1007
 * (failure). ResultHandler runs on the main thread, dismisses the shared loading dialog and either
 * reuses handleDecode or closes the screen.
 */
package com.valsaro.minebex.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.remotetest.callback.MockManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.zxing.CaptureActivity;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

@Router(bundleName = "Compat",  value = {"bd/base/scan_cod", "bb/search/scan_code"})
@TrackingConfig(name = "二维码扫描页")
public class QRCodeScanActivity extends CaptureActivity{
    // Created in onCreate before any image pick can start, so the worker thread always finds it
    // set.
    ResultHandler handler;
    // Shown when decoding of a picked image begins and dismissed by ResultHandler on both
    // outcomes.
    private LoadingDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置信号处理
        handler = new ResultHandler(this);
        loadingDialog = new LoadingDialog(this);
        // The guide icon is resized to 35dp square and loaded through a resource URI built from
        // the package name and drawable id. It then becomes the button that opens the image
        // picker.
        ImageView qrGuider = (ImageView) findViewById(R.id.qr_guider);
        ViewGroup.LayoutParams lp = qrGuider.getLayoutParams();
        lp.height = CommonUtil.dpToPxAppContext(35.0F);
        lp.width = CommonUtil.dpToPxAppContext(35.0F);
        qrGuider.setLayoutParams(lp);

        ImageLoader.with(this).load("android.resource://" + getPackageName() + "/" + R.drawable.ic_shop_photo).into(qrGuider);
        qrGuider.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent();
                // The picker activity is named by class string, with at most one image allowed and
                // none preselected. Request code 1005 is matched again in onActivityResult.
                intent.setClassName(QRCodeScanActivity.this.getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", 1);
                intent.putExtra("pick_extra_has_select_count", 0);
                QRCodeScanActivity.this.startActivityForResult(intent, 1005);
            }
        });
        // On Lollipop and later the layout extends under a tinted status bar, and the icon's
        // parent fits system windows so its content stays clear of that bar. Older versions get a
        // plain fullscreen window.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(0x5f000000);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ((View)findViewById(R.id.qr_guider).getParent()).setFitsSystemWindows(true);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public final void handleDecode(Result rawResult, Bitmap mScanBmp, float scaleFactor) {
        // Each special handler returns early when it claims the result. These early returns, like
        // the empty-text check below, skip the finish() at the end and leave the screen open.
        if (MockManager.handleScanResult(rawResult, this)) return;

        if (WeexDevServerTool.isWeexDevServerUrl(rawResult)) {
            WeexDevServerTool.weexDevToolStart(rawResult, this);
            return;
        }
        String resultText = rawResult.getText();
        boolean rawResultunvalid = TextUtils.isEmpty(resultText);
        if (rawResultunvalid) {
            return;
        }

        Uri qrUri = Uri.parse(resultText);
        if (qrUri == null) {
            return;
        }
        // getQueryParameterNames throws on opaque URIs, so isOpaque is checked first. This branch
        // runs only in debug builds and points Weex remote debugging at the proxy given in
        // _wx_devtool before reloading the engine.
        if (LogUtils.isDebug && (!qrUri.isOpaque()) && qrUri.getQueryParameterNames().contains("_wx_devtool")) {
            WXEnvironment.sRemoteDebugProxyUrl = qrUri.getQueryParameter("_wx_devtool");
            WXEnvironment.sDebugServerConnectable = true;
            WXEnvironment.sRemoteDebugMode = true;
            WXSDKEngine.reload();
        } else if ((!qrUri.isOpaque()) && qrUri.getQueryParameterNames().contains("_wx_tpl")) {
            // The _wx_tpl value is inserted into a JSON-style target parameter of a fixed page
            // URL, which openTarget then opens.
            String url = qrUri.getQueryParameter("_wx_tpl");
            url = "https://m.shop.example/app/business_college.html?beibeiapp_info={\"target\":\"bb/base/weex\", \"url\": \""
                    + url + "\", \"fallback_url\":\"https://m.shop.example/app/business_college.html\"}";

            BeidianUtils.openTarget(this, url);
        } else {
            // Results without either Weex parameter use the parent's default handling.
            super.handleDecode(rawResult, mScanBmp, scaleFactor);
        }
        // Reached after any of the three branches, so every routed result closes the scan screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is ignored, and the scanner stays open.
        if(resultCode != RESULT_OK) return ;

        if (requestCode == 1005) {
                // The picker returns the selected paths as a serialized list. Only the first path
                // is used, which matches the limit of one set when the picker was launched.
                ArrayList<String> array = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
                if(array == null || array.size() == 0)
                    return ;
                final  String path = array.get(0);
                loadingDialog.show();
                // Loading and binarizing a full bitmap can be slow, so it runs off the main
                // thread. Its results reach the UI only through handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(path)) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            // The file is decoded at full resolution (inSampleSize 1), so a
                            // 4000x3000 photo yields 12,000,000 pixels. An OutOfMemoryError here
                            // becomes a null bitmap and is reported as failure 1007.
                            options.inJustDecodeBounds = false;
                            Bitmap scanBitmap;
                            try {
                                scanBitmap = BitmapFactory.decodeFile(path, options);
                            } catch (OutOfMemoryError e) {
                                scanBitmap = null;
                            }
                            if (scanBitmap == null) {
                                handler.sendEmptyMessage(1007);
                                return;
                            }

                            try {
                                Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
                                // Holds one int per pixel in row-major order, with the stride
                                // equal to the width, as RGBLuminanceSource reads it.
                                int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
                                scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
                                RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
                                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                                QRCodeReader reader = new QRCodeReader();
                                // Tells the reader to interpret byte-mode text in the code as
                                // UTF-8.
                                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                                Result result = reader.decode(binaryBitmap, hints);
                                // Success is posted as 1006 carrying the Result. Every failure
                                // path below posts 1007 instead, so the loading dialog is
                                // dismissed whichever way decoding ends.
                                Message message = handler.obtainMessage();
                                message.what = 1006;
                                message.obj = result;
                                handler.sendMessage(message);
                            }catch (NotFoundException e){
                                handler.sendEmptyMessage(1007);
                                e.printStackTrace();
                            }
                            catch (ChecksumException e) {
                                handler.sendEmptyMessage(1007);
                                e.printStackTrace();
                            } catch (FormatException e) {
                                handler.sendEmptyMessage(1007);
                                e.printStackTrace();
                            }catch (Exception e){
                                handler.sendEmptyMessage(1007);
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                handler.sendEmptyMessage(1007);
                            }
                        }
                    }
                }).start();
            }
    }
    // The handler is static and holds the activity through a weak reference, so a message still
    // pending from the decoding thread does not keep a finished activity alive. If the activity is
    // already gone, the message is dropped.
    static final class ResultHandler extends Handler {
        private final WeakReference<QRCodeScanActivity> activityRef;

        ResultHandler(QRCodeScanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            final QRCodeScanActivity activity = activityRef.get();
            if (activity != null) {
                if(msg.what == 1006) {
                    try {
                        activity.loadingDialog.dismiss();
                        // Image results reuse the camera path with no bitmap and a zero scale
                        // factor, so they go through the same routing and finish.
                        activity.handleDecode((Result) msg.obj, null, 0.0f);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(msg.what == 1007){
                    // On failure the dialog is dismissed, c.a is called with the activity and a
                    // fixed text, and the screen closes.
                    try {
                        activity.loadingDialog.dismiss();
                        com.dovar.dtoast.c.a(activity,"无法识别的二维码");
                        activity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
