// Stand-in for a shrunk second name of orhanobut Logger (com.orhanobut:logger): a(tag) gives a Printer,
// a.a(tag) sets the tag every line starts with.
package com.orhanobut.logger;

public final class a_2 {
    public static final Settings a = new Settings();

    public static Printer a(String tag) {
        return new Printer(tag);
    }

    public static final class Settings {
        public Settings a(String tag) {
            Printer.globalTag = tag;
            return this;
        }
    }
}
