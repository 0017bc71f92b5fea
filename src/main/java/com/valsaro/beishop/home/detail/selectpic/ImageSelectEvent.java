package com.valsaro.beishop.home.detail.selectpic;

/**
 * 通知SelectPicActivity一张图片被选中的事件
 */
public final class ImageSelectEvent {

    /**
     * 图片的路径
     */
    public String path;


    /**
     * 构造函数
     * @param path 图片路径
     */
    public ImageSelectEvent(String path) {
        // The same path sent twice toggles the selection back off.
        this.path = path;
    }
}
