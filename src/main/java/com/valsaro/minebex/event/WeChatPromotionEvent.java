package com.valsaro.minebex.event;

public final class WeChatPromotionEvent {

    /**
     * Passed on exactly as given; no range is checked here.
     */
    public int sceneType;

    public WeChatPromotionEvent(int sceneType) {
        this.sceneType = sceneType;
    }
}
