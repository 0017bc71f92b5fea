// Stand-in for RxAndroid's AndroidSchedulers under its shrunk name (io.reactivex:rxandroid 2.1.1 has no such class): a() = mainThread().
package io.reactivex.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
