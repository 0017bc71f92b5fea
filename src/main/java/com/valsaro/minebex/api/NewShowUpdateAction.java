/*
 * Router action for the show_update route. When a top activity exists, it shows a two-button
 * dialog asking the user to upgrade and returns true; otherwise it returns false and shows
 * nothing. The negative button does nothing. The positive button shows a toast, then runs
 * checkForUpdate in forced mode, which installs a listener on the shared HBUpdateAgent and then
 * starts the check.
 */
package com.valsaro.minebex.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.annotations.Action;
import com.dovar.dtoast.c;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ToastUtils;

@Action(value = "minebex/show_update", bundleName = "Compat")
public class NewShowUpdateAction extends HBAbstractAction<Void> {
    public NewShowUpdateAction() {
    }

    @Override
    public Object action() {
        final Activity activity = AppHolder.getTopActivity();
        // Without a top activity there is no window to host the dialog, so the action reports
        // false.
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle("温馨提醒").setMessage("该功能需要升级后才能使用,是否升级?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    ToastUtils.showToast("正在检查更新...");
                    checkForUpdate(activity, true);
                }
            }).show();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when Consts.initialized is true. Otherwise the listener is installed before the
     * check is started, and force chooses forceUpdate() over update().
     */
    public void checkForUpdate(final Activity activity, final boolean force) {
        if (Consts.initialized)
            return;
        final HBUpdateAgent updateAgent = HBUpdateAgent.getInstance();
        updateAgent.setUpdateListener(new UpdateListener() {
            public final void onUpdateReturned(int code, UpdateResponse response) {
                // Code 0 posts the response as a sticky event, so subscribers that register later
                // still receive it. Code 1 with force set calls c.a with the activity and a
                // message. Any other code is ignored.
                if (code != 0) {
                    if (code == 1) {
                        if (force) {
                            c.a(activity, "当前是最新版本");
                        }

                    }
                } else {
                    de.greenrobot.event.EventBus.getDefault().postSticky(response);
                }
            }
        });
        if (force) {
            updateAgent.forceUpdate();
            return;
        } else {
            updateAgent.update();
        }
    }
}
