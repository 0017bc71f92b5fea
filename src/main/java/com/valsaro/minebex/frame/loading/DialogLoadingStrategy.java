/*
 * Drives a loading dialog that can be shared by several dialog-type requests tracked in a shared
 * map. show displays it only if not already showing; hide dismisses it only when few enough
 * requests remain pending.
 */
package com.valsaro.minebex.frame.loading;

import android.app.Dialog;

import com.valsaro.minebex.frame.LoadingRequest;

import java.util.Map;

public final class DialogLoadingStrategy extends LoadingStrategy {
    private Map<String, LoadingRequest> requests;
    private Dialog dialog;

    public DialogLoadingStrategy(Dialog dialog, Map<String, LoadingRequest> requests) {
        this.dialog = dialog;
        this.requests = requests;
    }

    @Override
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDataLoaded(Object response) {
    }

    @Override
    public void hide() {
        // Example: three unfinished type-1 requests give count 3, so the dialog stays up; it is
        // dismissed only at one or none.
        int count = 0;
        if (requests != null) {
            for (Map.Entry<String, LoadingRequest> entry : requests.entrySet()) {
                // 1 表示对话框方式的加载
                if (entry.getValue().getLoadingType() == 1 && !entry.getValue().isFinish()) {
                    count++;
                }

            }
        }

        if (count <= 1 && (dialog != null)) {
            dialog.dismiss();
        }

        // Dropping both references makes any later hide skip dismissing and stop reading the map.
        dialog = null;
        requests = null;
    }

    @Override
    public void onLoadFailed() {
    }

}
