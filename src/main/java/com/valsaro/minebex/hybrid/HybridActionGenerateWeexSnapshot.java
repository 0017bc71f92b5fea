/*
 * Captures a Weex template as an image for a WebView caller and returns a local file path plus,
 * when applyDefaults() allows, a base64 copy. doAction claims the activity's decor view as a busy
 * flag, reads the options into a RenderConfig, arms a timeout on a Handler and checks storage
 * permission. generateSnapshot then either reuses a cached image keyed by the cached template
 * source, or downloads the template, renders it in a WXSDKInstance, lays the result out and draws
 * it in ViewSnapshotTask. Success, error and timeout all end in onDestroy, which releases the
 * flag, the pending messages, the tasks and the instance.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.util.CodeMessage;
import com.valsaro.minebex.util.ErrorReport;
import com.valsaro.minebex.util.RenderConfig;
import com.valsaro.minebex.util.Singleton;
import com.valsaro.minebex.util.SnapshotFileUtils;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.WeexConfig;
import com.valsaro.minebex.weex.component.PostLayout;
import com.valsaro.minebex.weex.component.PosterView;
import com.valsaro.minebex.weex.utils.JsCodeCheckUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成Weex模版的截图
 * 模版地址由WebView传入
 */
public class HybridActionGenerateWeexSnapshot implements HybridAction, HybridListener.CloseListener, HybridListener.PermissionResultListener, IWXRenderListener {

