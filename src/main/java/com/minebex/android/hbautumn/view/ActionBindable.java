package com.minebex.android.hbautumn.view;

import com.minebex.android.hbautumn.Autumn;

/**
 * A template view that sends script events of its own children, e.g. lists and pagers.
 */
public interface ActionBindable {
    /**
     * Implementations hand both to the adapter that builds their children.
     */
    void bindAction(Autumn.ScriptEventListener listener, String jsKey);
}
