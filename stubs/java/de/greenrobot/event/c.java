// Stand-in for the shrunk second name of greenrobot EventBus 2.x: c.a() is the default EventBus.
package de.greenrobot.event;

public final class c {

    public static EventBus a() {
        return EventBus.getDefault();
    }
}
