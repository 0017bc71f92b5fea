// Stand-in for the Weex devtools inspector (not served): the console of the inspector (none is attached here: lines
// go to logcat).
package com.taobao.weex.devtools.inspector.console;

import android.util.Log;
import com.taobao.weex.devtools.inspector.protocol.module.Console;

public class CLog {
    public static void writeToConsole(Console.MessageLevel level, Console.MessageSource source, String message) {
        Log.println(level == Console.MessageLevel.ERROR ? Log.ERROR : level == Console.MessageLevel.WARNING ? Log.WARN : Log.DEBUG,
                "CLog", String.valueOf(message));
    }
}
