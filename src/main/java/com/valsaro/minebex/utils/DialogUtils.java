/*
 * Shows a permission dialog that cannot be cancelled, with a settings button and a cancel button,
 * and reports the choice through an optional PermissionCallback. The four-argument
 * showPermissionDialog does all the work. The two-argument form and every other public show method
 * only forward to it with their arguments unchanged.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.minebex.android.hbview.dialog.HBDialog;

public final class DialogUtils {

    /**
     * Keeps the activity open on cancel and reports nothing back.
     */
    public static void showPermissionDialog(final Activity activity, @StringRes int messageRes) {
        showPermissionDialog(activity, messageRes, false, null);
    }

    /**
     * A null activity returns without showing anything. The button listeners capture the activity
     * and the callback, so both must still be usable when a button is pressed.
     */
    public static void showPermissionDialog(final Activity activity, @StringRes int messageRes,
                                            final boolean finishOnCancel, final PermissionCallback callback) {
        if (activity == null) {
            return;
        }

        new HBDialog.Builder(activity)
                .setTitle("权限申请")
                .setCancelable(false)
                .setMessage(messageRes)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // Opens the system screen that lists installed applications. No package
                        // URI is set on the intent.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        activity.startActivity(intent);
                        // The callback runs after startActivity has been requested, so the
                        // settings screen is already launching when onGoSettings is called.
                        if (callback != null) {
                            callback.onGoSettings();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() is called before onCancel, so with finishOnCancel true the
                        // callback sees an activity that is already finishing.
                        if (finishOnCancel) {
                            activity.finish();
                        }
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }

    public static void showPermissionTip(Activity activity, @StringRes int messageRes, boolean finishOnCancel, PermissionCallback callback) {
        showPermissionDialog(activity, messageRes, finishOnCancel, callback);
    }

    public static void showMessage(Activity activity, @StringRes int messageRes, boolean finishOnCancel, PermissionCallback callback) {
        showPermissionDialog(activity, messageRes, finishOnCancel, callback);
    }

    public static void showPermissionDeniedDialog(Activity activity, @StringRes int messageRes, boolean finishOnCancel, PermissionCallback callback) {
        showPermissionDialog(activity, messageRes, finishOnCancel, callback);
    }

    public static void showTip(Activity activity, @StringRes int messageRes, boolean finishOnCancel, PermissionCallback callback) {
        showPermissionDialog(activity, messageRes, finishOnCancel, callback);
    }

    public static void showDialog(Activity activity, @StringRes int messageRes, boolean finishOnCancel, PermissionCallback callback) {
        showPermissionDialog(activity, messageRes, finishOnCancel, callback);
    }

    public static void showPermissionDeniedTip(Activity activity, @StringRes int messageRes, boolean finishOnCancel, PermissionCallback callback) {
        showPermissionDialog(activity, messageRes, finishOnCancel, callback);
    }

    public static void showToast(Activity activity, @StringRes int messageRes, boolean finishOnCancel, PermissionCallback callback) {
        showPermissionDialog(activity, messageRes, finishOnCancel, callback);
    }

    /**
     * Both methods are optional hooks, and passing a null callback skips them.
     */
    public interface PermissionCallback {

        void onGoSettings();

        void onCancel();
    }
}
