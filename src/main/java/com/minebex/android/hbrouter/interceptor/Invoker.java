package com.minebex.android.hbrouter.interceptor;

import android.content.Context;

public interface Invoker {

    void invoke(Context context);

    /**
     * flag is the value given to HBRouter.open, which defaults it to 0.
     */
    void invoke(Context context, int flag);
}
