package com.valsaro.beishop.bdbase.view.skeleton;

/**
 * 可恢复的
 */

public interface Restorable {

    /**
     * 从骨架屏状态恢复成真正的状态
     */
    void restore();

}
