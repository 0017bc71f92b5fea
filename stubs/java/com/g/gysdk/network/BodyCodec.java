// Stand-in for the GY one-click-login SDK (not served): its request body codec.
package com.g.gysdk.network;

public interface BodyCodec {
    byte[] encode(byte[] data, String sg);

    byte[] decode(byte[] data, String sg);
}
