/*
 * Base type for callback interfaces that hybrid code can register through ListenerRegistry for
 * activity events: resume, pause, close, destroy, activity results, share outcome and permission
 * results.
 */
package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface HybridListener {

    /**
     * Each sub-interface extends HybridListener, so the single add and remove pair in
     * ListenerRegistry accepts every kind.
     */
    interface ResumeListener extends HybridListener {
        void onResume(Activity activity);
    }

    interface PauseListener extends HybridListener {
        void onPause(Activity activity);
    }

    interface CloseListener extends HybridListener {
        boolean onClose(Activity activity);
    }

    interface DestroyListener extends HybridListener {
        boolean onDestroy(Activity activity);
    }

    interface ActivityResultListener extends HybridListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    interface ShareListener extends HybridListener {
        void shareSuccess(boolean isShareSuccess);
    }

    /**
     * 权限的回调
     */
    interface PermissionResultListener extends HybridListener {
        void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                        @NonNull int[] grantResults);
    }
}
