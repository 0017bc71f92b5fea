/*
 * An empty event class with no fields, so only its type carries meaning.
 */
package com.taobao.weex.devtools.event;

public class AdbSocketErrorEvent {
}
