package com.valsaro.beishop.home.detail.selectpic;

/**
 * EventBus消息事件，通知SelectPicActivity所选择的状态
 */
public final class SelectStateEvent {

    /**
     * 选择的状态编码
     */
    public int stateCode;


    /**
     * 构造函数
     * <p>
     *     参数0，表示拍照
     * </p>
     * @param stateCode 状态编码
     */
    public SelectStateEvent(int stateCode) {
        // 0 means take a photo; SelectPicActivity ignores other values.
        this.stateCode = stateCode;
    }
}
