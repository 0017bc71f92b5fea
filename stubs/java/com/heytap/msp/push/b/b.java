// Stand-in for OPPO/HeyTap push's DataMessage (R8 name b; b() = getContent).
package com.heytap.msp.push.b;

public class b {
    /**
     * Always null here, where the real getContent gives the message content.
     */
    public String b() {
        return null;
    }
}
