/*
 * Pairs an int event type, such as the five constants, with an optional payload object that can be
 * replaced later through setObj.
 */
package com.valsaro.im.xmppsdk;

public class IMEvent {
    public final static int REFERESH_MESSAGES = 0;
    public final static int REFERESH_CONVERSATION = 1;
    public final static int HEADLINE = 2;
    public final static int GETCONTACTSINFO = 3;
    public final static int NEWMESSAGECOMING = 4;
    /**
     * Static, so one value is shared by every IMEvent.
     */
    public static boolean sIsSendEvent = true;
    int type;
    Object obj;

    /**
     * Leaves obj null until setObj is called.
     */
    public IMEvent(int type) {
        super();
        this.type = type;
    }

    public IMEvent(int type, Object obj) {
        super();
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

}
