/*
 * Saves a batch of files one at a time on a single background thread, using a subclass's
 * synchronous saveFile for each entry. The constructor turns path strings into SaveFileModel
 * entries, and start() queues one SaveTask per entry. Each task records a failure in the shared
 * allSucceeded flag and marks its model as executed. It then posts a check to the UI thread, which
 * calls onCompleted once every entry is marked. The listener has to be assigned before start() for
 * onStarted to be reported.
 */
package com.valsaro.minebex.video;

import android.content.Context;

import com.valsaro.minebex.MinebexApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FileBatchSaver {

    //保存过程中是否都成功
    protected boolean allSucceeded = true;

    //单线程依次执行保存任务
    private ExecutorService executor;
    //多张图片路径列表
    private List<SaveFileModel> pendingFiles = new ArrayList<SaveFileModel>();

    protected Context context;

    private static final Object lock = new Object();

    //是否已回调过 onCompleted
    private boolean completedNotified = false;

    public interface Callback {
        //开始保存时回调
        public void onStarted();
        //全部保存任务结束后在主线程回调；没有可保存的文件时直接回调 false
        public void onCompleted(final boolean allSucceed);
    }

    Callback listener;

    private FileBatchSaver(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
    }

    public FileBatchSaver(Context context, List<String> list) {
        this(context);
        pendingFiles.clear();
        if (list != null && !list.isEmpty()) {
            for (String path : list) {
                if(path.startsWith("//") && !path.startsWith("///")) {
                    //补全头部是//的地址的协议
                    path = "http:" + path;
                }
                SaveFileModel model = new SaveFileModel(path);
                pendingFiles.add(model);
            }
        }
    }

    //保存单个文件，同步执行，返回是否成功
    protected abstract boolean saveFile(SaveFileModel model);

    //单个保存任务执行完毕时的回调
    protected static void markExecuted(SaveFileModel model) {
        if (null == model) {
            return;
        }
        model.isSaveImgTaskExecuted = true;
    }

    // 开始执行保存
    public final void start() {
        // With no entries, onCompleted(false) runs at once on the caller's thread, and onStarted
        // is never called.
        if (null == pendingFiles || pendingFiles.isEmpty()) {
            if (listener != null) {
                listener.onCompleted(false);
            }
            return;
        }
        if (null != listener) {
            listener.onStarted();
        }
        for (SaveFileModel model : pendingFiles) {
            if (null != model) {
                executor.execute(new SaveTask(model));
            }
        }
    }

    final class SaveTask implements Runnable {

        private SaveFileModel model;

        SaveTask(SaveFileModel model) {
            this.model = model;
        }

        @Override
        public final void run() {
            // allSucceeded is only ever cleared, so a single failed save makes the final result
            // false.
            if (!saveFile(model)) {
                allSucceeded = false;
            }
            // The model is marked before posting because the UI-thread check returns early while
            // any entry is still unmarked.
            markExecuted(model);
            MinebexApp.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every task posts this check, so it runs once per file. completedNotified
                    // lets only the first check that finds all entries done call the listener.
                    synchronized (lock) {
                        for (SaveFileModel m : pendingFiles) {
                            if (!m.isSaveImgTaskExecuted)
                                return;
                        }
                        if (completedNotified)
                            return;
                        completedNotified = true;
                        if (null != listener) {
                            listener.onCompleted(allSucceeded);
                        }
                    }
                }
            });
        }
    }
}
