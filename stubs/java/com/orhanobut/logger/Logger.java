// Stand-in for orhanobut Logger (com.orhanobut:logger; the served 2.2.0 lacks the shrunk names): t(tag) and
// its shrunk alias a(tag) give a Printer for one tag.
package com.orhanobut.logger;

public final class Logger {

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static Printer a(String tag) {
        return new Printer(tag);
    }
}
