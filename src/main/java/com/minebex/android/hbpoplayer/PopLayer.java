package com.minebex.android.hbpoplayer;

import com.minebex.android.hbpoplayer.view.PopLayerContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the pop layer containers on screen.
 */
public class PopLayer {

    /**
     * While null, shown and dismissed containers are not tracked.
     */
    public static PopLayer instance;

    private final List<PopLayerContainer> shownContainers = new ArrayList<>();

    public static void onContainerShown(PopLayerContainer container) {
        // A container already in the list is not added a second time.
        if (instance != null && !instance.shownContainers.contains(container)) {
            instance.shownContainers.add(container);
        }
    }

    /**
     * Removing a container that is not listed changes nothing.
     */
    public static void onContainerDismissed(PopLayerContainer container) {
        if (instance != null) {
            instance.shownContainers.remove(container);
        }
    }

    /**
     * The event that opened a pop layer.
     */
    public static class PopLayerEvent {
    }
}
