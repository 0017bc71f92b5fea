/*
 * Weex component that draws a QR code for its "link" property into an ImageView, building the
 * bitmap in an AsyncTask off the main thread. It shares the instance's Semaphore with PosterView:
 * it enqueues "QrCodeImage" when the view is created and releases it once the bitmap is shown.
 * This lets a poster wait for its QR code before execute runs. The bitmap edge comes from the
 * largest width or height seen.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

public class QrCodeImage extends WXComponent<ImageView> {

    private static final String TAG = "QrCodeImage";

    /**
     * Taken from the same "semaphore" key as PosterView, so both components share one signal list.
     */
    private PosterView.Semaphore mSemaphore;

    private BitmapWorkerTask mTask;
    private float mSize = 0;

    public QrCodeImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

        if (instance.getUserTrackParams() == null) {
            return;
        }
        mSemaphore = (PosterView.Semaphore) instance.getUserTrackParams().get("semaphore");
    }


    @Override
    protected ImageView initComponentHostView(@NonNull Context context) {
        if (mSemaphore != null) {
            mSemaphore.enqueue(TAG);
        }

        return new ImageView(context);
    }


    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "link":
                String url = WXUtils.getString(param, "");
                // Feeds the current layout width and height into mSize, so it holds the largest of
                // these and any earlier width/height property, e.g. 200 wide by 150 high gives
                // 200.
                handleSize(getLayoutWidth());
                handleSize(getLayoutHeight());
                // The task holds the host view taken now. mSize is read later, in doInBackground,
                // not when the task is built.
                mTask = new BitmapWorkerTask(getHostView(),url);
                mTask.executeOnExecutor(Executors.newCachedThreadPool());
                return true;
            case "width":
            case "height":
                handleSize(param);
                return super.setProperty(key, param);
            default:
                return super.setProperty(key, param);
        }
    }

    /**
     * Keeps a running maximum, so mSize never shrinks: a later height of 100 after 200 leaves 200.
     */
    private void handleSize(Object param){
        Float f = WXUtils.getFloat(param, null);
        mSize = f > mSize ? f:mSize;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // A cancelled AsyncTask does not call onPostExecute, so this component's signal is then
        // never released.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }
    }


    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        //定义WeakReference是为了在持有图片的Imageview不在使用时能被回收
        private final WeakReference<ImageView> imageViewReference;
        private String link;

        public BitmapWorkerTask(ImageView imageview, String url){
            imageViewReference = new WeakReference<>(imageview);
            link = url;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            try {
                // mSize is treated as dp and converted to pixels for the bitmap size. Any
                // exception while generating yields null.
                return QrCodeUtils.generateQrCode(link, CommonUtil.dpToPxAppContext(mSize),0);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap or a collected ImageView leaves the image empty and skips the release,
            // so execute does not fire for this signal.
            if(imageViewReference != null && bitmap != null){
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);

                    if (mSemaphore != null) {
                        mSemaphore.release(TAG);
                    }
                }
            }
        }
    }
}
