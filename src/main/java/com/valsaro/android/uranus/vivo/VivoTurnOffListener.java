/*
 * Receives the result of turnOffPush from VivoPushCallback.reset. A non-zero state is treated as
 * failure and zero as success. Neither branch changes state or calls back into the owner.
 */
package com.valsaro.android.uranus.vivo;

import com.valsaro.android.uranus.UranusConfig;
import com.vivo.push.IPushActionListener;

final class VivoTurnOffListener implements IPushActionListener {

    private VivoPushCallback owner;

    VivoTurnOffListener(VivoPushCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state != 0) {
            new StringBuilder().append("关闭push异常[").append(state).append("]");
            if (UranusConfig.debugEnabled) {
            }
        } else {
            if (UranusConfig.debugEnabled) {
            }
        }
    }

}
