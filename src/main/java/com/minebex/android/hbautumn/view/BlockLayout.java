package com.minebex.android.hbautumn.view;

import android.content.Context;

import com.facebook.yoga.android.YogaLayout;

/**
 * Flex box of a "div"/"li" node.
 */
public class BlockLayout extends YogaLayout {

    private ContentContainer loadCompleteListener;

    public BlockLayout(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setLoadCompleteListener(ContentContainer listener) {
        loadCompleteListener = listener;
    }
}
