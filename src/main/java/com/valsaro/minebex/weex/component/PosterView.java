/*
 * Weex container component whose host-view creation registers a "PosterView" signal in a shared
 * Semaphore, and whose JS method notifyPrepareFinished either releases that signal or reports an
 * error. The Semaphore and ErrorReport come from the instance's user-track params under the keys
 * "semaphore" and "error". The Semaphore is a list of pending signal names: enqueue adds one,
 * release removes it, and execute runs once the pending count falls to the limit. A signal must be
 * enqueued before its release counts.
 */
package com.valsaro.minebex.weex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.minebex.util.ErrorReport;
import com.valsaro.minebex.utils.LogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.Serializable;
import java.util.ArrayList;

public class PosterView extends WXVContainer<PostLayout> {

    private static final String TAG = "PosterView";

    private Semaphore mSemaphore;//表示是否需要等待所有的组件数据准备好
    private ErrorReport mErrorReport;

    public PosterView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        if (instance.getUserTrackParams() == null) {
            return;
        }
        // The cast is unchecked, so the map value must be a Semaphore. If the params map is null,
        // both fields stay null and each use below skips them.
        mSemaphore = (Semaphore) instance.getUserTrackParams().get("semaphore");
        mErrorReport = (ErrorReport) instance.getUserTrackParams().get("error");
    }

    @Override
    protected PostLayout initComponentHostView(@NonNull Context context) {
        if (mSemaphore != null) {
            // Every PosterView uses the same TAG, and enqueue drops duplicates, so several posters
            // on one instance share one signal that the first successful release clears.
            mSemaphore.enqueue(TAG);
        }

        return new PostLayout(context);
    }

    @JSMethod
    public void notifyPrepareFinished(JSONObject options) {
        if (options == null) {
            return;
        }

        // Expects options like {success, message}. A success with a semaphore releases and
        // returns; any other case falls through to the error report.
        String errorMessage = options.getString("message");
        boolean success = options.getBoolean("success");
        if (success) {
            if (mSemaphore != null) {
                mSemaphore.release(TAG);
                return;
            }
        }
        // Reports with code 20 only when a non-empty message exists, so a failure without a
        // message is silent.
        if (!TextUtils.isEmpty(errorMessage) && mErrorReport != null) {
            mErrorReport.report(20, errorMessage);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void applyLayoutAndEvent(WXComponent component) {
        super.applyLayoutAndEvent(component);
    }

    @Override
    public void onRenderFinish(int pos) {
        super.onRenderFinish(pos);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void addSubView(View child, int index) {
        super.addSubView(child, index);
    }


    /**
     * Subclasses supply execute, which release calls once enough signals have been released.
     */
    public static abstract class Semaphore<T> implements Serializable {

        private int mLimitQueue = 0;//默认为0的时候，判断条件  size <= mLimitQueue,  0 <= 0; 为true;
        public ArrayList<String> mSignalArray = new ArrayList<>();


        public Semaphore() {
            this(0);
        }

        public Semaphore(int limit) {

        }


        public void enqueue(String signal) {
            // Keeps names unique: enqueue("PosterView") twice still leaves one entry, so one
            // release clears it.
            if (mSignalArray.contains(signal)) {
                return;
            }
            mSignalArray.add(signal);
        }

        /**
         * 设置判断条件，默认为0；
         */
        public void setLimitQueue(int queue) {
            mLimitQueue = queue;
        }

        public boolean checkQueue() {
            return mSignalArray.size() <= mLimitQueue;
        }


        public void release(final String signal) {

            // A name that is not pending (never enqueued, or already released) returns early and
            // cannot trigger execute. With [PosterView, QrCodeImage], releasing QrCodeImage leaves
            // size 1 > 0, and releasing PosterView leaves 0 <= 0, which runs execute.
            if (!mSignalArray.remove(signal)) {
                return;
            }


            // execute runs on the caller's thread each time a release leaves size <= limit. With
            // limit 1 and three signals, the second and third releases both run it.
            if (checkQueue()) {
                execute();
            }
            LogUtils.d("zyy", "release:" + signal + " " + mSignalArray.toString());
        }

        public abstract void execute();

    }
}
