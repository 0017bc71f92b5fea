// Stand-in for orhanobut Logger (com.orhanobut:logger; the served 2.2.0 lacks the shrunk names): t(tag) and
// its shrunk alias a(tag) give a Printer for one tag; init(tag) sets the tag every line starts with.
package com.orhanobut.logger;

public final class Logger {
    private static final Settings settings = new Settings();

    public static Settings init(String tag) {
        Printer.globalTag = tag;
        return settings;
    }

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static Printer a(String tag) {
        return new Printer(tag);
    }
}
