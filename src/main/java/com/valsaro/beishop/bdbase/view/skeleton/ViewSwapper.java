/*
 * Holds the state shared by a swap and its undo: the original view, the view currently in the
 * slot, that slot's parent and index, and the original's LayoutParams and id captured at
 * construction.
 */
package com.valsaro.beishop.bdbase.view.skeleton;

import android.view.View;
import android.view.ViewGroup;

/**
 * View替换的辅助类
 */

public class ViewSwapper {

    /**
     * 目标视图
     */
    final View originalView;

    /**
     * 骨架屏视图
     */
    View skeletonView;

    /**
     * 当前视图
     */
    View currentView;

    /**
     * 目标视图的父视图
     */
    ViewGroup parentGroup;

    /**
     * 目标视图的LayoutParams（给骨架屏用）
     */
    final android.view.ViewGroup.LayoutParams layoutParams;

    /**
     * 目标视图的id（给骨架屏用）
     */
    final int originalId;

    /**
     * 保存的id，恢复时重置
     */
    int savedId = View.NO_ID;

    /**
     * 目标视图在父容器中的索引
     */
    int childIndex = 0;

    static {
        ViewSwapper.class.getName();
    }

    /**
     * This has to run while the view still has its own params and id. currentView starts as the
     * original, so the first swap removes the original view.
     */
    ViewSwapper(View view) {
        originalView = view;
        layoutParams = originalView.getLayoutParams();
        originalId = originalView.getId();
        currentView = originalView;
    }

}
