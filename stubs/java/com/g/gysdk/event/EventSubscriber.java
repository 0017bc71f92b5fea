// Stand-in for the GY one-click-login SDK (not served): a subscriber of its internal events.
package com.g.gysdk.event;

public interface EventSubscriber {
    void onEvent(EventMessage message);
}
