// Stand-in for the GY one-click-login SDK (not served): its internal event bus: posts reach the registered
// subscribers at once.
package com.g.gysdk.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    public interface SubscriberHolder {
        EventSubscriber[] getSubscribers();
    }

    private static final EventBus INSTANCE = new EventBus();
    private final List<SubscriberHolder> holders = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(SubscriberHolder holder) {
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
    }

    public void post(EventMessage message) {
        for (SubscriberHolder holder : holders) {
            for (EventSubscriber subscriber : holder.getSubscribers()) {
                subscriber.onEvent(message);
            }
        }
    }
}
