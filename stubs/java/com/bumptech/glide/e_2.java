// Stand-in for a shrunk second name of Glide 4's entry class (com.github.bumptech.glide): a()/b() = Glide.with.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public final class e_2 {

    public static RequestManager a(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager b(Context context) {
        return Glide.with(context);
    }
}
