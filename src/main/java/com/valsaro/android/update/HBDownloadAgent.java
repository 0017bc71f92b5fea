/*
 * Runs one APK download by binding to HBDownloadingService and exchanging Messenger messages with
 * it. The constructor copies the fields of an UpdateResponse, and start() binds to the service.
 * Once the service connects, the connection packs those fields into a DownloadItem bundle and
 * sends it, with this agent's own Messenger as replyTo. The service's replies arrive on
 * IncomingHandler, which updates the downloading flag, forwards start, progress and completion to
 * the DownloadListener, and unbinds when the download ends. DownloadItem.toBundle and fromBundle
 * must use the same keys so the request survives the trip.
 */
package com.valsaro.android.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.util.DeltaUtils;

import java.lang.ref.WeakReference;

public class HBDownloadAgent {

    private static final String TAG = HBDownloadAgent.class.getSimpleName();
    /**
     * The handler runs on the Looper of the thread that builds this agent, so construction needs a
     * thread with a Looper, and listener calls happen on that thread.
     */
    private final Messenger mClientMessenger = new Messenger(new IncomingHandler(this));
    private DownloadListener mDownloadListener = null;
    private final Context mContext;
    private final String mTitle; // 应用名字
    private final String mPath; // 自动更新sdk所使用的path
    private final String mSourcePath; // 应用宝 or 腾讯汇
    private final String mMd5;
    private final String m4kMd5;
    private final int mSize; // 安装包大小
    private final boolean mDelta; // 是否是增量更新
    private final String mPatchPath; // 增量更新所使用的path
    private final String mMd5Patch;
    private final String m4kMd5Patch;
    private final int mPatchSize; // 增量更新所使用的patch的大小
    private Messenger mServiceMessenger;

    /**
     * Sending has to wait for this callback, because the service Messenger exists only once
     * binding completes.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mServiceMessenger = new Messenger(iBinder);
            try {
                Message msg = Message.obtain();
                // 通知下载服务开始下载
                msg.what = 4;
                // The silent flag is read from HBUpdateConfig here, at connect time rather than at
                // construction, so the service receives whatever value it holds when the
                // connection arrives.
                msg.setData(new DownloadItem(mTitle, mPath, mSourcePath, mMd5, m4kMd5, mSize, mDelta, mPatchPath,
                        mMd5Patch, m4kMd5Patch, mPatchSize,
                        HBUpdateConfig.isUpdateSilent()).toBundle()); // 消息数据写入 bundle
                // Setting replyTo gives the service a Messenger to answer on, which delivers to
                // IncomingHandler.
                msg.replyTo = mClientMessenger;
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mServiceMessenger = null;
        }
    };
    private boolean mIsDownloading = false;

    public HBDownloadAgent(Context context, String title,
                           UpdateResponse updateResponse) {
        mContext = context;
        mTitle = title;
        mPath = updateResponse.path;
        mSourcePath = updateResponse.source_path;
        mMd5 = updateResponse.md5;
        m4kMd5 = updateResponse.md5_4k;
        mSize = (int) updateResponse.size;
        // Delta is requested only when the response offers it and DeltaUtils.isReady() is true; if
        // either is false, the full package is downloaded.
        mDelta = updateResponse.delta && DeltaUtils.isReady();
        mPatchPath = updateResponse.patch_path;
        mMd5Patch = updateResponse.patch_md5;
        m4kMd5Patch = updateResponse.patch_md5_4k;
        mPatchSize = (int) updateResponse.patch_size;
    }

    public boolean isDownloading() {
        return mIsDownloading;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    public void start() {
        Intent intent = new Intent(mContext, HBDownloadingService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Holds the agent weakly so queued replies don't keep it alive; once it is collected, messages
     * are dropped.
     */
    static class IncomingHandler extends Handler {

        private final WeakReference<HBDownloadAgent> mAgent;

        public IncomingHandler(HBDownloadAgent agent) {
            mAgent = new WeakReference<HBDownloadAgent>(agent);
        }

