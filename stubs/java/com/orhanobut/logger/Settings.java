// Stand-in for orhanobut Logger's Settings (com.orhanobut:logger 1.x), which Logger.init(tag) returns; the app
// sets nothing on it.
package com.orhanobut.logger;

public final class Settings {
}
