// Stand-in for a shrunk msgpack-core class (msgpack-core 0.8.16 has no such class): a = UTF-8.
package org.msgpack.core;

import java.nio.charset.Charset;

public final class b {
    public static final Charset a = MessagePack.UTF8;
}
