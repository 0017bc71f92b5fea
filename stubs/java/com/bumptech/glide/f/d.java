// Stand-in for Glide's shrunk log hook holder (com.github.bumptech.glide fork): d.a().a receives Glide's log lines.
package com.bumptech.glide.f;

public final class d {
    private static final d INSTANCE = new d();

    public b a;

    public static d a() {
        return INSTANCE;
    }

    public interface b {
        boolean a();

        int a(String tag, String msg, int level);
    }
}
