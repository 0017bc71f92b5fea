package com.valsaro.beishop.home.detail;

/**
 * Runs 1 s after a fade ends and moves the chain on to the next child.
 */
final class NewSellerGuideFragment$3$1 implements Runnable {
    private NewSellerGuideFragment$3 listener;

    NewSellerGuideFragment$3$1(NewSellerGuideFragment$3 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Past the last child, getChildAt returns null and animateCurrentChild does nothing more,
        // which ends the sequence.
        listener.fragment.currentIndex++;
        listener.fragment.animateCurrentChild();
    }
}
