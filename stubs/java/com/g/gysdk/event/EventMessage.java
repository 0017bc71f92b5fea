// Stand-in for the GY one-click-login SDK (not served): its internal event.
package com.g.gysdk.event;

public class EventMessage {
    public int what;
    public Object data;

    public static EventMessage obtain(int what, Object data) {
        EventMessage message = new EventMessage();
        message.what = what;
        message.data = data;
        return message;
    }
}
