// Stand-in for the Getui push SDK's pass-through message (nothing delivers one here).
package com.igexin.sdk.message;

public class GTTransmitMessage {
    public byte[] getPayload() {
        return null;
    }
}