    private static final String TAG = "HybridActionGenerateWeexSnapshot";
    private static final String LOG_TAG = "GenerateWeexSnapshot";
    /**
     * The what codes for mHandler: 0 carries downloaded template source to render, 1 carries a
     * CodeMessage error, and the render timeout is also sent as 1.
     */
    private static final int MESSAGE_OF_JS_RENDER = 0x00;
    private static final int MESSAGE_OF_JS_ERROR = 0x01;
    private static final int ERROR_CODE_300 = 300;
    /**
     * Output image width in pixels; ViewSnapshotTask scales the view so the bitmap is this wide.
     */
    private static final int BASE_WIDE = 1080;
    private static final int BYTE_4096 = 4096;
    private static final String ON_RENDER_SUCCESS = "onRenderSuccess";
    /**
     * Created per action in initData and also holds the pending timeout message; onDestroy nulls
     * it, so late network callbacks drop their messages.
     */
    Handler mHandler;
    private HybridCallback mCallback;
    //写权限
    private static final int REQUEST_PERMISSION_CODE = 0x00;
    /**
     * Requested together, but onRequestPermissionsResult only inspects the first grant result.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Options for the current action, rebuilt by initData each time doAction gets past the busy
     * check.
     */
    RenderConfig mWXSnapshotModel;
    private CachedBitmapTask mBitmapTask;
    ViewSnapshotTask mSnapshotTask;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private android.view.View mRootView;
    ErrorReport mErrorReport;
    PosterView.Semaphore mSemaphore;
    /**
     * create() builds the Weex instance and reads mContext, so mContext must be set first; it also
     * creates mSemaphore and mErrorReport, which onRenderSuccess and onException rely on.
     */
    private Singleton<WXSDKInstance> mInstanceSingleton = new Singleton<WXSDKInstance>() {
        @Override
        public final WXSDKInstance create() {
            final WXSDKInstance temp = new WXSDKInstance(mContext);
            temp.registerRenderListener(HybridActionGenerateWeexSnapshot.this);
            final RenderContainer renderContainer = new RenderContainer(mContext);
            // Passed to the instance as the "semaphore" parameter and released under
            // ON_RENDER_SUCCESS by onRenderSuccess; execute() then schedules the layout step on
            // mHandler, and skips it if onDestroy already cleared the handler.
            mSemaphore = new PosterView.Semaphore(0) {
                @Override
                public void execute() {
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on mHandler's thread; with a null real view nothing further
                            // happens here, leaving the pending timeout to end the action.
                            android.view.View root = temp.getRootComponent().getRealView();
                            if (root == null) {
                                return;
                            }
                            // A PostLayout root receives a ViewSnapshotTask with no bitmap and an
                            // empty path, so captureView will draw the view passed to it and save
                            // a new file.
                            if (root instanceof PostLayout) {
                                mSnapshotTask = new ViewSnapshotTask(null, "");
                                ((PostLayout) root).setTask(mSnapshotTask, mWXSnapshotModel, mHandler);
                            }
                            // Width is the screen width with no constraint and height is forced to
                            // the root component's Weex layout height; the view is then laid out
                            // at the origin so it can be drawn off screen.
                            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getWidth(mContext), View.MeasureSpec.UNSPECIFIED);
                            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) temp.getRootComponent().getLayoutHeight(), View.MeasureSpec.EXACTLY);
                            root.measure(widthMeasureSpec, heightMeasureSpec);
                            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                        }
                    });
                }
            };
            mSemaphore.enqueue(ON_RENDER_SUCCESS);
            temp.setRenderContainer(renderContainer);
            temp.addUserTrackParameter("semaphore", mSemaphore);
            // Weex-side errors passed through the "error" parameter end the action through
            // onRequestError.
            mErrorReport = new ErrorReport() {
                @Override
                public void report(final int errorCode, final String errorMsg) {
                    onRequestError(errorCode, errorMsg);
                }
            };
            temp.addUserTrackParameter("error", mErrorReport);
            return temp;
        }
    };

    /**
     * Changes the format used both to look up cached images and to save new ones; the default is
     * JPEG.
     */
    public void setCompressFormat(Bitmap.CompressFormat mFormat) {
        mCompressFormat = mFormat;
    }

    Context mContext;

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, HybridCallback hybridCallback) {
        // Only an Activity has the decor view used as the busy flag and can request permissions;
        // other contexts get no answer.
        if (!(context instanceof Activity)) {
            return;
        }
        // interceptAction answers "busy" when a snapshot is already running, and doAction then
        // stops here.
        interceptAction(context, hybridCallback);
        if (mRootView.getTag(R.id.tag_snapshot) != hybridCallback) {
            return;
        }
        mCallback = hybridCallback;
        // mContext must be set before initData, whose cache-directory lookup reads it.
        mContext = context;
        initData(params);
        // Registering lets the activity deliver onClose and permission results back to this
        // object.
        if (context instanceof ListenerRegistry) {
            ((ListenerRegistry) context).addListener(this);
        }
        System.currentTimeMillis();

        // Without the permission the flow pauses here and resumes in onRequestPermissionsResult.
        if (!checkPermissions((Activity) context)) {
            return;
        }
        generateSnapshot(true);
    }

    /**
     * 通过tag判断是否已有快照任务在执行
     */
    private void interceptAction(Context context, HybridCallback callback) {
        // The tag on the decor view marks the activity as busy until onDestroy clears it.
        mRootView = ((Activity) context).getWindow().getDecorView();
        if (mRootView.getTag(R.id.tag_snapshot) != null) {
            callback.actionDidFinish(new HybridActionError(25, "队列正忙"), null);
            return;
        }
        mRootView.setTag(R.id.tag_snapshot, callback);
    }

    /**
     * Missing keys fall back to the opt defaults (0, false, empty) except the timeout, which
     * becomes 15000 ms; for example {timeout: 0, delay: 200} gives a 15 s timeout and retryCount
     * 200 even when WeexConfig sets mPostDelay.
     */
    private void initData(JSONObject params) {
        RenderConfig snapshotModel = new RenderConfig();
        snapshotModel.json = params.optJSONObject("weex_data");
        snapshotModel.timestamp = params.optLong("timeout");
        // visible ends up true when the caller sets disable_use_cache or WeexConfig.mDisableCache
        // is 1, and generateSnapshot then skips the cache.
        snapshotModel.visible = params.optBoolean("disable_use_cache");
        snapshotModel.enabled = params.optBoolean("timeout");
        if (snapshotModel.timestamp == 0L) {
            snapshotModel.timestamp = 15000L;
        }
        snapshotModel.timeout = params.optInt("image_width");
        snapshotModel.label = params.optJSONObject("weex_source").optString("url");
        WeexConfig config = ConfigManager2.getInstance().getConfig(WeexConfig.class);
        if (config != null) {
            snapshotModel.offset = config.mCleanSnapshot;
            if (config.mDisableCache == 1) {
                snapshotModel.visible = true;
            }
        }
        if (config != null) {
            snapshotModel.retryCount = config.mPostDelay;
        }
        int delay = params.optInt("delay");
        if (delay != 0) {
            snapshotModel.retryCount = delay;
        }
        mWXSnapshotModel = snapshotModel;
        //清除缓存
        String path = SnapshotFileUtils.getCacheDirPath(mContext);
        File file = new File(path);
        if (file.exists()) {
            if ((SnapshotFileUtils.getDirSize(file) > 10485760L) || snapshotModel.offset == 1) {
                SnapshotFileUtils.deleteDir(file);
            }
        }
        // The timeout starts counting here, so it covers the permission prompt and the download as
        // well as the render.
        mHandler = prepareHandler(mWXSnapshotModel.toJsonString(), mWXSnapshotModel.timestamp);
    }

    /**
     * 生成快照
     */
    private void generateSnapshot(boolean isTryCache) {
        String label = mWXSnapshotModel.label;
        if (isTryCache && !mWXSnapshotModel.visible) {
            String path = WebCacheUtils.getCachedPath(label);
            if (!TextUtils.isEmpty(path)) {
                try {
                    FileInputStream is = FileUtils.openInputStream(path.replace("file://", ""));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[BYTE_4096];
                    int len = 0;
                    // Copies the file in 4096-byte chunks until read returns -1, then decodes the
                    // bytes as UTF-8.
                    while ((len = is.read(buf, 0, BYTE_4096)) != -1) {
                        baos.write(buf, 0, len);
                    }
                    String jsCodes = new String(baos.toByteArray(), "utf-8");
                    boolean suc = generateSnapshotFromCache(jsCodes);
                    if (suc) {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // An empty url leaves nothing to render, and the pending timeout then ends the action.
        if (!TextUtils.isEmpty(label)) {
            renderByUrl(label);
        }
    }

    /**
     * Stores the template source in mWXSnapshotModel.url so getCachedImagePath can derive the
     * cache file from it; returns true and starts decoding when that file exists, or false so the
     * caller renders instead.
     */
    private boolean generateSnapshotFromCache(String jsCodes) {
        mWXSnapshotModel.url = jsCodes;
        String path = SnapshotFileUtils.getCachedImagePath(mContext, mWXSnapshotModel, mCompressFormat);
        File file = new File(path);
        boolean exists = file.exists();
        if (exists) {
            mBitmapTask = new CachedBitmapTask(file);
            mBitmapTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
        return exists;
    }

    @Override
    public boolean onClose(Activity activity) {
        onDestroy();
        return false;
    }

    /**
     * Decodes a cached image off the main thread and hands it to ViewSnapshotTask, which skips
     * drawing because it already has a bitmap.
     */
    final class CachedBitmapTask extends AsyncTask<Object, Object, Bitmap> {
        private File file;

        CachedBitmapTask(File file) {
            this.file = file;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            return decodeBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The inner check repeats the outer one; a null bitmap falls back to
            // generateSnapshot(false), after the undecodable file is deleted so the render does
            // not find it again.
            if (result != null) {
                if (result != null) {
                    mSnapshotTask = new ViewSnapshotTask(result, file.getAbsolutePath());
                    mSnapshotTask.executeOnExecutor(Executors.newCachedThreadPool());
                    return;
                }
            }
            file.delete();
            generateSnapshot(false);
        }

        /**
         * Returns null when the file is missing or BitmapFactory cannot decode it.
         */
        private Bitmap decodeBitmap() {
            Bitmap mask = null;
            try {
                FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
                mask = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return mask;
        }
    }

    /**
     * Returns a Handler on the calling thread's looper: message 1 ends the action with an error,
     * and message 0 renders downloaded source unless an image for it is already cached. json is
     * the serialized RenderConfig given to Weex as init data, and the delayed message with code 21
     * is the timeout.
     */
    private Handler prepareHandler(final String json, long timeout) {
        Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        CodeMessage codeMessage = (CodeMessage) msg.obj;
                        onRequestError(codeMessage.code, codeMessage.message);
                        break;
                    case 0:
                        // Once onDestroy has nulled the singleton, a late render message is
                        // ignored.
                        if (mInstanceSingleton != null && mInstanceSingleton.get() != null) {
                            Bundle bundle = msg.getData();
                            if (bundle == null) {
                                handleError(new CodeMessage(24, "获取数据失败"));
                                return;
                            }
                            String jsCode = bundle.getString("jsCode");
                            boolean suc = generateSnapshotFromCache(jsCode);
                            if (suc) {
                                return;
                            }
                            Map<String, Object> options = new HashMap<>();
                            String url = bundle.getString("url");
                            options.put("bundleUrl", url);
                            // Completion of this render comes back through onRenderSuccess or
                            // onException.
                            mInstanceSingleton.get().render("HybridActionGenerateWeexSnapshot", jsCode, options, json, WXRenderStrategy.APPEND_ASYNC);
                        }
                        break;
                }
            }
        };
        Message msg = Message.obtain();
        msg.what = MESSAGE_OF_JS_ERROR;
        msg.obj = new CodeMessage(21, "渲染超时");
        handler.sendMessageDelayed(msg, timeout);
        return handler;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; on denial both choices in the dialog end the
        // action through onRequestError.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generateSnapshot(true);
            } else {
                if (mContext instanceof Activity) {
                    DialogUtils.showPermissionDialog((Activity) mContext, R.string.string_permission_external_storage, false, new DialogUtils.PermissionCallback() {
                        @Override
                        public void onGoSettings() {
                            onRequestError(2, "");
                        }

                        @Override
                        public void onCancel() {
                            onRequestError(2, "图片获取失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Reports errorMsg to the callback as a HybridActionError with code 2, then tears everything
     * down.
     */
    final void onRequestError(int errorCode, String errorMsg) {
        HybridActionError error = new HybridActionError(2, errorMsg);
        mCallback.actionDidFinish(error, null);
        onDestroy();
    }

    /**
     * 销毁资源
     */
    private void onDestroy() {
        // Pause, stop and destroy are called in lifecycle order, and nulling the singleton makes
        // later render messages do nothing.
        if (mInstanceSingleton != null && mInstanceSingleton.instance != null) {
            mInstanceSingleton.get().onActivityPause();
            mInstanceSingleton.get().onActivityStop();
            mInstanceSingleton.get().onActivityDestroy();
            mInstanceSingleton = null;
        }
        if (mHandler != null) {
            // Removing both codes cancels the pending timeout and any queued render or error.
            mHandler.removeMessages(MESSAGE_OF_JS_RENDER);
            mHandler.removeMessages(MESSAGE_OF_JS_ERROR);
            mHandler = null;
        }
        if (mRootView != null) {
            // Clearing the tag lets the next doAction on this activity proceed.
            mRootView.setTag(R.id.tag_snapshot, null);
            mRootView = null;
        }
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).removeListener(this);
        }
        if (mBitmapTask != null && mBitmapTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBitmapTask.cancel(true);
            mBitmapTask = null;
        }
        if (mSnapshotTask != null && mSnapshotTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSnapshotTask.cancel(true);
            mSnapshotTask = null;
        }
    }

    /**
     * Fetches the template with OkHttp for urls beginning with http, which covers https; other
     * urls start nothing. The OkHttp callback runs off the main thread, so results are handed to
     * mHandler and are dropped if onDestroy already nulled it.
     */
    private void renderByUrl(final String url) {
        if (url.startsWith("http") || url.startsWith("https")) {
            final Request request = new Request.Builder().url(url).method("GET", null).build();
            NetClient.getClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call request, IOException e) {
                    handleError(new CodeMessage(23, "模版url地址加载失败"));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // Status 300 and above counts as a failure, as does source that
                    // JsCodeCheckUtils rejects for this url.
                    if (response == null || response.code() >= ERROR_CODE_300) {
                        handleError(new CodeMessage(24, "获取数据失败"));
                        return;
                    }
                    String jsCode = new String(response.body().bytes(), "utf-8");
                    if (!JsCodeCheckUtils.isCompliant(url, jsCode)) {
                        handleError(new CodeMessage(20, "js模版错误"));
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = MESSAGE_OF_JS_RENDER;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("jsCode", jsCode);
                    message.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Posts the error to mHandler as message 1 so onRequestError runs on the handler's thread.
     */
    private void handleError(CodeMessage message) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_OF_JS_ERROR;
        msg.obj = message;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Checks only on SDK versions above 21; when WRITE_EXTERNAL_STORAGE is missing it requests
     * both storage permissions with code 0 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkPermissions(Activity activity) {
        int permissionFitVersion = 21;
        if (Build.VERSION.SDK_INT > permissionFitVersion) {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Produces the final answer: with a null bitmap it draws the given view, otherwise it uses the
     * supplied bitmap and path; onPostExecute sends local_url and, when applyDefaults() is true,
     * image_base64.
     */
    public final class ViewSnapshotTask extends AsyncTask<View, Object, String> {
        private Bitmap bitmap;
        private String localUrl;
        public boolean finished;

        public ViewSnapshotTask(Bitmap bitmap, String localPath) {
            this.bitmap = bitmap;
            this.localUrl = localPath;
        }

        @Override
        protected String doInBackground(View... params) {
            return captureView(params);
        }

        private String captureView(View... params) {
            String base64 = null;
            try {
                if (bitmap == null) {
                    if (params == null || params[0] == null) {
                        return null;
                    }
                    View rootView = params[0];
                    // Scales so the bitmap is BASE_WIDE pixels wide: a view measured 360 by 640
                    // gives scale 3.0 and a 1080 by 1920 bitmap.
                    float scale = BASE_WIDE * 1.0f / rootView.getMeasuredWidth();
                    bitmap = Bitmap.createBitmap((int) (rootView.getMeasuredWidth() * scale), (int) (rootView.getMeasuredHeight() * scale), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(scale, scale);
                    rootView.draw(canvas);
                    // localUrl becomes the path of the newly saved file, which is reported as
                    // local_url.
                    localUrl = SnapshotFileUtils.saveBitmap(mContext, bitmap, mCompressFormat, mWXSnapshotModel);
                }
                if (mWXSnapshotModel.applyDefaults()) {
                    base64 = SnapshotFileUtils.toBase64(bitmap, mWXSnapshotModel);
                }
                // The bitmap is recycled after encoding; any exception leaves base64 null.
                bitmap.recycle();
                bitmap = null;
            } catch (Exception ex) {
                // 截图失败时返回 null
            }
            return base64;
        }

        @Override
        protected void onPostExecute(String result) {
            // When base64 is required but empty, the action ends with error 100 instead of a
            // response.
            if (mWXSnapshotModel.applyDefaults() && TextUtils.isEmpty(result)) {
                onRequestError(100, "base64为空");
                return;
            }

            JSONObject response = new JSONObject();
            try {
                if (mWXSnapshotModel.applyDefaults()) {
                    response.put("image_base64", result);
                }
                response.put("local_url", localUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // finished is set before the callback and the teardown.
            finished = true;
            mCallback.actionDidFinish(null, response);
            System.currentTimeMillis();
            onDestroy();
        }

    }

    @Override
    public void onRenderSuccess(final WXSDKInstance instance, int width, int height) {
        // Releasing the key lets mSemaphore run its layout step.
        mSemaphore.release(ON_RENDER_SUCCESS);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, android.view.View view) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any Weex exception ends the action with code 22 through mErrorReport, which is created
        // together with the instance.
        mErrorReport.report(22, "模版解析出错");
    }

    /**
     * Screen width in pixels from the display metrics, or 0 for a null context.
     */
    public static int getWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}
