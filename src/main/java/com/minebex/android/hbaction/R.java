package com.minebex.android.hbaction;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f110066;

        private string() {
        }
    }
}
