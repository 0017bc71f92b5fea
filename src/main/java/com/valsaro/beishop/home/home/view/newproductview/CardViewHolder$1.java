package com.valsaro.beishop.home.home.view.newproductview;

/**
 * Makes the video container as wide as the product image it replaces.
 */
final class CardViewHolder$1 implements Runnable {

    private CardViewHolder holder;

    CardViewHolder$1(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // getWidth is 0 before layout, so this runs as a posted task once the image has been
        // measured.
        holder.mVideoContainer.getLayoutParams().width = holder.mIvImg.getWidth();
    }
}
