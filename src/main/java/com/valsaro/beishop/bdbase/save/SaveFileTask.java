/*
 * Base class for saving a list of remote images and videos to the device. loadSources turns the
 * URLs into SaveFileModel entries. startSaving, called directly or from onGranted after a storage
 * permission grant, queues one runnable per entry on a single-thread executor, so saves run one
 * after another in list order. Each runnable calls the subclass's saveFile, records any failure in
 * the shared allSucceeded flag and marks the entry executed. It then posts a check to the UI
 * thread, which reports onFinish once every entry is marked.
 */
package com.valsaro.beishop.bdbase.save;

import android.content.Context;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 保存文件任务
 */
public abstract class SaveFileTask implements PermissionCallback {

    protected Context context;
    /**
     * Starts true and is only ever set to false, so one failed entry makes the whole batch report
     * failure.
     */
    protected boolean allSucceeded = true;
    private List<SaveFileModel> files = new ArrayList<>();

    public SaveCallback callback;
    /**
     * Static, so the completion checks of all task instances are serialised on this one lock.
     */
    private static final Object LOCK = new Object();

    private ExecutorService executor;

    protected SaveFileTask(Context context) {
        this.context = context;
        // A single worker thread keeps the saves sequential.
        executor = Executors.newSingleThreadExecutor();
    }

    public final void loadSources(List<String> imageUrls, List<String> videoUrls) {
        // Replaces any previously loaded entries; images are queued before videos.
        files.clear();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (String url : imageUrls) {
                // Only a URL with exactly two leading slashes gets http: added; three or more
                // slashes are left unchanged.
                if (url.startsWith("//") && !url.startsWith("///")) {
                    url = "http:" + url;
                }
                SaveFileModel file = new SaveFileModel(url);
                files.add(file);
            }

        }

        if (videoUrls != null && !videoUrls.isEmpty()) {
            for (String url : videoUrls) {
                if (url.startsWith("//") && !url.startsWith("///")) {
                    url = "http:" + url;
                }
                SaveFileModel file = new SaveFileModel(url);
                file.isVideo = true;
                files.add(file);
            }

        }
    }

    public SaveFileTask(Context ctx, List<String> imageUrl) {
        this(ctx);
        loadSources(imageUrl, null);
    }

    public SaveFileTask(Context ctx, List<String> images, List<String> videos) {
        this(ctx);
        loadSources(images, videos);
    }

    public final void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    protected static void markExecuted(SaveFileModel file) {
        if (file != null) {
            file.isSaveImgTaskExecuted = true;
        }
    }


    @Override
    public final void onDenied() {
        // Both denial callbacks cast context to BdBaseActivity, so the task must be built with
        // such an activity.
        DialogUtils.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        DialogUtils.showPermissionDialog((BdBaseActivity) context, R.string.string_permission_external_storage, false, null);
    }


    @Override
    public final void onGranted() {
        startSaving();
    }

    public final void startSaving() {
        // An empty list reports onFinish(false) without onStart ever being called.
        if (files == null || files.isEmpty()) {
            // nothing to save, return fail directly.
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }

        if (callback != null) {
            callback.onStart();
        }

        for (SaveFileModel file : files) {
            if (file != null) {
                executor.execute(new SaveFileRunnable(file));
            }
        }
    }

    protected abstract boolean saveFile(SaveFileModel file);

    /**
     * 保存文件任务
     */
    final class SaveFileRunnable implements Runnable {

        private SaveFileModel file;

        public SaveFileRunnable(SaveFileModel file) {
            this.file = file;
        }

        @Override
        public final void run() {
            // Runs on the executor thread; allSucceeded is updated before the entry is marked
            // executed.
            boolean succeeded = saveFile(file);
            if (!succeeded) {
                allSucceeded = false;
            }
            markExecuted(file);


            // The completion check and the callback run on the current activity's UI thread, so
            // SaveCallback methods called from here execute on the main thread.
            MinebexApp.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    synchronized (LOCK) {
                        for (SaveFileModel file : files) {
                            // Any unmarked entry means other saves are still pending, so this
                            // check exits and a later one reports.
                            if (!file.isSaveImgTaskExecuted) {
                                return;
                            }
                        }

                        if (callback != null) {
                            callback.onFinish(allSucceeded);
                        }
                    }
                }
            });
        }
    }

    /**
     * onStart fires when saving begins; onFinish receives true only if every entry was saved.
     */
    public interface SaveCallback {
        void onStart();

        void onFinish(boolean succeeded);
    }
}