        @Override
        public void handleMessage(Message msg) {
            HBDownloadAgent agent = mAgent.get();
            if (agent == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 1: // 下载开始
                        // An arg2 equal to 1 marks the download as not in progress; any other
                        // value marks it as running, which is what isDownloading() reports.
                        agent.mIsDownloading = msg.arg2 != 1;
                        if (agent.mDownloadListener != null) {
                            agent.mDownloadListener.onDownloadStart();
                        }
                        break;
                    case 2:
                        // This message changes the flag only when arg1 is 2, using the same arg2
                        // rule as the start message; other arg1 values are ignored.
                        if (msg.arg1 == 2) {
                            agent.mIsDownloading = msg.arg2 != 1;
                        }
                        break;
                    case 3: // 下载结束
                        // Unbinding comes first; if it throws, the catch below skips the flag
                        // reset and the listener call. arg1 reaches the listener as the error
                        // code.
                        agent.mContext.unbindService(agent.mConnection);
                        agent.mIsDownloading = false;
                        if (agent.mDownloadListener != null) {
                            agent.mDownloadListener.onDownloadComplete(msg.arg1);
                        }
                        break;
                    case 4: // 下载进度
                        if (agent.mDownloadListener != null) {
                            agent.mDownloadListener.onDownloadProgress(msg.arg1);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Value object that carries a download request across the Messenger boundary as a Bundle.
     */
    public static class DownloadItem {
        public final String title;
        // 自动更新sdk所使用的path
        public final String path;
        // 应用宝 or 腾讯汇
        public final String sourcePath;
        /**
         * sign and sign4k hold the response's md5 and md5_4k values; signPatch and sign4kPatch
         * hold the patch ones.
         */
        public final String sign;
        public final String sign4k;
        // 安装包大小
        public final int size;
        // 是否是增量更新
        public final boolean delta;
        // 增量更新所使用的path
        public final String patchPath;
        public final String signPatch;
        public final String sign4kPatch;
        // 增量更新所使用的patch的大小
        public final int patchSize;
        public boolean isSilent;

        public DownloadItem(String title, String path, String sourcePath, String sign,
                            String sign4k,
                            int size, boolean delta, String patchPath, String signPatch,
                            String sign4kPatch, int patchSize, boolean isSilent) {
            this.title = title;
            this.path = path;
            this.sourcePath = sourcePath;
            this.sign = sign;
            this.sign4k = sign4k;
            this.size = size;
            this.delta = delta;
            this.patchPath = patchPath;
            this.signPatch = signPatch;
            this.sign4kPatch = sign4kPatch;
            this.patchSize = patchSize;
            this.isSilent = isSilent;
        }

        /**
         * Keys here and in fromBundle must match pairwise: sign goes under md5, and signPatch goes
         * under md5_patch even though the response field is patch_md5.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("path", path);
            bundle.putString("source_path", sourcePath);
            bundle.putString("md5", sign);
            bundle.putString("md5_4k", sign4k);
            bundle.putInt("size", size);
            bundle.putBoolean("delta", delta);
            bundle.putString("patch_path", patchPath);
            bundle.putString("md5_patch", signPatch);
            bundle.putString("md5_4k_patch", sign4kPatch);
            bundle.putInt("patch_size", patchSize);
            bundle.putBoolean("silent", isSilent);
            return bundle;
        }

        /**
         * A missing key yields the Bundle default: null for strings, 0 for sizes, and false for
         * delta and silent. An empty bundle therefore gives an all-null, full, non-silent item.
         */
        public static DownloadItem fromBundle(Bundle bundle) {
            String title = bundle.getString("title");
            String path = bundle.getString("path");
            String sourcePath = bundle.getString("source_path");
            String sign = bundle.getString("md5");
            String sign4k = bundle.getString("md5_4k");
            int size = bundle.getInt("size");
            boolean delta = bundle.getBoolean("delta");
            String patchPath = bundle.getString("patch_path");
            String signPatch = bundle.getString("md5_patch");
            String sign4kPatch = bundle.getString("md5_4k_patch");
            int patchSize = bundle.getInt("patch_size");
            boolean isSilent = bundle.getBoolean("silent");

            return new DownloadItem(title, path, sourcePath, sign, sign4k, size, delta, patchPath,
                    signPatch, sign4kPatch, patchSize, isSilent);
        }
    }
}
