/*
 * Temporarily puts an inflated skeleton layout into the exact parent slot of a target view, and
 * restore() puts the real view back. The Builder holds the target view and the public layoutId,
 * which has to be set before build() is called. build() creates the switcher, whose ViewSwapper
 * captures the target's LayoutParams and id, and then swaps at once. restore() reads that same
 * ViewSwapper state, so it only does something when build() found a parent and filled in
 * parentGroup.
 */
package com.valsaro.beishop.bdbase.view.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class SkeletonSwitcher implements Restorable {

    final ViewSwapper swapper;

    /**
     * 目标视图
     */
    final View targetView;

    /**
     * 骨架屏布局id
     */
    final int layoutId;

    static {
        SkeletonSwitcher.class.getName();
    }

    /**
     * The ViewSwapper is created here, while the target is still attached with its own
     * LayoutParams and id, before any swap changes the hierarchy.
     */
    private SkeletonSwitcher(Builder builder) {
        targetView = builder.targetView;
        layoutId = builder.layoutId;
        swapper = new ViewSwapper(builder.targetView);
    }

    @Override
    public final void restore() {
        ViewSwapper swapper = this.swapper;
        // parentGroup stays null when build() found no parent, and then there is nothing to undo.
        // Otherwise the original view returns at its recorded index with its own LayoutParams, and
        // the skeleton reference is dropped.
        if (swapper.parentGroup != null) {
            // 把骨架屏换回目标视图
            swapper.parentGroup.removeView(swapper.currentView);
            swapper.parentGroup.addView(swapper.originalView, swapper.childIndex, swapper.layoutParams);
            swapper.currentView = swapper.originalView;
            swapper.skeletonView = null;
            swapper.savedId = View.NO_ID;
        }
    }

    /**
     * 骨架屏切换器构造器
     */
    public final static class Builder {

        /**
         * 目标视图
         */
        final View targetView;

        /**
         * 骨架屏布局id
         */
        public int layoutId;

        public Builder(View _view) {
            targetView = _view;
        }

        /**
         * The swap happens inside build(), so the returned switcher already shows the skeleton
         * whenever the target has a parent.
         */
        public final SkeletonSwitcher build() {
            SkeletonSwitcher helper = new SkeletonSwitcher(this);

            // 显示骨架屏
            ViewGroup container = (ViewGroup) helper.targetView.getParent();
            // A target without a parent cannot be swapped, so the switcher is returned unchanged
            // and its restore() does nothing.
            if (container == null) {
                return helper;
            }
            // Inflating against the container gives the skeleton's root LayoutParams of that
            // container's type, while attachToRoot false keeps it detached.
            View skeletonView = LayoutInflater.from(helper.targetView.getContext()).inflate(helper.layoutId, container, false);

            if (skeletonView != null && helper.swapper.currentView != skeletonView) {
                // 从原父视图中移除骨架屏
                if (skeletonView.getParent() != null) {
                    ((ViewGroup) skeletonView.getParent()).removeView(skeletonView);
                }

                boolean ready;
                // The parent and index are looked up only on the first swap; later swaps reuse the
                // stored slot.
                if (helper.swapper.parentGroup == null) {
                    helper.swapper.parentGroup = (ViewGroup) helper.swapper.originalView.getParent();
                    if (helper.swapper.parentGroup == null) {
                        ready = false;
                    } else {
                        // The loop finds the target's position so the skeleton takes exactly its
                        // slot. For a target at index 2 of 4 children, childIndex becomes 2. If
                        // the target is not found, childIndex keeps its default of 0.
                        int count = helper.swapper.parentGroup.getChildCount();
                        for (int i = 0; i < count; i++) {
                            if (helper.swapper.originalView == helper.swapper.parentGroup.getChildAt(i)) {
                                helper.swapper.childIndex = i;
                                break;
                            }
                        }
                        ready = true;
                    }
                } else {
                    ready = true;
                }
                if (ready) {
                    helper.swapper.skeletonView = skeletonView;
                    helper.swapper.parentGroup.removeView(helper.swapper.currentView);
                    // The skeleton takes the target's id, so id lookups in the parent find the
                    // placeholder while the target is detached.
                    helper.swapper.skeletonView.setId(helper.swapper.originalId);
                    helper.swapper.parentGroup.addView(helper.swapper.skeletonView, helper.swapper.childIndex, helper.swapper.layoutParams);
                    helper.swapper.currentView = helper.swapper.skeletonView;
                }

            }

            return helper;
        }

    }

}
