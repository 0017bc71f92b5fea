/*
 * A mutable set of flags that decide whether a video may play, shared between VideoScrollHelper
 * and its callers. The two network flags are sampled once, when an instance is created, and
 * nothing here refreshes them. VideoScrollHelper sets autoPlayEnabled as the view enters or leaves
 * the visible area, and it also reads firstLoad and fullScreen.
 */
package com.valsaro.beishop.bdbase.view.video.helper;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.NetworkTypeChecker;

public final class PlayConditions {

    /**
     * 自动播放开关
     */
    public boolean autoPlayEnabled = true;
    /**
     * 用户允许
     */
    public boolean userAllowed = true;
    /**
     * 在视图内
     */
    public boolean inView = true;
    /**
     * 播放完成
     */
    public boolean finished = false;
    /**
     * 手动暂停
     */
    public boolean manualPaused = false;
    /**
     * 是否全屏
     */
    public boolean fullScreen = false;
    /**
     * 第一次需要加载
     */
    boolean firstLoad = true;
    /**
     * 是否连接Wi-Fi
     */
    public boolean wifiConnected = NetworkTypeChecker.isWifiConnected(MinebexApp.getApplication());
    /**
     * 网路是否可传输数据
     */
    public boolean networkAvailable = NetworkTypeChecker.isNetworkAvailable(MinebexApp.getApplication());
    /**
     * 暂停状态
     */
    public boolean paused;
    /**
     * 上次状态改变的时间
     */
    public long lastChangeTime;


    public void setLastChangeTime(long time) {
        lastChangeTime = time;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * True only when all four are set. Example: off Wi-Fi, wifiConnected is false, so this returns
     * false even if the user allowed playback.
     */
    public final boolean canAutoPlay() {
        return autoPlayEnabled && userAllowed && wifiConnected && networkAvailable;
    }
}
