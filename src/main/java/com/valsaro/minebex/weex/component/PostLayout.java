/*
 * A frame layout that starts a pending view snapshot task from onLayout, once the layout has
 * positioned its children. setTask supplies the task, its retry setting and a handler for delayed
 * starts.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.valsaro.minebex.util.RenderConfig;
import com.taobao.weex.ui.view.WXFrameLayout;

import java.util.concurrent.Executors;

/**
 * 视图创建完成后触发回调的容器, 具体原理参考 {@link HybridActionGenerateWeexSnapshot}
 */

public class PostLayout extends WXFrameLayout {
    private HybridActionGenerateWeexSnapshot.ViewSnapshotTask mTask;
    private RenderConfig mWxSnapshotModel;
    private Handler mHandler;

    public PostLayout(@NonNull Context context) {
        super(context);
    }

    public void setTask(HybridActionGenerateWeexSnapshot.ViewSnapshotTask task, RenderConfig wxSnapshotModel, Handler handler) {
        this.mTask = task;
        this.mWxSnapshotModel = wxSnapshotModel;
        this.mHandler = handler;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout while the task is not finished. A retryCount of 0 starts it right
        // away on a new cached thread pool. Any other value is used as a delay in milliseconds,
        // and with no handler nothing is started.
        if (mTask != null && !mTask.finished && mWxSnapshotModel != null) {
            if (mWxSnapshotModel.retryCount == 0) {
                mTask.executeOnExecutor(Executors.newCachedThreadPool(), new View[]{this});
            } else {
                if (mHandler == null) return;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTask.executeOnExecutor(Executors.newCachedThreadPool(), new View[]{PostLayout.this});
                    }
                }, mWxSnapshotModel.retryCount);
            }
        }
    }
}
