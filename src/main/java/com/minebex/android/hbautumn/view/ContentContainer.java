package com.minebex.android.hbautumn.view;

/**
 * Cell that holds an inflated template block and is told when the block has loaded.
 */
public interface ContentContainer {
}
